/*
 * Shows a non-cancelable, transparent dialog whose image plays a frame animation while the dialog
 * is visible. Dialog runs onCreate, and through it setupViews, during the first super.show, so the
 * animation field is assigned before show starts it. dismiss stops the animation before closing.
 * Both show and dismiss print any exception instead of throwing it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

public class LoadingDialog extends Dialog {

    private ImageView loadingImage;
    private AnimationDrawable animation;
    private final Context context;

    public LoadingDialog(Context context) {
        super(context, ResourceStyle.DialogTheme);
        this.context = context;
    }

    private void setupViews() {
        setContentView(LayoutRes.dialog_loading);
        loadingImage = findViewById(ViewIds.loadingIv);

        // The background of loadingIv in dialog_loading must be an AnimationDrawable, otherwise
        // this cast throws ClassCastException inside onCreate.
        animation = (AnimationDrawable) loadingImage.getBackground();
    }

    @Override
    public void dismiss() {
        try {
            // The null check covers dismiss being called before the first show, when onCreate has
            // not yet assigned the animation.
            if (animation != null) {
                animation.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 윈도우 창에서 타이틀을 제거한다.
        // With cancelable off, the back key and outside touches do not close the dialog, so only
        // an explicit dismiss ends it.
        setCancelable(false);
        setupViews();
    }

    @Override
    public void show() {
        try {
            // super.show must come first: on the first call it runs onCreate, which creates the
            // animation that the next line starts.
            super.show();
            animation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
