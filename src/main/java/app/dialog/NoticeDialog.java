package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import co.draviria.kr.R;

/**
 * A notice popup: a title and an HTML body, with an optional "don't show again" check (btn_check,
 * selected when ticked) that the caller reads on dismiss. setTodayTxt("Y") words it as "not
 * today", anything else as "never again"; setToday(false) hides it.
 */
public class NoticeDialog extends Dialog {

    private String title = "", html = "";
    private boolean today = true, forToday = true;
    private int width, height;
    private View btnCheck;

    public NoticeDialog(Context context) {
        super(context, ResourceStyle.CPSupportDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setNpTitle(String title) { this.title = title; }
    public void setNpHtml(String html) { this.html = html; }
    public void setToday(boolean show) { this.today = show; }
    public void setTodayTxt(String isToday) { this.forToday = "Y".equals(isToday); }

    /** The screen size: the popup takes 90% of its width and at most 70% of its height. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public View getBtn_check() { return btnCheck; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        ((TextView) findViewById(ViewIds.dialog_title)).setText(title);
        WebView web = findViewById(ViewIds.webview);
        web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        if (height > 0) web.getLayoutParams().height = height * 7 / 10 - 200;
        btnCheck = findViewById(ViewIds.btn_check);
        View todayBox = findViewById(ViewIds.box_today);
        todayBox.setVisibility(today ? View.VISIBLE : View.GONE);
        todayBox.setOnClickListener(v -> btnCheck.setSelected(!btnCheck.isSelected()));
        ((TextView) findViewById(ViewIds.tv_today)).setText(forToday ? StringIds.not_today : R.string.not_again);
        findViewById(ViewIds.btn_close).setOnClickListener(v -> dismiss());
        if (width > 0 && getWindow() != null) getWindow().setLayout(width * 9 / 10, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
