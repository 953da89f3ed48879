package com.b2f.patientsdiary.Utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A new dialog is shown on every page start and stored on the activity. The finish and
        // error callbacks dismiss it; a redirect starts a page twice, so an earlier one goes first.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.please_wait));
        // Cancelable, so the user can dismiss the dialog with back while loading continues.
        activity.progressDialog.setCancelable(true);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A load error dismisses the dialog, shows a message and closes the browser screen.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.web_not_available, Toast.LENGTH_LONG).show();
        activity.finish();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
