/*
 * Installs, once in init, a single internal WebViewClient and DownloadListener that pass each
 * event on to two optional receivers: the AdvancedWebViewListener from setListener and the client
 * stored by setWebViewClient. The host of the first http or https URL passed to loadUrl is kept in
 * pageHost. shouldOverrideUrlLoading compares each link against it to spot links that leave that
 * host. Each settings helper writes straight to WebSettings or to the process-wide CookieManager.
 */
package com.privonex.health.hp.customview.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * WebView that reports page starts, finishes, errors, downloads and links to other hosts to an
 * AdvancedWebViewListener, and switches geolocation, mixed content and cookies with one call each.
 * The client set with setWebViewClient still receives every callback.
 */
public class AdvancedWebView extends WebView {

    public interface AdvancedWebViewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * Held weakly, so this view does not keep the activity alive.
     */
    protected WeakReference<Activity> activity;
    protected AdvancedWebViewListener listener;
    protected WebViewClient customWebViewClient;
    /**
     * The host of the first page loaded; links to any other host are reported as external.
     */
    protected String pageHost;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Activity activity, AdvancedWebViewListener listener) {
        // Passing a null activity or listener clears the stored one.
        this.activity = activity == null ? null : new WeakReference<>(activity);
        this.listener = listener;
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On older versions the mixed content setting is left unchanged.
            getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is shared by every web view in the process, so this switch affects all of
        // them, not only this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per web view, and only from Lollipop on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The client is stored rather than installed, so the forwarding client from init stays in
        // place and keeps feeding the listener. The stored client is called after the listener for
        // each forwarded event.
        customWebViewClient = client;
    }

    @Override
    public void loadUrl(String url) {
        if (pageHost == null && url != null && url.startsWith("http")) {
            pageHost = Uri.parse(url).getHost();
        }
        super.loadUrl(url);
    }

    protected void init() {
        // JavaScript is on for every instance from construction.
        getSettings().setJavaScriptEnabled(true);
        // Calls the superclass method directly, because the overridden setWebViewClient would only
        // store the client.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The listener is called first and the custom client second, for each page event.
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null && pageHost != null && url != null && url.startsWith("http")
                        && !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    listener.onExternalPageRequest(url);
                }
                // Reporting does not block navigation: the page still loads in this view unless
                // the custom client returns true.
                return customWebViewClient != null && customWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (customWebViewClient != null) {
                    customWebViewClient.onLoadResource(view, url);
                }
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedLoginRequest(view, realm, account, args);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the web view load the resource itself.
                return customWebViewClient != null ? customWebViewClient.shouldInterceptRequest(view, request) : null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return customWebViewClient != null ? customWebViewClient.shouldInterceptRequest(view, url) : null;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (listener != null) {
                    // Nothing is downloaded here; the file name is guessed from the URL, the
                    // Content-Disposition header and the MIME type, then handed on. Without a
                    // listener the request is ignored.
                    listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }
}
