/*
 * Shows a full-screen, title-less dialog with one image, loaded with Picasso into the layout's
 * image view, and a close button that dismisses it. All view setup happens in onCreate, which
 * Dialog runs on the first show, so the image view and button fields are set only after show has
 * been called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

public class HistoryGuideDialog extends Dialog {

    private final Context context;

    private ImageView historyImage;
    private Button closeButton;

    public HistoryGuideDialog(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public HistoryGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background, together with the MATCH_PARENT size set below, leaves
        // only the layout's own drawing visible over the whole window.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 윈도우 창에서 타이틀을 제거한다.

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 윈도우 창에서 타이틀을 제거한다.

        setContentView(LayoutRes.dialog_history_guide);  // 팝업 레이아웃 xml
        historyImage = findViewById(ViewIds.iv_history);

        // The same drawable is passed as the source and as the error image, so a failed load still
        // displays it.
        Picasso.get().load(DrawableIds.icon_new).error(DrawableIds.icon_new).into(historyImage);

        closeButton = findViewById(ViewIds.btn_close);
        // Closing is only possible through this button or the platform's default cancel handling,
        // because setCancelable is never changed here.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }
}
