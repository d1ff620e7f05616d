/*
 * Displays whatever page URL the launching Intent passes in its url extra, in a WebView with
 * JavaScript on and file access off. The WebViewClient installed afterwards shows the base
 * progress view when a page starts and hides it when the page finishes. It also turns each
 * reported load error into a short toast with the error description.
 */
package com.privonex.health.hp.home.termsandconditions;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

public class HelpActivity extends BaseActivity {
    @Override
    public final int getLayoutResourceId() {
        return R.layout.vp_activity_privacy_policy;
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.nav_item_help;
    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onSearchButtonClick(String searchText) {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0,0,0};

    }

    @Override
    public final void onBackButtonCLick() {

        finish();
    }


    @Override
    public final String getActivityId() {
        return "HelpActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView privacyPolicy = (WebView) findViewById(R.id.webView_privacy);
        privacyPolicy.getSettings().setJavaScriptEnabled(true);
        privacyPolicy.getSettings().setAllowFileAccess(false);
       // The caller must set the url extra; the client is attached on the next statement, after
       // loading has been requested.
       privacyPolicy.loadUrl(getIntent().getStringExtra("url"));
        privacyPolicy.setWebViewClient(new WebViewClient() {
            // On API 23 and later this overload receives the error; it forwards the code,
            // description and URL to the older overload, so both paths end in the same toast.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(HelpActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted: the progress view is visible while a page loads and
                // gone once it finishes.
                getProgressViewLayout().setVisibility(View.GONE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }
        });
    }
}
