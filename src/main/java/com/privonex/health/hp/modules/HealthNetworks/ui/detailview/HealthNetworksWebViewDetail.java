/*
 * Shows a health network item's web page with like, comment and share buttons. init reads the
 * model, list position, URL and push flag from the intent extras and configures the WebView. The
 * page itself is loaded in onResume and swapped for an empty URL in onPause, so every return to
 * the activity reloads it. Like and share go through DoAction, and the shared healthNetworkModel
 * changes only in its success callback. That callback redraws the like icon and, when not opened
 * from a push, hands the model to HealthNetworksFragment's list at the stored position. onCreate
 * also tracks a read-more analytics event.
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

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.HealthNetworksFragment;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class HealthNetworksWebViewDetail extends BaseActivity {
    public String URL;
    /**
     * Stays false unless MODEL is present and ISPUSH is true, because Bundle.getBoolean returns
     * false for a missing key and the extra is read only inside the MODEL check.
     */
    public boolean isPush = false;
    public WebView webView;
    public WebSettings settings;
    public View progressViewLayout ;
    public HealthNetworkModel healthNetworkModel;
    public RipplesButton imageViewLike;
    public RipplesButton imageViewComm;
    public RipplesButton imageViewShare;
    /**
     * Read from POSITION, with Bundle.getInt giving 0 when the key is missing. It is forwarded to
     * CommentsOnItem and passed to setListData after a like or share.
     */
    public int position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // setAction must follow init, because it attaches listeners to the buttons that init looks
        // up.
        setAction();

        if(healthNetworkModel != null) {
            // The returned event's values map is filled after tracking starts; both branches track
            // the same event, and only the model branch adds the id and the post-type label.
            Analytics.AnalyticsEvent properties = trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_READ_MORE);
            properties.values.put("id", healthNetworkModel.getItemId());
            properties.values.put("type", AppUtils.getPostTypeLabel(healthNetworkModel));
        } else
            trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_READ_MORE);
    }

    public void init() {

        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {
            healthNetworkModel = (HealthNetworkModel) getIntent().getExtras()
                    .getSerializable("MODEL");
            position = getIntent().getExtras().getInt("POSITION");
            URL = getIntent().getExtras().getString("URL");
            isPush = getIntent().getExtras().getBoolean("ISPUSH");
        }
        webView = (WebView) findViewById(R.id.webView);
        // Only the settings are applied here; the first load happens in onResume, which runs after
        // onCreate.
        setWebViewSettings();

        imageViewLike = (RipplesButton) findViewById(R.id.imageViewLike);
        imageViewComm = (RipplesButton) findViewById(R.id.imageViewComm);
        imageViewShare = (RipplesButton) findViewById(R.id.imageViewShare);

        // The like icon starts out matching the model's liked flag. It stays gray when no model
        // arrived.
        if (healthNetworkModel != null && healthNetworkModel.isItemLikedUser())
            imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
        else
            imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);

    }

    private void setAction() {
        imageViewLike.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                // The id and count are read from the model at click time, so after a successful
                // like the next click sends the updated count.
                doLike(healthNetworkModel.getItemId(),healthNetworkModel.getLikeCount());
            }
        });

        imageViewComm.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                startCommentsOnItem(healthNetworkModel,position);

            }
        });

        imageViewShare.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                doShare(healthNetworkModel.getItemId(),healthNetworkModel.getShareCount());
            }
        });

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_networks_web_view_detail;
    }

    @Override
    public String getActivityId() {
        return "HealthNetworksWebViewDetail";
    }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: pausing loads an empty URL, and resuming loads URL again from the
        // start.
        webView.loadUrl("");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl(URL);
    }

    private void startCommentsOnItem(HealthNetworkModel healthNetworkModel,int position) {
        Intent intent = new Intent(this,CommentsOnItem.class);
        intent.putExtra("MODEL", healthNetworkModel);
        // Forwards the push flag this activity received, unlike the push activity, which always
        // sends false.
        intent.putExtra("ISPUSH", isPush);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    private void enableHTML5AppCache() {

        settings.setDomStorageEnabled(true);

        // Disabled access to files on device
        settings.setAllowFileAccess(false);

        // LOAD_DEFAULT serves cached resources while they are valid and goes to the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void setWebViewSettings() {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);


        settings.setLoadsImagesAutomatically(true);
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

            // Returning true keeps every non-tel link, including links to other hosts, inside this
            // WebView through loadUrl.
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
    public int setActionBarTitle() {
        // The title resource comes from this hook; setToolBarIcons shows only the back icon.
        return R.string.home_my_health_networks;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back,0,0,0};
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String Text) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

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

    /**
     * Example: with likeCount "12" and not liked, the request sends false; on success the flag
     * becomes true, the count "13" and the icon blue. Unliking from "13" gives "12" and a gray
     * icon. A failure changes nothing.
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

                healthNetworkModel.setIsItemLikedUser(!healthNetworkModel.isItemLikedUser());
                if(healthNetworkModel.isItemLikedUser())
                {
                    // Integer.parseInt throws NumberFormatException if likeCount is not decimal
                    // integer text.
                    int oldLikeCount = Integer.parseInt(likeCount);
                    int newCount = oldLikeCount+1;
                    healthNetworkModel.setLikeCount(newCount+"");
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);

                }
                else
                {
                    int oldLikeCount = Integer.parseInt(likeCount);
                    int newCount = oldLikeCount-1;
                    healthNetworkModel.setLikeCount(newCount+"");
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
                }

                // The write-back to the static HealthNetworksFragment instance happens only when
                // the activity was not opened from a push.
                if(!isPush)
                    HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel,position);
            }
        });
        // The liked flag sent is the one from before the toggle, and the current like count
        // travels with the request under the "read more" source label.
        doAction.doLike(healthNetworkModel.isItemLikedUser(), itemId, likeCount, AppUtils.getPostTypeLabel(healthNetworkModel), "read more");
    }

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

            // Each successful share adds one to the passed count, for example "4" becomes "5",
            // with the same push check before the list update.
            private void parseApiResponse(String result) {
                int oldLikeCount = Integer.parseInt(shareCount);
                int newCount = oldLikeCount+1;
                healthNetworkModel.setShareCount(newCount+"");
                if(!isPush)
                HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel,position);
            }
        });
        doAction.doShare(itemId, healthNetworkModel, "read more");
    }
}
