/*
 * Shows pushed content in a WebView. init reads the model and URL from the launching intent's
 * extras, configures the WebView and starts the load. setUpActionBar then builds a CustomActionBar
 * whose back button closes the activity, and registers that bar's progress view with
 * setProgressViewLayout. The WebViewClient callbacks fetch that view through
 * getProgressViewLayout, showing it when a page starts and hiding it when a page finishes or
 * fails. The like and share helpers change counts on the shared healthNetworkModel only after
 * DoAction reports success.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.comments.CommentsOnItem;

public class HealthNetworksPushContentDetailWebView extends BaseActivity {
    /**
     * Stays null unless the extras carry a non-null MODEL, because it is read only inside that
     * check in init.
     */
    public String URL;
    public WebView webView;
    public WebSettings settings;
    public View progressViewLayout ;
    /**
     * Comes from the MODEL extra; the like and share success callbacks change this same object in
     * place.
     */
    public HealthNetworkModel healthNetworkModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setUpActionBar, so the load is already requested when the progress view
        // is registered; the client callbacks look the view up only when they fire.
        init();
        setUpActionBar();
        setAction();

    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back,0,0,0);
        customActionBar.setTitle(R.string.hn_detail);
        progressViewLayout = customActionBar.progressView;
        setProgressViewLayout(progressViewLayout);
        customActionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

    }


    public void init() {

        // The URL extra is read only when MODEL is present, so an intent carrying just a URL
        // leaves URL null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {
            healthNetworkModel = (HealthNetworkModel) getIntent().getExtras()
                    .getSerializable("MODEL");
            URL = getIntent().getExtras().getString("URL");
        }
        webView = (WebView) findViewById(R.id.webView);
        // Settings and the client have to be in place before loadUrl, so that JavaScript, DOM
        // storage and progress handling apply to the first page.
        setWebViewSettings();
        webView.loadUrl(URL);

    }

    private void setAction() {

    }

    private void enableHTML5AppCache() {

        // Lets pages use the browser's localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);

        // Disabled access to files on device
        settings.setAllowFileAccess(false);

        // LOAD_DEFAULT uses cached resources while they are valid and goes to the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void setWebViewSettings() {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        settings.setLoadsImagesAutomatically(true);
        // enableHTML5AppCache works on the settings field, so it must run after settings is
        // assigned above.
        enableHTML5AppCache();


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            // Returning true means WebView does not handle the navigation itself; every link that
            // is not tel:, including links to other hosts, is opened in this same WebView through
            // loadUrl.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone links are not followed; the current page is reloaded instead
                if (url.startsWith("tel:")) {
                    view.reload();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Of the BaseActivity action-bar callbacks in this class, only this one does anything: it
     * finishes the activity, like the CustomActionBar listener does.
     */
    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_networks_push_content;
    }

    @Override
    public String getActivityId() {
        // Returns the same id string as the read-more detail activity.
        return "HealthNetworksWebViewDetail";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the WebView is given an empty URL to load.
        webView.loadUrl("");
    }


            /**
             * Starts CommentsOnItem with the MODEL and POSITION extras, and with ISPUSH set to
             * false.
             */
            private void startCommentsOnItem(HealthNetworkModel healthNetworkModel,int position) {
                Intent intent = new Intent(this,CommentsOnItem.class);
                intent.putExtra("MODEL", healthNetworkModel);
                intent.putExtra("ISPUSH", false);
                intent.putExtra("POSITION", position);
                startActivity(intent);
            }

            /**
             * On success the liked flag is toggled, and the count is taken from the likeCount
             * argument rather than from the model. For example, with "5" and not liked, the flag
             * becomes true and the count "6"; with "5" and liked, the flag becomes false and the
             * count "4". A failure leaves the model unchanged.
             */
            private void doLike(final String itemId,final String likeCount) {
                DoAction doAction = new DoAction(this);
                doAction.setOnActionListener(new DoAction.DoActionListener() {
                    @Override
                    public void onActionSuccess(String result) {
                        parseApiResponse(result);
                    }

                    @Override
                    public void onActionFail(String result) {

                    }

                    private void parseApiResponse(String result) {

                        // parseApiResponse ignores the response text; on success it only flips the
                        // flag and updates the count.
                        healthNetworkModel.setIsItemLikedUser(!healthNetworkModel.isItemLikedUser());


                        if(healthNetworkModel.isItemLikedUser())
                        {
                            // Integer.parseInt throws NumberFormatException if likeCount is not
                            // decimal integer text.
                            int oldLikeCount = Integer.parseInt(likeCount);
                            int newCount = oldLikeCount+1;
                            healthNetworkModel.setLikeCount(newCount+"");
                        }
                        else
                        {
                            int oldLikeCount = Integer.parseInt(likeCount);
                            int newCount = oldLikeCount-1;
                            healthNetworkModel.setLikeCount(newCount+"");
                        }

                    }
                });
                // The request carries the liked state from before the toggle, because the toggle
                // happens only in the success callback.
                doAction.doLike(healthNetworkModel.isItemLikedUser(), itemId, "", AppUtils.getPostTypeLabel(healthNetworkModel), "push");
            }

            /**
             * There is no toggle for shares, so each successful call sets the model's count to the
             * passed shareCount plus one. For example, "7" becomes "8".
             */
            private void doShare(final String itemId,final String shareCount) {
                DoAction doAction = new DoAction(this);
                doAction.setOnActionListener(new DoAction.DoActionListener() {
                    @Override
                    public void onActionSuccess(String result) {
                        parseApiResponse(result);
                    }

                    @Override
                    public void onActionFail(String result) {

                    }

                    private void parseApiResponse(String result) {
                        int oldLikeCount = Integer.parseInt(shareCount);
                        int newCount = oldLikeCount+1;
                        healthNetworkModel.setShareCount(newCount+"");
                    }
                });
                doAction.doShare(itemId, healthNetworkModel, "push");
            }
        }
