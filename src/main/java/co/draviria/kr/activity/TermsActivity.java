/*
 * Shows the terms page in a WebView, passing the result of Applications.getCountry as the country
 * query parameter. The on-screen back button routes through onBackPressed, so it and the system
 * back key share the same slide-out animation.
 */
package co.draviria.kr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import co.draviria.kr.util.Applications;

import app.resources2.AnimRes;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

public class TermsActivity extends Activity implements View.OnClickListener {
    private Button backButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_terms);

        backButton = findViewById(ViewIds.btn_back);
        backButton.setOnClickListener(this);

        webView = findViewById(ViewIds.webview);
        webView.loadUrl("http://b.backend.example/user.html?country="+ Applications.getCountry(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_back){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Called right after super.onBackPressed() finishes the activity, so the slide applies to
        // this closing transition.
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }
}
