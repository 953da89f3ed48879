/*
 * Shows the web page whose address arrives in the "URL" intent extra. BrowserWebViewClient shows a
 * progress dialog while pages load.
 */
package com.b2f.patientsdiary.Utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.b2f.patientsdiary.R;

public class BrowserActivity extends FragmentActivity {

    /**
     * Shared with BrowserWebViewClient, which creates it on each page start and dismisses it on
     * finish or error.
     */
    ProgressDialog progressDialog;

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new BrowserWebViewClient(this));

        String url = getIntent().getStringExtra("URL");
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport zooms pages out to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
    }
}
