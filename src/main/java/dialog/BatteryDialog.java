package dialog;

import android.content.Context;

import app.dialog.CashPopDialog;

/** The pop-up that asks to exempt the app from battery optimisation; Applications.goBattery fills it. */
public class BatteryDialog extends CashPopDialog {
    public BatteryDialog(Context context) {
        super(context);
    }
}
