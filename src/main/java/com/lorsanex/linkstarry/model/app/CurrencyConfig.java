/*
 * Mutable bean for a currency or region row. value and extendContent start empty, and the select
 * and panda flags start false. UserCurrencyChooseAdapter reads all four and rewrites select when a
 * row is tapped.
 */
package com.lorsanex.linkstarry.model.app;

/**
 * A payout currency or a region choice. A Java bean so that the one selected flag reads as both
 * {@code select} and {@code isSelect} from Kotlin.
 */
public class CurrencyConfig {

    private String value = "";
    private String extendContent = "";
    /**
     * Public as well as behind its accessors, so both routes change the same flag.
     */
    public boolean select;
    private boolean panda;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtendContent() {
        return extendContent;
    }

    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPanda() {
        return panda;
    }

    public void setPanda(boolean panda) {
        this.panda = panda;
    }
}
