/*
 * Shows the questionnaire web page for one patient in an AdvancedWebView. The page URL is built
 * from the admin portal, organization, patient UUID from the intent and the user's auth token.
 * Setup configures the WebView, registers the JavaScriptInterface as "Android" and installs a
 * WebViewClient before loading. The client then shows the progress view while a page loads, keeps
 * navigation on the start URL's host, and answers two request types locally. Download requests
 * from the view are turned into the blob-to-file script from JavaScriptInterface.
 */
package com.privonex.health.hp.modules.patient_health_data.questionnaires;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.webview.AdvancedWebView;

public class QuestionnairesActivity extends BaseActivity implements AdvancedWebView.AdvancedWebViewListener {
    public AdvancedWebView webViewHealthNet;
    public WebSettings settings;
    /**
     * This stays empty until onCreate builds it. The WebViewClient also uses its host to decide
     * which navigations to follow.
     */
    public String url = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_advaced_webview;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.phr_heading_questionnaire;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with "patientUUID". Otherwise getExtras() returns null and
        // the activity fails here.
        url = ApiEndpoints.httpsPrefix + AppPrefs.getAdminPortal(this) + ApiEndpoints.questionnaireWebviewPath + AppPrefs.getOrganizationUuid(this) + "&patientId=" + getIntent().getExtras().getString("patientUUID") + "&token=" + AppPrefs.getUserAuthToken(this) + "&mobile=true&os=android";
        webViewHealthNet = (AdvancedWebView) findViewById(R.id.webView);
        // Settings, the bridge and the client are installed before getUrl, so the first page load
        // already has them in place.
        setWebViewSettings();
        getUrl();

    }

    private void enableSupports(WebSettings settings) {
        // Registering the activity as listener routes AdvancedWebView callbacks, including
        // onDownloadRequested and onExternalPageRequest, to the overrides below.
        webViewHealthNet.setListener(this, this);
        webViewHealthNet.setGeolocationEnabled(false);
        webViewHealthNet.setMixedContentAllowed(false);
        webViewHealthNet.setCookiesEnabled(true);
        webViewHealthNet.setThirdPartyCookiesEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        final WebSettings webSettings = webViewHealthNet.getSettings();
        webSettings.setAllowFileAccess(false);

        webViewHealthNet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHealthNet.setScrollbarFadingEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);


    }

    private void getUrl() {
        webViewHealthNet.loadUrl(url);

    }

    private void setWebViewSettings() {
        this.settings = webViewHealthNet.getSettings();
        enableSupports(this.settings);
        // The name "Android" must match the object the JavaScriptInterface script calls.
        webViewHealthNet.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        webViewHealthNet.setWebViewClient(new WebViewClient() {


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress view is shown in onPageStarted and hidden here or in
                // onReceivedError, so a failed load does not leave it visible.
                getProgressViewLayout().setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressViewLayout().setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is consumed by returning true. Only URLs on the same host as
                // the start URL are loaded into this view; a link to any other host is dropped. A
                // URL without a host, such as a javascript: or mailto: link, is never loaded.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(QuestionnairesActivity.this.url).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getProgressViewLayout().setVisibility(View.GONE);

            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                String requestUrl = request.getUrl().toString();
                // A request whose URL contains either name gets a local text/plain response with a
                // null body, so it never goes to the network. This overload is used on Lollipop
                // and later.
                if (requestUrl.contains("getAllNewCounts") || requestUrl.contains("fetchPatientDetail")) {
                    final WebResourceResponse response = new WebResourceResponse("text/plain", "UTF-8", null);
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This is the string-URL variant for older API levels, applying the same two-name
                // rule.
                if (url.contains("getAllNewCounts") || url.contains("fetchPatientDetail")) {
                    return new WebResourceResponse("text/plain", "UTF-8", null);
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

    }

    @Override
    public String getActivityId() {
        return "PrivacyPolicy";
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // The MIME type is fixed to PDF whatever the download reports. An empty result means the
        // storage permission check failed, and nothing is loaded.
        String js = JavaScriptInterface.getBase64StringFromBlobUrl(this, url, "application/pdf");
        if (!js.equals("")) {
            webViewHealthNet.loadUrl(js);
        }
    }

    @Override
    public void onExternalPageRequest(String url) {
        // Pages that AdvancedWebView reports as external are handed to the device browser instead
        // of this view.
        AppUtils.openUrlInBrowser(this, url);
    }
}
