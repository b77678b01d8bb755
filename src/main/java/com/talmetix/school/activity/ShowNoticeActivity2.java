package com.talmetix.school.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.demain.Mynotice;
import com.talmetix.school.utils.DBManager;

import java.util.List;

/**
 * One notice: the page at "fchrLink". Opening it marks the notice "fintAppNoticeID" read in the
 * user's notice store.
 */
public class ShowNoticeActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web);
        ((TextView) findViewById(R.id.back_tv)).setText("公告");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("fchrLink"));

        DBManager dbManager = new DBManager(this);
        List<Mynotice> notices = dbManager.queryAll();
        if (notices != null) {
            for (Mynotice notice : notices) {
                if (notice.getFintAppNoticeID().equals(getIntent().getStringExtra("fintAppNoticeID"))) {
                    dbManager.update(notice.getId(), "1");
                }
            }
        }
    }
}
