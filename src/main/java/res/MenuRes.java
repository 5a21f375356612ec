package res;

import co.draviria.kr.R;

/** Menus of the offerwall. */
public abstract class MenuRes {
    public static final int main = R.menu.main;
}
