// Stand-in for MPAndroidChart's ComponentBase (not served on any registry we reach): the on/off
// switch shared by chart components.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
