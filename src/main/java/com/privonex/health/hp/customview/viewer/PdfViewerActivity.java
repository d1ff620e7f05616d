/*
 * Shows a remote PDF in a WebView by loading it through the Google Docs embedded viewer, and lets
 * the user download the same file. onCreate reads the file path and name from the intent extras
 * and builds a name from the path when none is given, then init configures the WebView and starts
 * loading. A WebViewClient hides one element of the viewer page and keeps the progress view until
 * content has height. Downloads go through setFileDownloadListiner, either from the main menu
 * button or after a permission result in which every permission was granted.
 */
package com.privonex.health.hp.customview.viewer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.ui.StringListHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import download.OpenDownloadedFileListener;

public class PdfViewerActivity extends BaseActivity {

    public final String simpleName = getClass().getSimpleName();

    public static final int DEFAULT_VALUE = 0;

    /**
     * Object that manages the webView.
     */
    public WebView webView;

    /**
     * Object that manages the progressBar.
     */
    public View progressView;

    public String fileName;

    public String filePath;

    @Override
    public final String getActivityId() {
        return "PdfViewerActivity";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_pdf_viewer;
    }

    @Override
    public final int[] setToolBarIcons() {
        return new int[] { R.drawable.logo_back, 0, 0, 0 };
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.pdf_viewer_activity_title_temp;
    }

    @Override
    public final void onBackButtonCLick() {
        finish();
    }

    @Override
    public final void onMenuMainButtonClick() {
        //Download the File
        setFileDownloadListiner(filePath, this, new OpenDownloadedFileListener(this));
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void onSearchButtonClick(String queryText) {

    }

    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get intentExtras
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to an empty string, which sends the name through the
            // derivation below.
            fileName = getIntent().getExtras().getString("fileName", "");
            filePath = getIntent().getExtras().getString("filePath", "");
            if (fileName == null || fileName.equals("")) {
                // The name comes from the last path segment. For filePath
                // a/getfile?id=5&token=9.pdf the segment is getfile?id=5&token=9.pdf. Dropping
                // everything from token on gives getfile?id=5&, and removing ? and & gives
                // getfileid=5. Because filePath ends in .pdf, the suffix is added, giving
                // getfileid=5.pdf.
                String fileArray[] = filePath.split("/");
                if (fileArray.length > 0) {
                    String tempFileName = fileArray[fileArray.length - 1];
                    if (tempFileName.contains("token")) {
                        tempFileName =  tempFileName.substring(0, tempFileName.indexOf("token"));
                    }
                    fileName = tempFileName.replace("?","");
                    fileName = fileName.replace("&","");
                    if (filePath.endsWith(".pdf") && !fileName.endsWith(".pdf")) {
                        fileName = StringListHelper.concat(fileName,".pdf");
                    }
                }
            }

        }

        init();
    }

    /**
     * Initiate the screen
     */
    public final void init() {
        // The fourth icon slot gets the download icon here, while setToolBarIcons declares only
        // the back icon.
        getApplicationActionBar().setIcons(R.drawable.logo_back, 0, 0, R.drawable.vp_payment_download_pdf_icon);
        // bind id
        webView = (WebView) findViewById(R.id.webView);
        //Progress bar view
        progressView = findViewById(R.id.mCircularProgress);
        // get pdf file
        String url = "";

        // With no usable path, the WebView is neither configured nor loaded, and the progress view
        // stays as the layout set it.
        if (filePath != null && !filePath.trim().isEmpty()) {
            url = this.filePath;
            // The path is URL-encoded so that its own ? and & characters stay inside the viewer's
            // url parameter. If encoding failed, url would keep the raw filePath and that would be
            // loaded directly.
            try {
                url = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(filePath, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // setup webView
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The client's onPageFinished does the real work. JavaScript, enabled above, is needed
            // both by the viewer page and by the javascript: URL run there.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    String tag = simpleName;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    //hide an element of the embedded viewer
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b-AeOLfc-b0t70b')[0].style.display='none'; })()");
                    // A page that finishes with zero content height is loaded again from the same
                    // URL, so the progress view is hidden only once something has rendered.
                    if (view.getContentHeight() == 0) {
                        view.loadUrl(url);
                    } else {
                        progressView.setVisibility(View.GONE);
                    }

                }
            });
            webView.loadUrl(url);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code leads to a download, and only when the first result and then
        // every result in the array are granted. An empty array or any denial leaves the file
        // undownloaded, with no message.
        if (requestCode == 1941) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean permissionIsAllowed = true;
                    for (int permission : grantResults) {
                        if (permission == PackageManager.PERMISSION_DENIED) {
                            permissionIsAllowed = false;
                            break;
                        }
                    }

                    // If permission is allowed Proceed with downloading the file
                    if (permissionIsAllowed) {
                        setFileDownloadListiner(filePath, this, new OpenDownloadedFileListener(this));
                    }
                }
            }

        }
    }
}
