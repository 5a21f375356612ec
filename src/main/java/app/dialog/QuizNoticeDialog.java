/*
 * Shows a quiz notice image with a close button and a "don't show again" style check. The caller
 * supplies the image URL, the available size and the today flag, then calls show(). show() sets
 * the layout, starts the Glide image load, wires the clicks, sizes the image and button row with
 * resize(), and displays the dialog. Tapping the image closes with action true and the close
 * button closes with false; both go through popupclose, which dismisses and reports to
 * QuizNoticeListener. The check state is only toggled here, and callers read it through
 * getBtn_check().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.net.AppUtil;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import listener.QuizNoticeListener;

public class QuizNoticeDialog extends Dialog implements android.view.View.OnClickListener {

    private QuizNoticeListener callback;
    private String qImageUrl;
    private RelativeLayout btnLayer;
    private Button btnCheck;
    private ImageView ivQuiz;
    private Button btnClose;
    private int popupHeight;
    private int popupWidth;
    private LinearLayout todayBox;
    private TextView todayView;
    private String todayTxt;
    private boolean todayGB = true;
    private final Context mContext;

    public QuizNoticeDialog(Context context, QuizNoticeListener callback) {
        super(context, ResourceStyle.CPContentPopup);
        mContext = context;
        this.callback = callback;
    }

    public Button getBtn_check() {
        return btnCheck;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.iv_quiz) {
            popupclose(true);
        } else if (id == ViewIds.btn_close) {
            popupclose(false);
        } else if (id == ViewIds.btn_check || id == ViewIds.tv_today) {
            btnCheck.setSelected(!btnCheck.isSelected());
        }
    }

    public void popupclose(boolean action) {
        dismiss();
        callback.quizNoticeDismiss(action);
    }

    public void resize() {
        // Fit the popup width to the available area, using the height when it is the smaller side
        int mWidth;
        // For example, if 80 dp converts to 240 px and setSize(1080, 1920) gave 960 by 1320: the
        // height is larger, and 1320 is not below 960 + 240, so the width stays 960. A tall area
        // with a height of only 1100 would give 720 instead.
        if (popupHeight > popupWidth) {
            if (popupHeight < popupWidth + AppUtil.dpToPixel(mContext, 80)) {
                mWidth = popupWidth - AppUtil.dpToPixel(mContext, 80);
            } else {
                mWidth = popupWidth;
            }
        } else {
            mWidth = popupHeight - AppUtil.dpToPixel(mContext, 80);
        }

        ViewGroup.LayoutParams icon_params = this.ivQuiz.getLayoutParams();
        icon_params.width = mWidth;
        // The image is kept at a 2:3 ratio; a width of 960 gives a height of 1440.
        icon_params.height = (int) Math.floor(mWidth * 1.5);
        this.ivQuiz.setLayoutParams(icon_params);

        ViewGroup.LayoutParams btn_params = this.btnLayer.getLayoutParams();
        btn_params.width = mWidth;
        btn_params.height = AppUtil.dpToPixel(mContext, 50);
        this.btnLayer.setLayoutParams(btn_params);
    }

    public void setQImage(String qUrl) {
        this.qImageUrl = qUrl;
    }

    /**
     * Reserves 40 dp of horizontal margin and 200 dp of vertical margin. This must be called
     * before show(), because resize() works from these values.
     */
    public void setSize(int width, int height) {
        this.popupWidth = width - AppUtil.dpToPixel(mContext, 40);
        this.popupHeight = height - AppUtil.dpToPixel(mContext, 200);
    }

    public void setTodayTxt(String text) {
        this.todayTxt = text;
    }

    @Override
    public void show() {
        setContentView(LayoutRes.dialog_notice_quiz);

        ivQuiz = findViewById(ViewIds.iv_quiz);

        try{
            String loadImageURL = qImageUrl;
            if (!loadImageURL.startsWith("http")) {
                loadImageURL = "http://"+loadImageURL;
            }
            Glide.with(mContext)
                    .load(loadImageURL)
                    .error(DrawableIds.icon_new)
                    .into(ivQuiz);
        } catch (Exception e) {
            e.printStackTrace();

            // On failure the callback gets false, and the method returns before super.show(), so
            // the dialog never appears.
            popupclose(false);
            return;
        }

        ivQuiz.setOnClickListener(this);

        btnLayer = findViewById(ViewIds.btn_layer);
        todayBox = findViewById(ViewIds.box_today);
        todayView = findViewById(ViewIds.tv_today);
        todayView.setOnClickListener(this);

        // "Y" selects the not_today label; any other value selects not_show.
        if (todayTxt.equals("Y")) {
            todayView.setText(mContext.getResources().getString(StringIds.not_today));
        } else {
            todayView.setText(mContext.getResources().getString(StringIds.not_show));
        }

        btnCheck = findViewById(ViewIds.btn_check);
        btnCheck.setOnClickListener(this);
        // The check is reset to unselected on every show.
        btnCheck.setSelected(false);

        btnClose = findViewById(ViewIds.btn_close);
        btnClose.setOnClickListener(this);

        resize();

        if (todayGB) {
            todayBox.setVisibility(View.VISIBLE);
        } else {
            todayBox.setVisibility(View.GONE);
        }
        super.show();
    }

}
