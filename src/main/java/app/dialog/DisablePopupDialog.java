/*
 * Lets the user pick how long a popup should stay suppressed, then records that choice in
 * preferences. The constructor only stores the title and message. show() builds the dialog each
 * time: it sets the layout, picks one of four option arrays from two preference values, and
 * registers this class as the spinner's selection listener so onItemSelected turns a position into
 * an option key. OK writes the key and a matching value to preferences and then calls confirmProc.
 * Cancel and the back or outside cancel call cancelProc. setPopupDisableListener must be called
 * before any of these buttons fire, because the handlers call popupListener directly.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import co.draviria.kr.util.Applications;

import app.net.Logger;
import app.resources2.ArrayRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

import listener.PopupDisableListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DisablePopupDialog extends Dialog implements AdapterView.OnItemSelectedListener {

    private TextView titleView;
    private TextView descView;
    private Context context;
    private String title;
    private String message;
    private Spinner spinner;
    private String[] options;
    private Button cancelButton;
    private Button okButton;

    /**
     * Stays empty until onItemSelected assigns a key; an empty key matches no branch in the OK
     * handler, so only popup_option_key is written.
     */
    private String selectedOption = "";

    private PopupDisableListener popupListener;

    public DisablePopupDialog(Context context, String title, String message) {
        super(context, ResourceStyle.CPAlertDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    public void dismiss() {
        // Texts are cleared after dismissal; show() sets them again from title and message.
        super.dismiss();
        if (titleView != null) {
            titleView.setText("");
        }
        if (descView != null) {
            descView.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("e", "onItemSelected", position + ", " + id);

        // Only the spinner_select spinner is handled. Positions 0 to 3 give TO4, TO8, DO and BO;
        // any other position keeps the previous key.
        if (parent.getId() == ViewIds.spinner_select) {
            Logger.log("e", "onItemSelected", position + ", " + id);
            // Map the spinner position to the popup option key
            switch (position) {
                case 0:
                    selectedOption = "TO4";
                    break;
                case 1:
                    selectedOption = "TO8";
                    break;
                case 2:
                    selectedOption = "DO";
                    break;
                case 3:
                    selectedOption = "BO";
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void setPopupDisableListener(PopupDisableListener listener) {
        this.popupListener = listener;
    }

    @Override
    public void show() {
        try {
            // The layout is set on every show, so every view is looked up and wired again each
            // time.
            setContentView(LayoutRes.dialog_popup_disable);

            titleView = findViewById(ViewIds.tv_title);
            descView = findViewById(ViewIds.tv_desc);

            titleView.setText(title);
            descView.setText(message);

            // popup_option_type "1" (default "2") chooses the arr2 arrays, and is_off_popup
            // chooses the _off variant of either pair, which gives four combinations.
            boolean isOff = Applications.preference.getValue("is_off_popup", false);
            String credit = Applications.ePreference.getValue("popup_option_type", "2");
            if (credit.equals("1")) {
                if (isOff) {
                    options = context.getResources().getStringArray(ArrayRes.select_arr2_off);
                } else {
                    options = context.getResources().getStringArray(ArrayRes.select_arr2);
                }
            } else {
                if (isOff) {
                    options = context.getResources().getStringArray(ArrayRes.select_arr_off);
                } else {
                    options = context.getResources().getStringArray(ArrayRes.select_arr);
                }
            }

            spinner = findViewById(ViewIds.spinner_select);
            ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, LayoutRes.row_spinner, options);
            myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(myAdapter);
            spinner.setOnItemSelectedListener(this);

            cancelButton = findViewById(ViewIds.btn_cancel);
            okButton = findViewById(ViewIds.btn_ok);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupListener.cancelProc();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("e", "onClick", selectedOption);
                    long now = System.currentTimeMillis();
                    Date mReDate = new Date(now);
                    SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd");
                    // An eight-digit year, month and day string from the device clock, stored for
                    // the DO and BO choices.
                    String formatDate = mFormat.format(mReDate);

                    Applications.ePreference.put("popup_option_key", selectedOption);
                    if (selectedOption.equals("TO2")) {
                        Applications.ePreference.put("popup_option_val", "" + (System.currentTimeMillis() + 60 * 60 * 1000 * 2));
                    } else if (selectedOption.equals("TO4")) {
                        // Hour offsets are computed in int milliseconds; 8 hours is 28,800,000,
                        // which fits easily, and is then added to the long timestamp. For example,
                        // TO4 stores now plus 14,400,000 as a decimal string.
                        Applications.ePreference.put("popup_option_val", "" + (System.currentTimeMillis() + 60 * 60 * 1000 * 4));
                    } else if (selectedOption.equals("TO8")) {
                        Applications.ePreference.put("popup_option_val", "" + (System.currentTimeMillis() + 60 * 60 * 1000 * 8));
                    } else if (selectedOption.equals("DO")) {
                        // DO stores today's date string rather than an expiry time.
                        Applications.ePreference.put("popup_option_val", "" + formatDate);
                    } else if (selectedOption.equals("BO")) {
                        // BO changes the alarm preferences instead of popup_option_val. If p_alarm
                        // is on (default true), it clears p_alarm_off_time and restarts the alarm
                        // with p_alarm_time (default 2). Otherwise it records today's date as the
                        // off time.
                        boolean isAlaram = Applications.preference.getValue("p_alarm", true);
                        if (isAlaram) {
                            Applications.preference.put("p_alarm_off_time", "");
                            int t = Applications.preference.getValue("p_alarm_time", 2);
                            Applications.startPointAlarm(context, t);
                        } else {
                            Applications.preference.put("p_alarm_off_time", "" + formatDate);
                        }
                    }

                    // The listener is told only after every preference write above has been made.
                    popupListener.confirmProc();
                }
            });
            this.setCancelable(true);
            // Back press or an outside touch reaches cancelProc, the same as the cancel button.
            this.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    popupListener.cancelProc();
                }
            });
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
