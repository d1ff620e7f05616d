/*
 * Loads the organization's terms page in a WebView. The URL is ApiEndpoints.hpTermsUrl followed by
 * the organisation id from preferences and a hideBack=true query, and it goes to
 * AppUtils.handleUrlClick with the WebView rather than straight to loadUrl. The WebViewClient
 * installed afterwards sends every link the page navigates to through handleUrlClick as well, and
 * turns load errors into a short toast.
 */
package com.privonex.health.hp.home.termsandconditions;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;

public class PrivacyPolicy extends BaseActivity {
    @Override
    public final int getLayoutResourceId() {
        return R.layout.vp_activity_privacy_policy;
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.nav_item_privacy_policy;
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
        return "PrivacyPolicy";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        WebView privacyPolicy = (WebView) findViewById(R.id.webView_privacy);
        privacyPolicy.getSettings().setJavaScriptEnabled(true);
        privacyPolicy.getSettings().setAllowFileAccess(false);
        // For example, an organisation id of 42 appends 42?hideBack=true to hpTermsUrl. This first
        // load happens before the client below is set.
        AppUtils.handleUrlClick( ApiEndpoints.hpTermsUrl
                + AppPrefs.getOrganisationId(getApplicationContext())+"?hideBack=true",privacyPolicy, this);

        privacyPolicy.setWebViewClient(new WebViewClient() {
            // API 23 and later report errors here; forwarding to the older overload keeps a single
            // toast path.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PrivacyPolicy.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                AppUtils.handleUrlClick(url,webView,PrivacyPolicy.this);
                return true;
            }
        });
    }
}
