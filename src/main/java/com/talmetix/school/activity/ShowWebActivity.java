/*
 * Subclasses change the page by overriding getTitleString and getUrl, which onCreate calls. By
 * default both come from the Intent extras.
 */
package com.talmetix.school.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talmetix.school.R;

/**
 * A web page under the back bar: the bar says "titleString" and the page is the one at "url".
 */
public class ShowWebActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web);
        ((TextView) findViewById(R.id.back_tv)).setText(getTitleString());
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps tapped links inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    protected String getTitleString() {
        return getIntent().getStringExtra("titleString");
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
