/*
 * Shows a dialog with an FAQ row and three buttons whose click listeners the caller supplies
 * through setListener. show inflates the layout and binds the stored listeners every time it runs,
 * so setListener must be called before show, and later changes take effect on the next show. The
 * FAQ row is hidden when its listener is null; the other three buttons stay visible, and a null
 * listener just leaves them without a click handler.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SupportDialog extends Dialog {

    private LinearLayout faqLayout;
    private Button cashRewardButton;
    private Button storeButton;
    private Button extraButton;

    private View.OnClickListener faqListener;
    private View.OnClickListener cashRewardListener;
    private View.OnClickListener storeListener;
    private View.OnClickListener extraListener;

    public SupportDialog(Context context) {
        super(context, ResourceStyle.CPSupportDialog);
        // Requested in the constructor because the content is added later in show, and Android
        // accepts window features only before content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Only stores the listeners; nothing is bound until show runs.
    public void setListener(View.OnClickListener faqListener,
                            View.OnClickListener cashRewardListener,
                            View.OnClickListener storeListener,
                            View.OnClickListener extraListener) {

        this.faqListener = faqListener;
        this.cashRewardListener = cashRewardListener;
        this.storeListener = storeListener;
        this.extraListener = extraListener;
    }

    @Override
    public void show() {
        // The layout is inflated again on each show, replacing the earlier views, so the listeners
        // are bound to fresh views each time.
        setContentView(LayoutRes.dialog_support);

        faqLayout = findViewById(ViewIds.btn_faq);
        // A null FAQ listener hides the whole row rather than leaving it visible with no action.
        if (faqListener != null) {
            faqLayout.setVisibility(View.VISIBLE);
            faqLayout.setOnClickListener(faqListener);
        } else {
            faqLayout.setVisibility(View.GONE);
        }

        cashRewardButton = findViewById(ViewIds.btn_cash_reward);
        cashRewardButton.setOnClickListener(cashRewardListener);

        storeButton = findViewById(ViewIds.btn_store);
        storeButton.setOnClickListener(storeListener);

        extraButton = findViewById(ViewIds.btn_extra);
        extraButton.setOnClickListener(extraListener);

        // super.show is called last so that every listener is bound before the dialog becomes
        // visible.
        super.show();
    }
}
