package app.resources2;

import co.draviria.kr.R;

/** Themes of the app's dialogs. */
public abstract class ResourceStyle {
    public static int CPAlertDialog = R.style.CPAlertDialog;
    public static int CPContentPopup = R.style.CPContentPopup;
    public static int CPSupportDialog = R.style.CPSupportDialog;
    public static int DialogTheme = R.style.DialogTheme;
    public static int default_screen_dialog = R.style.default_screen_dialog;
}
