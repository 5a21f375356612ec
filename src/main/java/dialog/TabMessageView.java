package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The event screen's message dialog: the screen only dismisses it while it shows.
 */
public class TabMessageView extends Dialog {

    public TabMessageView(Context context) {
        super(context);
    }
}
