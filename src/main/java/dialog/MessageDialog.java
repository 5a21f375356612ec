package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The event screen's message dialog: the screen only dismisses it while it shows.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
    }
}
