/*
 * Shows a fixed terms-and-conditions page in a WebView with JavaScript and DOM storage on and file
 * access off, and builds its own CustomActionBar in place of the base title. onCreate runs init,
 * which configures the WebView and loads the page, then setUpActionBar. setUpActionBar sets the
 * bar's title and icons, passes its toolbar layout to the base as the progress view, and wires the
 * bar's back action to finish.
 */
package com.privonex.health.hp.home.termsandconditions;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import listeners.ContinuousCareWebViewClient;
import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;

public class ContinuousCareTermsAndConditions extends BaseActivity {
    public WebView webView;
    public WebSettings webSettings;
    public RelativeLayout toolBarLayout;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_terms_and_conditions;
    }

    @Override
    public final int setActionBarTitle() {
        // Zero means no title resource here; the title is set on the custom bar in setUpActionBar.
        return 0;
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
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit,0};
    }

    @Override
    public final void onBackButtonCLick() {
    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareTermsAndConditions";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setUpActionBar();
    }

    public final void init() {
        webView = (WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Blocks file-scheme access from inside the WebView.
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new ContinuousCareWebViewClient(this));
        webView.loadUrl("https://www.provider.example/continuouscare/terms_and_conditions_mob");
    }
    public final void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setTitle(R.string.terms_and_use__title_bar_text);
        toolBarLayout = customActionBar.toolBarLayout;
        // Hands the custom bar's toolbar layout to the base class as its progress view layout.
        setProgressViewLayout(toolBarLayout);
        customActionBar.setListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                // This is the only back handling in this class that closes the screen.
                finish();
            }
        });
    }
}
