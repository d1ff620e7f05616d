/*
 * Drives MandatoryUpdateDialog's progress bar from WebView page events and keeps all navigation
 * inside the same WebView.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ProgressWebViewClient extends WebViewClient {
    public final MandatoryUpdateDialog owner;

    public ProgressWebViewClient(MandatoryUpdateDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Shown on each page start and hidden again on finish or error, so a failed load does not
        // leave it visible.
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        super.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true always cancels the WebView's own handling; tel: links are not dialled but
        // reload the current page, and any other URL is loaded in this WebView, which fires
        // onPageStarted again.
        if (url.startsWith("tel:")) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
        return true;
    }
}
