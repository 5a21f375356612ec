package app.resources2;

import co.draviria.kr.R;

/**
 * Every field is public static but not final, so none is a compile-time constant. Callers read the
 * current value at run time, any code can reassign it, and none can be a switch case label. Values
 * rise with the names in string order. The anim type can't keep its number here (Debian's aapt puts attr first), so
 * the anims that the app has in res/anim are read from R.
 */
public abstract class AnimRes {
    public static int bigger = R.anim.bigger;
    public static int box_close = 2130771985;
    public static int dropdown = 2130772020;
    public static int exit_close = 2130772021;
    public static int exit_close2 = 2130772022;
    public static int exit_show = 2130772023;
    public static int noting = 2130772051;
    public static int popup_ani = 2130772053;
    public static int scale_show = 2130772054;
    public static int slide_in_left = R.anim.slide_in_left;
    public static int slide_in_right = R.anim.slide_in_right;
    public static int slide_out_left = R.anim.slide_out_left;
    public static int slide_out_right = R.anim.slide_out_right;
    public static int slidedown = 2130772063;
    public static int slideup = 2130772064;
    public static int tab_in_left = 2130772065;
    public static int tab_in_right = 2130772066;
    public static int tab_out_left = 2130772067;
    public static int tab_out_right = 2130772068;
    public static int toast_ani = 2130772069;
    public static int updown = R.anim.updown;
    public static int updown2 = R.anim.updown2;
}
