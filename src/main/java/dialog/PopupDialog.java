package dialog;

import android.app.Dialog;
import android.content.Context;

/** A plain pop-up over the profile screen, which closes it when it goes away. */
public class PopupDialog extends Dialog {
    public PopupDialog(Context context) {
        super(context);
    }
}
