/*
 * Abstract holder of ten public static int constants; none is final, so any code can reassign
 * them, and they are not constant expressions usable as switch case labels.
 */
package nstation;

public abstract class ColorResources {
    public static int bg_chip_state_list = 2131099769;
    public static int black_overlay = 2131099771;
    public static int disable_image_background = 2131100071;
    public static int light_blue_600 = 2131100112;
    public static int light_blue_900 = 2131100113;
    public static int light_blue_A200 = 2131100114;
    public static int light_blue_A400 = 2131100115;
    public static int nstationColorDisable = 2131100801;
    public static int nstationColorPrimary = 2131100802;
    public static int tab_unselected = 2131100942;
}
