/*
 * Shows a dialog that cannot be cancelled, loads an update notice page in a WebView and sends the
 * user to the app's store listing. The constructor reads the display size once. onCreate then
 * calls init, which sizes the container from that height, configures the WebView through
 * setWebViewSettings and enableHTML5AppCache, and loads a URL built from the mandatory_update
 * string, "/" and the organisation ID from AppPreference. The WebViewClient keeps every navigation
 * inside the view and shows the progress bar while a page loads. The update button notifies the
 * listener and opens the store; its handler does not dismiss the dialog.
 */
package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.JSONConstant;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.managers.display.DisplayManager;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;

public class MandatoryUpdateDialog extends Dialog implements JSONConstant {

    WebView webViewMandatoryCOntent;
    ProgressBar progressBarMandatory;
    RelativeLayout dialogBase;
    RipplesButton updateButton;
    WebSettings settings;
    /**
     * Filled from DisplayManager in the constructor; init sizes the container from height.
     */
    int width = 0, height = 0;
    /**
     * Applied in enableHTML5AppCache, so the page receives this user-agent string instead of the
     * WebView's default.
     */
    String ua = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";


   public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

    OnBttonClickListener onBttonClickListener;
    Activity activity;
    DisplayManager displayManager;

    /**
     * The display size is read here, before onCreate, so init can use it when it sizes the layout.
     */
    public MandatoryUpdateDialog(Activity activity, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;

        displayManager = new DisplayManager(activity);
        width = displayManager.getDisplayWidth();
        height = displayManager.getDisplayHeight();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mandatory_update_ui);
        // The back key does not close this dialog.
        setCancelable(false);
        init();
    }

    private void init() {

        progressBarMandatory = (ProgressBar) findViewById(R.id.progressBarMandatory);
        dialogBase = (RelativeLayout) findViewById(R.id.dialogBase);
        // The local height shadows the field. For example, a display height of 1920 gives (int)
        // 1536.0 = 1536, which is set on the container's existing layout params before the first
        // layout pass.
        int height = (int) (this.height * 0.8);
        dialogBase.getLayoutParams().height = height;
        webViewMandatoryCOntent = (WebView) findViewById(R.id.webViewMandatoryCOntent);
        // A transparent background lets the page be drawn over the dialog's own background.
        webViewMandatoryCOntent.setBackgroundColor(Color.TRANSPARENT);
        setWebViewSettings();
        // The URL is the mandatory_update resource string, "/", and then the organisation ID. For
        // example, base "B" and ID "7" load "B/7".
        webViewMandatoryCOntent.loadUrl(activity.getString(R.string.mandatory_update) + "/" + AppPreference.getOrganisationID(activity));
        updateButton = (RipplesButton) findViewById(R.id.updateButton);
        updateButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional here, unlike in the other dialogs, and it is told
                // before the store is opened.
                if (onBttonClickListener != null) {
                    onBttonClickListener.positiveClicked();
                }
                final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme needs an installed app that handles it. If none exists,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // listing as an https page instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    /**
     * Turns on DOM storage and the HTML5 application cache, allows file access, keeps the default
     * cache mode and sets the custom user agent. It reads the settings field, so it must run after
     * setWebViewSettings has assigned it.
     */
    private void enableHTML5AppCache() {

        settings.setDomStorageEnabled(true);

        // Set cache size to 8 mb
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        // The cache directory is built from the package name. For example, package "a.b" gives
        // "/data/data/a.b/cache".
        String appCachePath = activity.getPackageName() + "/cache";
        settings.setAppCachePath("/data/data/" + appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses a cached response while it is valid under its HTTP headers and goes to
        // the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(ua);
    }

    /**
     * Assigns the settings field first, because enableHTML5AppCache, called further down,
     * dereferences it.
     */
    private void setWebViewSettings() {

        settings = webViewMandatoryCOntent.getSettings();
        settings.setJavaScriptEnabled(true);

        webViewMandatoryCOntent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewMandatoryCOntent.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();

        webViewMandatoryCOntent.setWebViewClient(new WebViewClient() {


            // Returns true for every URL, so the WebView never hands a link to another app. A tel:
            // link reloads the current page instead of dialling, and any other URL is loaded into
            // this same view.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("LOG", "28072015  URL " + "shouldOverrideUrlLoading" + " " + url);
                if (url.startsWith("tel:")) {
                    view.reload();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v("LOG", "28072015  URL " + "onLoadResource" + " " + url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG", "28072015  URL " + "onReceivedLoginRequest" + " " + args);
            }

            // The spinner is hidden both here and in onReceivedError, so a failed load does not
            // leave it running; onPageStarted shows it again for each new page.
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                progressBarMandatory.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.v("LOG", "28072015  URL " + "onPageStarted" + " " + url);
                progressBarMandatory.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBarMandatory.setVisibility(View.GONE);
            }
        });


    }


}
