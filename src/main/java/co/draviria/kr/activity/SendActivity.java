/*
 * Screen for sending part of the user's cash balance to a friend identified by a code. init binds
 * the views and reads the balance from Applications.ePreference. The cash picker sets sendAmount,
 * and the send button validates the input and opens a confirm dialog whose OK button calls
 * requestSend. requestSend encrypts the request and posts it through AsyncHttpPost, with this
 * activity as the TaskListener. onTaskComplete decrypts the reply, branches on its error code, and
 * on success animates the balance through goldRefresh and stores it; a failed "send" opens a retry
 * dialog. Dialogs live in fields, are created lazily, and are dismissed on back and destroy.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.draviria.kr.util.Applications;

import java.util.HashMap;

import org.json.JSONObject;

import listener.TaskListener;

import app.db.CashItem;

import app.net.AsyncHttpPost;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;

import app.dialog.CashPopDialog;
import app.dialog.CashSendDialog;
import app.dialog.ErrorDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;

import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class SendActivity extends AppCompatActivity implements View.OnClickListener, TaskListener {
    /**
     * Holds Class.toString() of the runtime class, e.g. "class
     * co.draviria.kr.activity.SendActivity", and is used only as the Logger tag.
     */
    private final String tag = this.getClass().toString();
    private Button backButton;
    private Button infoButton;
    private EditText friendCodeInput;
    private LinearLayout friendCodeHint;
    private TextView myCashText;
    private TextView myFriendCodeText;
    private TextView sendCashText;
    private TextView noFriendText;
    private LoadingDialog loadingDialog;
    private NetworkErrorDialog errorNetworkDialog;
    private CashPopDialog confirmDialog;
    private ErrorDialog alertDialog;
    /**
     * Balance used for validation and as the picker's limit; it is loaded in init and replaced by
     * the server's "b" value after a successful send.
     */
    private double myCash;
    /**
     * Amount chosen in the cash picker; it stays 0 until an item is accepted, and btn_send rejects
     * any value of 0 or less.
     */
    private int sendAmount = 0;
    private Button sendButton;
    private CashSendDialog cashPickerDialog;
    private LinearLayout adLayer;

    /**
     * If the dialog was never created, or onBackPressed already set it to null, the resulting
     * exception is printed and swallowed.
     */
    public void HideLoadingProgress() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates the loading dialog lazily on the calling thread, then posts show() to the UI thread
     * with runOnUiThread; exceptions from either step are only printed.
     */
    public void ShowLoadingProgress() {
        try {

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * overridePendingTransition follows finish() so the slide animations replace the default exit
     * transition of this screen.
     */
    public void aBack() {
        finish();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    /**
     * Animates myCashText from old to gold. A rise is deferred by 200 ms through GoldCountHandler;
     * a drop or an equal value animates at once for one second with deceleration. Example: old
     * 5000 and gold 4000 give gold - old = -1000, so the else branch counts down from 5000 to 4000
     * immediately. The int casts truncate fractions.
     */
    public void goldRefresh(double old, double gold) throws Exception {

        if ((gold - old) > 0) {
            // Delayed count-up animation that ends with the reward toast
            Handler handler = new GoldCountHandler(this, old, gold);
            handler.sendEmptyMessageDelayed(0, 200);
        } else {
            ValueAnimator rewardAnimation = ValueAnimator.ofInt((int) old, (int) gold);
            rewardAnimation.setDuration(1000);
            rewardAnimation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
            rewardAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        Integer value = (Integer) animation.getAnimatedValue();
                        // Same per-frame formatting as CountUpdateListener, written straight to
                        // the field because this listener is inner to the activity.
                        myCashText.setText(AppUtil.setComma("" + value, false, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rewardAnimation.start();
        }
    }

    /**
     * Binds views and listeners and fills in the initial values; onCreate calls it right after
     * setContentView, because every findViewById here depends on that layout.
     */
    public void init() {

        adLayer = findViewById(ViewIds.adview_layer);

        backButton = findViewById(ViewIds.btn_back);
        backButton.setOnClickListener(this);
        infoButton = findViewById(ViewIds.btn_info);
        infoButton.setOnClickListener(this);

        myCashText = findViewById(ViewIds.tv_my_cash);
        // This is the same stored value that onTaskComplete reads as the old balance and
        // overwrites with putNBudget after a send.
        myCash = Applications.ePreference.getNBudget();
        myCashText.setText(AppUtil.setComma("" + myCash, true, false));

        myFriendCodeText = findViewById(ViewIds.tv_my_friend_code);
        // The user's own code is read from the "cpid" key; btn_send compares the typed code
        // against the same key to block sending to oneself.
        myFriendCodeText.setText("" + Applications.preference.getValue("cpid", ""));
        myFriendCodeText.setOnClickListener(this);

        friendCodeInput = findViewById(ViewIds.et_friend_code);
        // The field is cleared before the TextWatcher is attached, so this setText triggers no
        // callback; that matters because noFriendText is not bound until further down.
        friendCodeInput.setText("");
        friendCodeHint = findViewById(ViewIds.friend_code_hint);
        friendCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed text hides both the hint overlay and the server's no-friend message;
                // clearing the field brings back only the hint.
                if (friendCodeInput.getText().toString().length() > 0) {
                    friendCodeHint.setVisibility(View.GONE);
                    noFriendText.setVisibility(View.GONE);
                } else {
                    friendCodeHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendCashText = findViewById(ViewIds.tv_send_cash);
        sendCashText.setText(getResources().getString(StringIds.select_send_cash));
        sendCashText.setOnClickListener(this);
        // Placeholder text and the cancel color mark that no amount is chosen yet; picking an item
        // replaces the text but leaves this color.
        sendCashText.setTextColor(ContextCompat.getColor(this, ColorRes.btn_b_cancel));

        noFriendText = findViewById(ViewIds.tv_no_friend);

        sendButton = findViewById(ViewIds.btn_send);
        sendButton.setOnClickListener(this);

        // INVISIBLE keeps the message's layout space, while the TextWatcher later uses GONE, which
        // collapses it.
        noFriendText.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onBackPressed() {
        // Set when at least one dialog is closed, so a back press that only dismisses dialogs does
        // not also leave the screen.
        boolean dialogClosed = false;
        try {
            // Each dismissed dialog is set to null, and its creating code builds a new one on the
            // next use.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                dialogClosed = true;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                dialogClosed = true;
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            if (errorNetworkDialog != null && errorNetworkDialog.isShowing()) {
                dialogClosed = true;
                errorNetworkDialog.dismiss();
                errorNetworkDialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!dialogClosed) {
            aBack();
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the back button goes through onBackPressed, so any open dialog is
        // closed first instead of finishing the screen directly.
        if (view.getId() == ViewIds.btn_back) {
            onBackPressed();
        } else if (view.getId() == ViewIds.btn_info) {
            AppUtil.showSupport(this, true);
        } else if (view.getId() == ViewIds.tv_my_friend_code) {
            // Copies the displayed own code as plain text under the label "text" and confirms with
            // a short toast.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", myFriendCodeText.getText().toString());
            clipboard.setPrimaryClip(clip);

            Toast toast = Toast.makeText(this, getResources().getString(StringIds.copy_my_code), Toast.LENGTH_SHORT);
            toast.show();
        } else if (view.getId() == ViewIds.tv_send_cash) {
            // The picker is built once and reused; each open receives the balance truncated to
            // int, e.g. 1234.9 becomes 1234.
            if (cashPickerDialog == null) {
                cashPickerDialog = new CashSendDialog(this, cashItemClickListener);
            }

            int availableCash = (int) myCash;
            cashPickerDialog.open(availableCash);
        } else if (view.getId() == ViewIds.btn_send) {

            // Checks run in order, and the first failure shows its toast and returns: empty code,
            // own code, no amount chosen, amount above balance. Example: myCash 500 with
            // sendAmount 1000 passes the first three and stops at gift_cash_input_error.
            if (friendCodeInput.getText().toString().equals("")) {
                Toast toast = Toast.makeText(this, getResources().getString(StringIds.receive_friend_hint_input), Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (friendCodeInput.getText().toString().equals(Applications.preference.getValue("cpid", ""))) {
                Toast toast = Toast.makeText(this, getResources().getString(StringIds.mine_input_error), Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (sendAmount <= 0) {
                Toast toast = Toast.makeText(this, getResources().getString(StringIds.gift_cash_input), Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (sendAmount > myCash) {
                Toast toast = Toast.makeText(this, getResources().getString(StringIds.gift_cash_input_error), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }

            // The confirm dialog is reused, but its title, text and buttons are reset on every
            // press, so the text always shows the current code and amount.
            if (confirmDialog == null) {
                confirmDialog = new CashPopDialog(this);
            }
            confirmDialog.setCpTitle(getResources().getString(StringIds.dialog_friend_title));
            // dialog_friend_desc takes two format arguments: the typed code and the
            // comma-formatted amount.
            confirmDialog.setCpDesc(getResources().getString(StringIds.dialog_friend_desc, friendCodeInput.getText().toString(), AppUtil.setComma(sendAmount + "", false, false)));
            confirmDialog.setCpCancel(false);
            confirmDialog.setCpCancelButton(getResources().getString(StringIds.btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            // Only OK starts the request, and requestSend reads friendCodeInput and sendAmount at
            // that moment, not when the dialog opened.
            confirmDialog.setCpOkButton(getResources().getString(StringIds.btn_send), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    requestSend();
                }
            });
            confirmDialog.show();


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_send);

        Logger.log("d", tag, "onCreate");

        init();
    }

    @Override
    protected void onDestroy() {
        Logger.log("d", tag, "onDestory");
        super.onDestroy();
        // Dismisses each dialog that is still showing so none stays attached to the window of the
        // destroyed activity.
        try {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (errorNetworkDialog != null && errorNetworkDialog.isShowing()) {
                errorNetworkDialog.dismiss();
                errorNetworkDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.log("d", tag, "onResume");
        super.onResume();
    }

    @Override
    public void onTaskComplete(Object data, String act) {
        // AsyncHttpPost delivers results through this generic callback; the payload is cast to
        // String, so any other type throws ClassCastException here.
        onTaskComplete((String) data, act);
    }

    @Override
    public void onTaskError(String params, String act, String error, String time) {
        try {
            Logger.log("e", tag, act);
            // Only the "send" action gets the retry dialog; failures of any other action are only
            // logged.
            if (act.equals("send")) {
                showErrorNetwork(params, act, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestAsyncTask(String params, String act, String time) {
        // KR requests made while Applications.isLoming is false run on the shared thread pool and
        // may overlap; all others use execute(), which queues them on AsyncTask's serial executor.
        // The array holds, in order, the endpoint, the encoded params, the action name and the
        // timestamp.
        if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this)) {
            new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://b.host.example/c.html", params, act, time});
        } else {
            new AsyncHttpPost(this).execute(new String[]{"http://b.host.example/c.html", params, act, time});
        }
    }

    /**
     * Builds the send request from the user id, action "send", the typed friend code and the
     * chosen amount, plus a Unix timestamp in seconds: 1234567890123 ms becomes 1234567890.
     */
    public void requestSend() {
        ShowLoadingProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("u", Applications.preference.getValue("userId", ""));
        map.put("a", "send");
        map.put("f", friendCodeInput.getText().toString());
        map.put("c", sendAmount + "");
        Long to = System.currentTimeMillis() / 1000;

        // CryptoUtil.getParam encodes the map together with the timestamp; the same timestamp
        // string is passed on, so a retry resends identical params and time.
        String params = CryptoUtil.getParam(this, map, to.toString());

        String actionCMD = "send";
        requestAsyncTask(params, actionCMD, to.toString());
    }

    /**
     * The dialog is created only once. When it is already showing, the call does nothing, so a
     * second failure neither shows it again nor replaces the captured params.
     */
    public void showErrorNetwork(final String params, final String act, final String time) {
        if (errorNetworkDialog == null) {
            errorNetworkDialog = new NetworkErrorDialog(this);
        }

        if (!errorNetworkDialog.isShowing()) {
            errorNetworkDialog.setCancelClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel gives up entirely: it hides loading, closes the dialog and finishes
                    // every activity in this task through finishAffinity.
                    HideLoadingProgress();
                    errorNetworkDialog.dismiss();
                    ActivityCompat.finishAffinity(SendActivity.this);
                }
            });
            errorNetworkDialog.setOkClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Retry reposts the exact params, action and timestamp captured from the
                    // failed call instead of building a fresh request.
                    ShowLoadingProgress();
                    requestAsyncTask(params, act, time);
                    errorNetworkDialog.dismiss();
                }
            });
            errorNetworkDialog.show();
        }
    }

    /**
     * Handles the server reply and always ends by hiding the loading dialog, because every
     * exception inside is caught before the last line.
     */
    public void onTaskComplete(String data, String act) {
        try {
            // If decryption throws, data keeps the raw reply and is parsed as is; a string that is
            // not JSON then fails in the JSONObject constructor and lands in the outer catch.
            data = CryptoUtil.decrypt(act, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String errorCode = null;
            String actionCMD = null;
            JSONObject mainObject = new JSONObject(data);
            // getString throws when "e" or "a" is absent, so such a reply shows nothing and only
            // hides the loading dialog.
            errorCode = mainObject.getString("e");
            actionCMD = mainObject.getString("a");

            try {
                // "rbv" is optional: when it is missing, the version is set to an empty string
                // instead.
                Applications.setVersion(mainObject.getString("rbv"));
            } catch (Exception e) {
                e.printStackTrace();
                Applications.setVersion("");
            }

            // A reply counts as success only when "e" is empty and "a" is not. Any non-empty error
            // code goes to this branch, where codes other than the four below show nothing.
            // Example: e "no_budget" shows the balance toast, while e "" with a "send" reaches the
            // success branch.
            if (errorCode == null || !errorCode.isEmpty() || actionCMD == null || actionCMD.isEmpty()) {

                if (errorCode != null && errorCode.equals("no_friend")) {
                    // Shows the no-friend message under the input; typing again hides it through
                    // the TextWatcher.
                    noFriendText.setVisibility(View.VISIBLE);
                } else if (errorCode != null && errorCode.equals("no_budget")) {
                    Toast t = Toast.makeText(this, getResources().getString(StringIds.gift_cash_input_error), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.BOTTOM, 0, 320);
                    t.show();
                } else if (errorCode != null && errorCode.equals("no_mine")) {
                    Toast t = Toast.makeText(this, getResources().getString(StringIds.mine_input_error), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.BOTTOM, 0, 320);
                    t.show();
                } else if (errorCode != null && errorCode.equals("error_iemul")) {
                    // This code carries its own title and message in "text" and "msg"; if either
                    // is missing, getString throws and the dialog is skipped.
                    String errorText = mainObject.getString("text");
                    String errorMsg = mainObject.getString("msg");
                    // A new dialog is created for each such reply and kept in alertDialog so
                    // onDestroy can dismiss it.
                    alertDialog = new ErrorDialog(this);
                    alertDialog.setCpTitle(errorText);
                    alertDialog.setCpDesc(errorMsg);
                    alertDialog.setCpCancel(false);
                    alertDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // The cancel slot serves as a FAQ button that dismisses the dialog and calls
                    // AppUtil.showSupport with false, where btn_info passes true.
                    alertDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            AppUtil.showSupport(SendActivity.this, false);
                        }
                    });
                    alertDialog.show();
                }
            } else if (actionCMD.equals("send")) {
                Toast t = Toast.makeText(this, getResources().getString(StringIds.send_complete), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.BOTTOM, 0, 320);
                t.show();
                // The balance after the transfer arrives as the string "b"; the stored balance is
                // read first so the animation starts from the value before the send.
                String budget = mainObject.getString("b");
                double oldCash = Applications.ePreference.getNBudget();

                myCash = Double.parseDouble(budget);
                // goldRefresh gets the old stored value before putNBudget overwrites it. Example:
                // stored 5000 with b "4000" animates down from 5000 to 4000, then saves 4000. A
                // non-numeric b throws at the first parseDouble and leaves both myCash and the
                // store unchanged.
                goldRefresh(oldCash, Double.parseDouble(budget));

                Applications.ePreference.putNBudget(Double.parseDouble(budget));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        HideLoadingProgress();
    }

    /**
     * Accepts a picker item only if the balance covers it, then stores its amount, shows its title
     * and closes the picker. Example: myCash 300 with a 500 item does nothing, and the picker
     * stays open.
     */
    final AdapterView.OnItemClickListener cashItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            CashItem item = (CashItem) adapterView.getAdapter().getItem(pos);
            if (myCash >= item.getCash()) {
                sendAmount = item.getCash();
                sendCashText.setText(item.getTitle());
                cashPickerDialog.dismiss();
            }
        }
    };

    /**
     * Package-private accessor that CountUpdateListener reaches through GoldCountHandler's
     * sendActivity field to update the balance text during the delayed animation.
     */
    TextView getMyCashText() {
        return myCashText;
    }
}
