/*
 * Opens a document whose path arrives in the FILE intent extra, under a custom action bar whose
 * back callback closes the screen. onCreate reads the path and builds the action bar, which
 * supplies progressViewLayout, then passes the path to AppUtils.openPdfViewer and afterwards
 * configures the WebView. The WebView client shows the progress view while a page loads, hides it
 * when loading finishes or fails, and keeps all navigation inside the same WebView. The menu, back
 * and search callbacks overridden from BaseActivity do nothing.
 */
package com.privonex.health.hp.modules.docviewer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.base.BaseActivity;
import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.util.AppUtils;

import com.privonex.health.hp.R;

public class DocumentViewer extends BaseActivity {

    public View progressViewLayout;
    public WebView webViewDocView;
    /**
     * Stays empty unless the launching intent carries a non-null FILE extra.
     */
    public String filePath = "";
    public WebSettings settings;

    @Override
    public String getActivityId() {
        return "DocumentViewer";
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_document_viewer_ui;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon,R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    private void setUpActionBar() {
        // The listener set on this action bar finishes the activity from its back callback, unlike
        // the empty BaseActivity override of the same name.
        CustomActionBar customActionBar = new CustomActionBar(DocumentViewer.this);
        customActionBar.setLeftIcon(R.drawable.logo_back, 0 ,0, 0);


        customActionBar.setTitle(R.string.document_viewer_title_bar_text);
        // progressViewLayout is assigned only here, so setUpActionBar must run before the WebView
        // client can show or hide it.
        progressViewLayout = customActionBar.progressView;


        customActionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks guard against a missing extras bundle and a missing FILE key, either of
        // which leaves filePath empty.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getString("FILE")!=null){
            filePath = getIntent().getExtras().getString("FILE");
        }
        // Order matters: the action bar supplies the progress view used by the WebView client, and
        // init finds the WebView that setWebViewSettings then configures.
        setUpActionBar();
        init();
        setAction();
        setWebViewSettings();
        AppUtils.hideKeyboard(DocumentViewer.this);
    }

    private void init() {
        webViewDocView = (WebView) findViewById(R.id.webViewDocView);
        webViewDocView.getSettings().setJavaScriptEnabled(true);
        // The path goes to AppUtils.openPdfViewer with this activity before the WebView client
        // below is installed.
        AppUtils.openPdfViewer(filePath,DocumentViewer.this);
    }

    private void setAction() {
    }


    private void setWebViewSettings(){
        settings = webViewDocView.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewDocView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewDocView.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();
        webViewDocView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hiding the progress view both when a page finishes and on error means a failed
                // load does not leave it showing.
                progressViewLayout.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressViewLayout.setVisibility(View.GONE);
                // The toast shows the error description the WebView passes in.
                Toast.makeText(DocumentViewer.this, "Oh no! "
                        + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every requested URL is loaded in this same WebView, and returning true tells the
                // WebView the request was handled, so links do not open in another app.
                view.loadUrl(url);
                return true;
            }
        });

    }

    private void enableHTML5AppCache() {
            // Only three settings change here: DOM storage on, file access off, and the default
            // cache mode.
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    }
}
