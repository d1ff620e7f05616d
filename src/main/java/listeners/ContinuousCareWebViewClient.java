/*
 * Ties a web view's page events to the screen's progress view: the start of a load shows it, and a
 * finished load or a reported error hides it. Every link the page follows is loaded back into the
 * same web view.
 */
package listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

/**
 * Web view client of the terms, privacy and about pages: keeps navigation inside the web view and
 * shows the screen's progress view while a page loads.
 */
public final class ContinuousCareWebViewClient extends WebViewClient {
    public final BaseActivity activity;

    public ContinuousCareWebViewClient(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public final void showProgress(boolean show) {
        View progressView = activity.getProgressViewLayout();
        // Screens without a progress layout simply get no indicator.
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        showProgress(true);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        showProgress(false);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        showProgress(false);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true after loadUrl means the web view does not also load the url itself and no
        // outside app is asked to open it.
        webView.loadUrl(url);
        return true;
    }
}
