package res;

import co.draviria.kr.R;

/** Colours of the offerwall. */
public abstract class ColorRes {
    public static final int pc_black = R.color.pc_black;
    public static final int pc_white = R.color.pc_white;
}
