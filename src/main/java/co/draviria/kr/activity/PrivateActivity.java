/*
 * Shows a privacy page in a WebView, loading a remote URL that carries the device country as a
 * query parameter. The layout's back button and the system back key both finish the activity with
 * a slide-out transition.
 */
package co.draviria.kr.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.resources2.AnimRes;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

public class PrivateActivity extends AppCompatActivity implements View.OnClickListener {

    private Button backButton;

    private WebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ViewIds.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_private);

        backButton = findViewById(ViewIds.btn_back);
        backButton.setOnClickListener(this);

        webView = findViewById(ViewIds.webview);
        // The country is appended as it is, so for example "KR" yields privacy.html?country=KR.
        webView.loadUrl("http://b.service.example/privacy.html?country=" + Applications.getCountry(this));
    }
}
