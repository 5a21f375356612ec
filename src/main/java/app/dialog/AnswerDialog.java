/*
 * Shows a non-cancelable text-entry dialog whose width is 90% of the display width. The nested
 * Builder collects a hint, a dim amount and one click listener, then calls the private
 * constructor. The constructor inflates the binding, sets the content view, configures the window
 * and then wires the views. All three buttons pass through notifyListener, which hides the
 * keyboard before forwarding the click, so the caller tells the buttons apart by the view it
 * receives. onError can be called afterwards to put an error under the input and show or hide the
 * retry button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.attendance.view.DialogQuizAnswersBinding;
import app.net.AppUtil;
import app.net.SimpleTextWatcher;
import app.resources2.StringIds;

public class AnswerDialog extends Dialog {

    /**
     * Field initializers run after super(context) returns, so getLayoutInflater() already has a
     * context here; the constructor then uses this binding's root as the content view.
     */
    private DialogQuizAnswersBinding binding = DialogQuizAnswersBinding.inflate(getLayoutInflater());

    private void setupWindow(Context context, float dimAmount){
        this.setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a display 1080 px wide gives a dialog 972 px wide; the height follows the
        // content.
        lp.width = (int) (size.x * 0.9); //Display size X 90%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = dimAmount;
        getWindow().setAttributes(lp);
    }

    private void onAnswersClicked(View.OnClickListener listener, View view){
        // The typed text is stored as the clicked view's tag, so the shared listener can read it
        // with view.getTag(); the other two buttons carry no tag from this class.
        view.setTag(binding.etDialog.getText().toString());
        notifyListener(listener, view);
    }

    private void onCloseClicked(View.OnClickListener listener, View view){
        notifyListener(listener, view);
    }

    private void onAgainClicked(View.OnClickListener listener, View view){
        notifyListener(listener, view);
    }

    private void notifyListener(View.OnClickListener listener, View view){
        // The keyboard is hidden before the listener runs, whichever button was pressed.
        AppUtil.hideKeyboard(binding.etDialog);
        listener.onClick(view);
    }

    private void setupViews(String hintTxt, View.OnClickListener listener){
        binding.btnDialogAnswers.setOnClickListener(view -> onAnswersClicked(listener, view));

        binding.btnDialogAnswersClose.setOnClickListener(view -> onCloseClicked(listener, view));

        String btnAgainString = getContext().getResources().getString(StringIds.btn_quiz_dialog_again);
        // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
        // one-argument form. Both wrap the label in <u> to underline it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.btnAgain.setText(Html.fromHtml("<u>"+btnAgainString+"</u>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            binding.btnAgain.setText(Html.fromHtml("<u>"+btnAgainString+"</u>"));
        }
        binding.btnAgain.setOnClickListener(view -> onAgainClicked(listener, view));

        binding.etDialog.setHint(hintTxt);
        binding.etDialog.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clears any error shown by onError as soon as the user edits the text.
                binding.ilDialog.setError("");
            }
        });
    }

    public void onError(int errorType) {
        String errorMsg;
        // Type 1 shows the error string and reveals the retry button; every other value shows the
        // hint string as the error text and removes the retry button from layout.
        if (errorType == 1) {
            errorMsg = getContext().getResources().getString(StringIds.quiz_dialog_answers_error);
            binding.btnAgain.setVisibility(View.VISIBLE);
        } else {
            errorMsg = getContext().getResources().getString(StringIds.quiz_dialog_answers_hint);
            binding.btnAgain.setVisibility(View.GONE);
        }
        binding.ilDialog.setError(errorMsg);
    }

    private AnswerDialog(Context context, String hintTxt, float dimAmount, View.OnClickListener listener){
        super(context);
        setContentView(binding.getRoot());
        setupWindow(context, dimAmount);
        setupViews(hintTxt, listener);
    }

    public static class Builder {
        private Context context;
        private String hintTxt;
        /**
         * Default dim of 0.7 is used unless setDimAmount is called; hint and listener stay null if
         * their setters are skipped.
         */
        private float dimAmount = 0.7f;
        private View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHintTxt(String val){
            this.hintTxt = val;
            return this;
        }

        public Builder setDimAmount(float val){
            this.dimAmount = val;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener val){
            this.listener = val;
            return this;
        }

        public AnswerDialog build(){
           return new AnswerDialog(context, hintTxt, dimAmount, listener);
        }
    }
}
