/*
 * Loads a web address given by the caller in an in-app WebView, titled by the caller's "title"
 * extra.
 */
package com.fenrebex.hreducation.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrebex.hreducation.R;

/**
 * Shows the "website" extra under the "title" extra.
 */
public class WebviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitleString(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("website"));
    }
}
