/*
 * Shows one WebView that loads a web page with the stored auth token in its query string.
 * onCreateView inflates the layout, keeps the WebView in a static field, applies the settings and
 * starts the load. setWebViewSettings turns on JavaScript, DOM storage, the HTML5 app cache and a
 * fixed user agent. It also installs a WebViewClient that keeps http and https navigation inside
 * the view, shows tel: links as a toast and logs page events. The URL of the last finished page is
 * kept in a second static field.
 */
package com.privonex.health.hp.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;

public class TestWebViewClass extends Fragment {
    /**
     * Static, so it always holds the view from the most recently created instance, whichever
     * fragment made it.
     */
    public static WebView webView;
    /**
     * Updated by onPageFinished. It stays empty until the first page finishes loading.
     */
    public static String webViewLoadurl="";
    WebSettings settings;
    String userAgent="Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36\t(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

    public static TestWebViewClass newInstance(String somedata) {
        TestWebViewClass f = new TestWebViewClass();

        Bundle args = new Bundle();
        args.putString("somedata", "somedata");
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getString("somedata");
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_web_view_test_class_view, container, false);
        webView = (WebView) v.findViewById(R.id.webViewTest);
        // The settings are applied before loadUrl so that the first request already uses the user
        // agent, the cache mode and JavaScript.
        setWebViewSettings();
        webView.loadUrl("https://m.healthapp.example?token=" + AppPreference.getAuthToken(getActivity())+"#loadPhr");
        return v;
    }

    /**
     * Runs from setWebViewSettings after settings has been assigned. It calls getActivity, so the
     * fragment must be attached. The cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, kept under
     * the app's package directory.
     */
    private void enableHTML5AppCache() {
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath("/data/data/" + getActivity().getPackageName() + "/cache");
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(userAgent);
    }

    private void setWebViewSettings() {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // Enable JavaScript
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        enableHTML5AppCache();
        // The client is installed before onCreateView calls loadUrl, so the first page already
        // gets these callbacks.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("LOG","28072015  URL shouldOverrideUrlLoading "+url);
                // Returning true means the view never loads the URL by itself. http and https
                // links are loaded again with an explicit loadUrl, tel: links show a toast and
                // reload the current page, and any other scheme is dropped.
                if (url.startsWith("tel:")) {
                    Toast.makeText(getActivity(), "" + url, Toast.LENGTH_SHORT).show();
                    view.reload();
                    return true;
                } else if (url.startsWith("https:") || url.startsWith("http:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                Log.v("LOG","28072015  URL onLoadResource "+url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                Log.v("LOG","28072015  URL onReceivedLoginRequest "+args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("LOG","28072015  URL onPageFinished");
                // Records the URL of every finished page, including those loaded through
                // shouldOverrideUrlLoading.
                webViewLoadurl=url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("LOG","28072015  URL onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("LOG", "Error: " + description);
                // Errors can arrive after the fragment has detached, so the toast is shown only
                // while an activity is present.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

}
