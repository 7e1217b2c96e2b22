/*
 * Holds colour constants as packed ARGB ints in the form 0xAARRGGBB, grouped by hue. Each
 * TRANSLUCENT_ constant keeps the red, green and blue bytes of its opaque partner and lowers the
 * alpha byte from 0xFF to 0x80. The class cannot be instantiated.
 */
package com.lorsanex.linkstarry.utils;

/**
 * Colors
 */
public final class Colors {

    /**
     * An alpha byte of 0 makes the colour fully transparent whatever its red, green and blue
     * bytes.
     */
    public static final int TRANSPARENT = 0x00000000;

    /**
     * The SHADOW_ alpha 0x33 is 51 of 255, which is 20 percent opacity.
     */
    public static final int SHADOW_BLACK = 0x33000000;
    /**
     * Alpha 0x80 is 128 of 255, just over half opacity.
     */
    public static final int TRANSLUCENT_BLACK = 0x80000000;
    public static final int BLACK = 0xFF000000;

    public static final int SHADOW_WHITE = 0x33FFFFFF;
    public static final int TRANSLUCENT_WHITE = 0x80FFFFFF;
    public static final int WHITE = 0xFFFFFFFF;
    /**
     * Each channel is 0xF2, that is 242 of 255, a little below pure white.
     */
    public static final int OFF_WHITE = 0xFFF2F2F2;
    public static final int TRANSLUCENT_OFF_WHITE = 0x80F2F2F2;

    // Red series

    public static final int RED = 0xFFFF0000;
    public static final int TRANSLUCENT_RED = 0x80FF0000;
    public static final int DARK_RED = 0xFF8B0000;
    public static final int TRANSLUCENT_DARK_RED = 0x808B0000;
    public static final int TOMATO = 0xFFFF6347;
    public static final int TRANSLUCENT_TOMATO = 0x80FF6347;
    public static final int CHOCOLATE = 0xFFD2691E;
    public static final int TRANSLUCENT_CHOCOLATE = 0x80D2691E;


    // Gray series

    public static final int GRAY = 0xFF969696;
    public static final int TRANSLUCENT_GRAY = 0x80969696;
    public static final int DARK_GRAY = 0xFFA9A9A9;
    public static final int TRANSLUCENT_DARK_GRAY = 0x80A9A9A9;
    public static final int DIM_GRAY = 0xFF696969;
    public static final int TRANSLUCENT_DIM_GRAY = 0x80696969;
    public static final int LIGHT_GRAY = 0xFFD3D3D3;
    public static final int TRANSLUCENT_LIGHT_GRAY = 0x80D3D3D3;
    public static final int SILVER = 0xFFC0C0C0;
    public static final int TRANSLUCENT_SILVER = 0x80C0C0C0;


    // Blue series

    public static final int BLUE = 0xFF0000FF;
    public static final int TRANSLUCENT_BLUE = 0x800000FF;
    public static final int DARK_BLUE = 0xFF00008B;
    public static final int TRANSLUCENT_DARK_BLUE = 0x8000008B;
    /**
     * Not a pure blue: red is 0x36, green 0xA5 and blue 0xE3.
     */
    public static final int LIGHT_BLUE = 0xFF36A5E3;
    public static final int TRANSLUCENT_LIGHT_BLUE = 0x8036A5E3;
    public static final int SKY_BLUE = 0xFF87CEEB;
    public static final int TRANSLUCENT_SKY_BLUE = 0x8087CEEB;
    public static final int DEEP_SKY_BLUE = 0xFF00BFFF;
    public static final int TRANSLUCENT_DEEP_SKY_BLUE = 0x8000BFFF;
    public static final int LIGHT_SKY_BLUE = 0xFF87CEFA;
    public static final int TRANSLUCENT_LIGHT_SKY_BLUE = 0x8087CEFA;


    // Cyan series

    public static final int CYAN = 0xFF00FFFF;
    public static final int TRANSLUCENT_CYAN = 0x8000FFFF;
    public static final int DARK_CYAN = 0xFF008B8B;
    public static final int TRANSLUCENT_DARK_CYAN = 0x80008B8B;

    // Green series

    public static final int GREEN = 0xFF00FF00;
    public static final int TRANSLUCENT_GREEN = 0x8000FF00;
    /**
     * Only the green byte is set, at 0x33, that is 51 of 255.
     */
    public static final int DARK_GREEN = 0xFF003300;
    public static final int TRANSLUCENT_DARK_GREEN = 0x80003300;
    public static final int LIGHT_GREEN = 0xFFCCFFCC;
    public static final int TRANSLUCENT_LIGHT_GREEN = 0x80CCFFCC;

    // Yellow series

    public static final int YELLOW = 0xFFFFFF00;
    public static final int TRANSLUCENT_YELLOW = 0x80FFFF00;
    public static final int LIGHT_YELLOW = 0xFFFFFFE0;
    public static final int TRANSLUCENT_LIGHT_YELLOW = 0x80FFFFE0;
    public static final int GOLD = 0xFFFFD700;
    public static final int TRANSLUCENT_GOLD = 0x80FFD700;


    // Orange series

    public static final int ORANGE = 0xFFFFA500;
    public static final int TRANSLUCENT_ORANGE = 0x80FFA500;
    /**
     * Red is full, green is 0x88 (136) and blue is 0.
     */
    public static final int DEEP_ORANGE = 0xFFFF8800;
    public static final int TRANSLUCENT_DEEP_ORANGE = 0x80FF8800;
    public static final int LIGHT_ORANGE = 0xFFFFBB33;
    public static final int TRANSLUCENT_LIGHT_ORANGE = 0x80FFBB33;
    public static final int ORANGE_RED = 0xFFFF4500;
    public static final int TRANSLUCENT_ORANGE_RED = 0x80FF4500;

    // Purple series

    public static final int MAGENTA = 0xFFFF00FF;
    public static final int TRANSLUCENT_MAGENTA = 0x80FF00FF;
    public static final int PINK = 0xFFFFC0CB;
    public static final int TRANSLUCENT_PINK = 0x80FFC0CB;
    public static final int PURPLE = 0xFF800080;
    public static final int TRANSLUCENT_PURPLE = 0x80800080;

    /**
     * The constructor is public but throws on any call, so new Colors() fails at run time. The
     * thrown Error is not an Exception, so a catch block for Exception does not stop it. Because
     * every field is a static final int set from a constant, the compiler copies its value into
     * calling code, so a changed value reaches callers only when they are recompiled.
     */
    public Colors() {
        // must not instantiate !
        throw new Error("Do not need instantiate!");
    }

}
