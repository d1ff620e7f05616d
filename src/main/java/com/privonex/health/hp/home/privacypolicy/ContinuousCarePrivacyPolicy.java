/*
 * Shows a remote privacy policy page in a WebView, under a custom action bar whose back icon
 * closes the screen. onCreate calls init, which finds the WebView, sets it up and starts loading
 * the page. It then calls setUpActionBar, which builds the action bar and gives its progress
 * layout to the base class. The remaining base-class callbacks here are empty or return fixed
 * values.
 */
package com.privonex.health.hp.home.privacypolicy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;

import listeners.ContinuousCareWebViewClient;

public class ContinuousCarePrivacyPolicy extends BaseActivity
{

    public RelativeLayout progressLayout;
    public WebView webView;
    public WebSettings webSettings;
    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The page load starts in init, before setUpActionBar registers the progress layout
        // through setProgressViewLayout, so any code that reaches that layout early may find it
        // unset.
        init();
        setUpActionBar();

    }

    /**
     * This activity-level back callback does nothing; the action bar's back press is handled by
     * the listener set in setUpActionBar, which calls finish.
     */
    @Override
    public final void onBackButtonCLick()
    {

    }

    @Override
    public final void onSearchButtonClick(String searchText)
    {

    }

    @Override
    public final String getActivityId()
    {
        return "ContinuousCarePrivacyPolicy";
    }

    @Override
    public final void searchBackClicked()
    {

    }

    @Override
    public final void searchInitialClicked()
    {

    }

    @Override
    public final void onMenuMainButtonClick()
    {

    }

    @Override
    public final void onMenuItemButtnCalick()
    {

    }

    public final void setUpActionBar()
    {

        CustomActionBar actionBar = new CustomActionBar(this);
        // Only the first slot gets an icon; a 0 in the other three slots leaves them without one.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.privacypolicy_title_bar_text);

        // The action bar's own progress layout is kept in a field and handed to the base class, so
        // later code reading the progress view gets this layout.
        progressLayout = actionBar.progressLayout;
        setProgressViewLayout(progressLayout);

        actionBar.setListener(new CustomActionBar.ActionBarListener()
        {
            @Override
            public void onSearchButtonClick(String searchText)
            {
            }

            @Override
            public void onBackButtonCLick()
            {
                // Closing the activity returns to whichever screen opened the policy.
                finish();
            }

            @Override
            public void onMenuMainButtonClick()
            {
            }

            @Override
            public void onMenuItemButtnCalick()
            {
            }
        });

    }

    @Override
    public final int setActionBarTitle()
    {
        return 0;
    }

    @Override
    public final int[] setToolBarIcons()
    {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    public final void init()
    {
        webView = (WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        // The remote page gets JavaScript and DOM storage, while file access stays off so the page
        // cannot read local files through file URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        // LOAD_DEFAULT lets the WebView reuse cached copies of the page as the HTTP cache headers
        // allow.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // ContinuousCareWebViewClient receives this activity so it can react to page loading events.
        webView.setWebViewClient(new ContinuousCareWebViewClient(this));

        webView.loadUrl("https://www.vendor.example/privacyPolicy_mob");
    }
}
