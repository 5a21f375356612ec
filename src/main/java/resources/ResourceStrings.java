package resources;

import co.draviria.kr.R;

/** Strings of the offerwall screens. */
public abstract class ResourceStrings {
    public static int newspic_dialog_negative = R.string.newspic_dialog_negative;
    public static int newspic_dialog_positive = R.string.newspic_dialog_positive;
    public static int newspic_network_error = R.string.newspic_network_error;
}
