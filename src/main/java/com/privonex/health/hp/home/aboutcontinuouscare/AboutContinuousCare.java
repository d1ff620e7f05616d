/*
 * Shows a static about page in a WebView, built from an HTML string resource with the app version
 * appended, under a custom action bar whose back button closes the screen. onCreate runs the base
 * setup first, then init to configure and fill the WebView, then setUpActionBar, which passes the
 * bar's progress layout to the base class through setProgressViewLayout. The toolbar and search
 * callbacks that BaseActivity requires are left empty here; only the listener attached in
 * setUpActionBar reacts to input.
 */
package com.privonex.health.hp.home.aboutcontinuouscare;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;

import listeners.ContinuousCareWebViewClient;

public class AboutContinuousCare extends BaseActivity {

    /**
     * Public, and null until init has run from onCreate.
     */
    public WebView webView;
    public WebSettings webSettings;
    public RelativeLayout progressLayout;


    @Override
    public final int getLayoutResourceId() {
        return  R.layout.activity_about_continuous_care;

    }
    @Override
    public final int setActionBarTitle() {
        return 0;
    }

    @Override
    public final void onSearchButtonClick(final String searchQuery) {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final int[] setToolBarIcons() {
        // Four slots for the base toolbar; the last holds 0 rather than a drawable id.
        return new int[]{R.drawable.logo_back, R.drawable.search_icon,R.drawable.phr_my_profile_edit,0};
    }

    @Override
    public final void onBackButtonCLick() {

    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareTermsAndConditions";
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init has to come after super.onCreate. If R.id.webView is not in the current view,
        // findViewById returns null and the getSettings call that follows throws.
        init();
        setUpActionBar();

    }

    public final void init() {
        webView = (WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        ContinuousCareWebViewClient continuousCareWebViewClient = new ContinuousCareWebViewClient(AboutContinuousCare.this);
        // The client is attached before loadDataWithBaseURL so that its callbacks already apply to
        // this first load.
        webView.setWebViewClient(continuousCareWebViewClient);

        String aboutSummary = getResources().getString(R.string.about_Continuous_Care);

        String version = AppUtils.getAppVersion(this);


        // The version follows the resource text directly. With version "4.2" the page ends in
        // "v4.2", placed after whatever markup the string holds, including any closing tags.
        aboutSummary = aboutSummary + "v" + version;

        // Both the base URL and the history URL are null. The content is parsed as HTML, so markup
        // characters in the resource or the version are interpreted rather than shown as text.
        webView.loadDataWithBaseURL(null, aboutSummary,"text/html","utf-8", null);
    }

    public final void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setLeftButton(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setTitle(R.string.about_us_title_bar_text);
        // The field stays null until setUpActionBar runs, so anything that reads progressLayout
        // depends on onCreate having finished.
        progressLayout = customActionBar.progressLayout;
        setProgressViewLayout(progressLayout);
        customActionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                // This is the only handler here that does anything: the bar's back button finishes
                // the activity, while the menu, search and item callbacks are empty.
                finish();

            }

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

    }


}
