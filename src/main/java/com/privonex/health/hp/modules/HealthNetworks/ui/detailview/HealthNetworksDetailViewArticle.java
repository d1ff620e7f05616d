/*
 * Shows one health-network article and lets the user like, comment on, share it or open its full
 * link. onCreate builds a HealthNetworkModel in one of two ways: from a serialized MODEL extra, or
 * from separate NODEID, ITEMID and TYPE extras, which is the isPush path. It then runs init,
 * setAction and getDetails in that order. The order matters because setAction and getDetails both
 * use the view fields that init fills. getDetails fetches the item, writes its counts and url into
 * the shared model and the url field, and fills the views. The click listeners read that shared
 * state when tapped and either update it through DoAction callbacks or pass it to the comments or
 * web view screens.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.comments.CommentsOnItem;

import org.json.JSONException;
import org.json.JSONObject;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

public class HealthNetworksDetailViewArticle extends BaseActivity {
    public RipplesButton imageViewLike;
    public RipplesButton imageViewComm;
    public RipplesButton imageViewShare;
    public MediumTextViewSecondary textViewTitle;
    public SmallTextView textViewName;
    public SmallTextView textViewDate;
    public MediumTextViewSecondary textViewPostSnippet;
    public RelativeLayout textViewReadMoreBase;
    public LinkTypeText textViewReadMore;
    public SmallTextView textViewLike;
    public SmallTextView textViewComment;
    public SmallTextView textViewShare;
    /**
     * Shared state for the whole screen: getDetails fills it from the server, doLike and doShare
     * change its liked flag and counts, and it is passed as the MODEL extra to the comments and
     * web view screens.
     */
    public HealthNetworkModel healthNetworkModel;
    public View progressViewLayout;
    public CachedImageView imageViewHealthUser;
    public CachedImageView imageViewDet;
    /**
     * Set only on the MODEL path, from the POSITION extra, where Bundle.getInt gives 0 if the key
     * is missing. On the push path it stays at the int default of 0. It is forwarded unchanged to
     * the follow-on screens.
     */
    public int position;
    /**
     * Stays null until a getDetails response has a "url" key. The read-more check treats both null
     * and the literal text "null" as no link.
     */
    public String url = null;
    /**
     * True when the screen was opened without a MODEL extra. It is forwarded as ISPUSH to the
     * comments and web view screens.
     */
    public boolean isPush = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_networks_detail_view_article_ui;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots; only the first holds a drawable, the back logo.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.home_my_health_networks;
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String searchTxt) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public String getActivityId() {
        return "HealthNetworksDetailViewArticle";
    }

    /**
     * Finds every view this screen uses and sets its placeholder drawables. This must run before
     * setAction attaches listeners and before getDetails writes text or starts image loads, or
     * those calls would hit unset fields.
     */
    public void init() {
        imageViewLike = (RipplesButton) findViewById(R.id.imageViewLike);
        imageViewComm = (RipplesButton) findViewById(R.id.imageViewComm);
        imageViewShare = (RipplesButton) findViewById(R.id.imageViewShare);
        textViewTitle = (MediumTextViewSecondary) findViewById(R.id.textViewAllergyTitle);
        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        textViewName = (SmallTextView) findViewById(R.id.textViewTitle2);
        textViewDate = (SmallTextView) findViewById(R.id.textViewDate);
        textViewPostSnippet = (MediumTextViewSecondary) findViewById(R.id.textViewPostSnippet);

        textViewLike = (SmallTextView) findViewById(R.id.textViewLike);
        textViewComment = (SmallTextView) findViewById(R.id.textViewComment);
        textViewShare = (SmallTextView) findViewById(R.id.textViewShare);

        imageViewHealthUser = (CachedImageView) findViewById(R.id.imageViewHealthUser);
        imageViewDet = (CachedImageView) findViewById(R.id.imageViewDet);
        // The article image is fitted whole inside its bounds, while the author image below is
        // center-cropped.
        imageViewDet.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageViewDet.clearLayoutBackgrounds();

        textViewReadMoreBase = (RelativeLayout) findViewById(R.id.textViewReadMoreBase);
        textViewReadMore = (LinkTypeText) findViewById(R.id.textViewReadMore);

        // The loading and error drawables are set before getDetails calls loadImage, so they are
        // in place for the first load.
        imageViewDet.imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
        imageViewDet.loadingImage = R.drawable.loading_icon_long;

        imageViewHealthUser.imageOnLoadingError = R.drawable.default_doctor_icon_on_error_2;
        imageViewHealthUser.loadingImage = R.drawable.loading;
        imageViewHealthUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These start as empty strings so the analytics params below get "" for any value the
        // chosen branch does not fill. When there are no extras at all, none of the setup inside
        // the if runs.
        String itemId ="", type ="", nodeid ="", from = "";
        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString("FROM", "");
            // A MODEL extra means the caller passed a full model, so itemId is taken from it and
            // no view is reported.
            if(getIntent().getExtras().getSerializable("MODEL")!=null) {
                healthNetworkModel = (HealthNetworkModel) getIntent().getExtras().getSerializable("MODEL");
                position = getIntent().getExtras().getInt("POSITION");
                itemId = healthNetworkModel.getItemId();
                init();
                setAction();
                getDetails();
            }else {
                // Without a model, a minimal one is built from three separate extras, and
                // getDetails fills the remaining fields from the server. Only this path calls
                // viewItem, with a view count of 0.
                isPush = true;
                nodeid = getIntent().getExtras().getString("NODEID");
                itemId = getIntent().getExtras().getString("ITEMID");
                type = getIntent().getExtras().getString("TYPE");
                healthNetworkModel = new HealthNetworkModel();
                healthNetworkModel.setNodeId(nodeid);
                healthNetworkModel.setItemId(itemId);
                healthNetworkModel.setPoatType(type);
                init();
                setAction();
                getDetails();
                viewItem(itemId, 0);
            }
        }

        // The returned event's params map gets the item id, a post-type label derived from the
        // model, and the FROM extra.
        Analytics.AnalyticsEvent eventHealthNetworkStreamClicked = trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_CLICKED);
        eventHealthNetworkStreamClicked.params.put("id", itemId);
        String mPostType = AppUtils.getPostTypeLabel(healthNetworkModel);
        eventHealthNetworkStreamClicked.params.put("type", mPostType);
        eventHealthNetworkStreamClicked.params.put("from", from);


    }

    /**
     * Sends a like or unlike request and, on success, flips the model's liked flag and adjusts
     * likeCount, the count string captured when the button was tapped. For example, with likeCount
     * "4" and the item not yet liked, success sets liked to true, the count to "5" and the blue
     * icon. The label then shows likes plus agrees, so 5 + 2 gives "7   ". Failures are ignored,
     * so the model and views stay unchanged.
     */
    private void doLike(String itemId, final String likeCount) {
        final DoAction doAction = new DoAction(this);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                // The flip happens only after the server succeeds. The new value decides whether
                // the captured count goes up or down.
                healthNetworkModel.setIsItemLikedUser(!healthNetworkModel.isItemLikedUser());

                if (healthNetworkModel.isItemLikedUser()) {
                    int newLikeCount = Integer.parseInt(likeCount) + 1;
                    healthNetworkModel.setLikeCount(newLikeCount + "");
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
                }
                else {
                    int newLikeCount = Integer.parseInt(likeCount) - 1;
                    healthNetworkModel.setLikeCount(newLikeCount + "");
                    imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
                }

                try {
                    // This local likeCount reads back the count just written to the model, not the
                    // captured parameter. A NumberFormatException from either field leaves the
                    // label as it was.
                    int likeCount = Integer.parseInt(healthNetworkModel.getLikeCount());
                    int agreeCount = Integer.parseInt(healthNetworkModel.getAgreeCount());
                    int total = likeCount + agreeCount;
                    // A zero total shows only three spaces; any other total is followed by three
                    // spaces.
                    if (total == 0)
                        textViewLike.setText("   ");
                    else
                        textViewLike.setText(total + "   ");

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onActionFail(String failureMessage) {
            }
        });
        // The liked flag sent is the state before this tap, because the model is flipped only in
        // the success callback.
        doAction.doLike(healthNetworkModel.isItemLikedUser(), itemId, likeCount, AppUtils.getPostTypeLabel(healthNetworkModel), "detail");
    }

    /**
     * Sends a share request and, on success, adds one to the share count captured at tap time. For
     * example, "3" becomes "4" in the model and "4   " in the label. The blank zero case arises
     * only when the captured count is "-1".
     */
    private void doShare(String item, final String shareCount) {
        final DoAction doAction = new DoAction(this);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                int newShareCount = Integer.parseInt(shareCount) + 1;
                healthNetworkModel.setShareCount(newShareCount + "");
                textViewShare.setText(newShareCount == 0 ? "   " : newShareCount + "   ");
            }

            @Override
            public void onActionFail(String failureMessage) {
            }
        });
        doAction.doShare(item, healthNetworkModel, "detail");
    }

    private void getDetails() {


        // The path is the endpoint followed by the user's node id, the item's node id, the item id
        // and "/0/1". For user node u1, node n2 and item i3 it ends in
        // "u1/n2/i3/0/1?timezoneOffset=" plus the UTC offset from AppUtils.
        String requestUrl = ApiEndpoints.getUserTimelineItemWithProfile + AppPrefs.getUserNodeId(this) + "/" + healthNetworkModel.getNodeId() + "/" + healthNetworkModel.getItemId() + "/0/1?timezoneOffset=" + AppUtils.getUtcOffset() + "&ts=1440062590804";

        ContinuousCareController continuousCareController = new ContinuousCareController(this, requestUrl, progressViewLayout);
        continuousCareController.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String responseString) {
                parseApiResponse(responseString);
            }

            // Proceeds only when "status" equals "0", ignoring case. Model fields are updated
            // first. The views are then filled from the raw JSON, so a field missing from the
            // response keeps its previous model value and view text.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (AppUtils.hasValue(jsonObject, "status")) {
                        if (jsonObject.optString("status").equalsIgnoreCase("0")) {

                            if (AppUtils.hasValue(jsonObject, "response")) {
                                JSONObject jsonObjectResponse = jsonObject.optJSONObject("response");
                                if (AppUtils.hasValue(jsonObjectResponse, "Item")) {
                                    JSONObject item = jsonObjectResponse.optJSONObject("Item");

                                    if (AppUtils.hasValue(item, "isItemLikedUser")) {
                                        // Any value other than "FALSE", ignoring case, such as
                                        // "true" or "1", counts as liked.
                                        if (item.optString("isItemLikedUser").equalsIgnoreCase("FALSE")) {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                        else {
                                            healthNetworkModel.setIsItemLikedUser(true);
                                        }
                                    }
                                    if (AppUtils.hasValue(item, "likeCount")) {
                                        healthNetworkModel.setLikeCount(item.optString("likeCount"));
                                    }
                                    if (AppUtils.hasValue(item, "agreeCount")) {
                                        healthNetworkModel.setAgreeCount(item.optString("agreeCount"));
                                    }
                                    if (AppUtils.hasValue(item, "commentCount")) {
                                        healthNetworkModel.setCommentCount(item.optString("commentCount"));
                                    }
                                    if (AppUtils.hasValue(item, "shareCount")) {
                                        healthNetworkModel.setShareCount(item.optString("shareCount"));
                                    }
                                    if (AppUtils.hasValue(item, "title")) {
                                        healthNetworkModel.setTitle(item.optString("title"));
                                    }
                                    if (AppUtils.hasValue(item, "postSnippet")) {
                                        healthNetworkModel.setPostSnippet(item.optString("postSnippet"));
                                    }
                                    if (AppUtils.hasValue(item, "url")) {
                                        healthNetworkModel.setUrl(item.optString("url"));
                                    }
                                    AppUtils.hasValue(item, "post");
                                    if (AppUtils.hasValue(item, "node")) {
                                        JSONObject node = item.optJSONObject("node");
                                        if (AppUtils.hasValue(node, "HP")) {
                                            JSONObject HP = node.optJSONObject("HP");
                                            AppUtils.hasValue(HP, "name");
                                            AppUtils.hasValue(HP, "designation");
                                            AppUtils.hasValue(HP, "qualification");
                                            AppUtils.hasValue(HP, "profileImg");
                                        }
                                    }


                                    // The title is set on the view directly from the JSON,
                                    // separately from the model update above.
                                    if (AppUtils.hasValue(item, "title")) {
                                        textViewTitle.setText(item.optString("title"));
                                    }

                                    if (AppUtils.hasValue(item, "author")) {
                                        textViewName.setText(item.optString("author"));
                                    }

                                    if (AppUtils.hasValue(item, "created")) {
                                        textViewDate.setText(AppUtils.formatTimestampInZone(item.optString("created"), "dd MMM yyyy", null));
                                    }

                                    // optInt falls back to 0 for a value it cannot read as a
                                    // number. With likeCount 3 and agreeCount 2 the label reads "5
                                    // ", and a zero sum shows four spaces.
                                    int likeCount = 0, agreeCount = 0, mainCount = 0;
                                    if (AppUtils.hasValue(item, "likeCount")) {
                                        likeCount = item.optInt("likeCount", 0);
                                    }
                                    if (AppUtils.hasValue(item, "agreeCount")) {
                                        agreeCount = item.optInt("agreeCount", 0);
                                    }
                                    mainCount = likeCount + agreeCount;

                                    textViewLike.setText(mainCount == 0 ? "    " : mainCount + "   ");


                                    if (AppUtils.hasValue(item, "commentCount")) {
                                        // The comment count is compared as text, so only exactly
                                        // "0" is blanked; any other string is shown followed by
                                        // three spaces.
                                        textViewComment.setText((item.optString("commentCount").equalsIgnoreCase("0")) ? "    " : item.optString("commentCount") + "   ");
                                    }

                                    if (AppUtils.hasValue(item, "shareCount")) {
                                        textViewShare.setText((item.optString("shareCount").equalsIgnoreCase("0")) ? "    " : item.optString("shareCount") + "   ");
                                    }

                                    if (AppUtils.hasValue(item, "image")) {
                                        imageViewHealthUser.loadImage(item.optString("image"), 2);
                                    }

                                    if (AppUtils.hasValue(item, "contentImage")) {

                                        String contentImage = item.optString("contentImage");
                                        // An empty value or the literal text "null" hides the
                                        // article image with GONE, so it takes no layout space.
                                        if (contentImage.length() != 0 && !contentImage.equalsIgnoreCase("null")) {
                                            imageViewDet.loadImage(item.optString("contentImage"), 2);

                                        }
                                        else {
                                            imageViewDet.setVisibility(View.GONE);
                                        }
                                    }
                                    else {

                                        imageViewDet.setVisibility(View.GONE);
                                    }

                                    if (AppUtils.hasValue(item, "url")) {
                                        // Stored in the field so the read-more listener in
                                        // setAction can open it later.
                                        url = item.optString("url");

                                        if (url != null && !url.equalsIgnoreCase("null")) {
                                            textViewReadMore.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            textViewReadMore.setVisibility(View.GONE);
                                        }

                                    }
                                    else {
                                        textViewReadMore.setVisibility(View.GONE);
                                    }


                                    if (AppUtils.hasValue(item, "postSnippet")) {
                                        textViewPostSnippet.setText(item.optString("postSnippet"));
                                    }
                                }
                            }
                            // This runs for any status-"0" response, even one without "Item". In
                            // that case the icon reflects the liked flag the model already had,
                            // for example from the MODEL extra.
                            if (healthNetworkModel.isItemLikedUser()) {
                                imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
                            }
                            else {
                                imageViewLike.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed; the views keep whatever they showed before.
                    e.printStackTrace();
                }
            }


            @Override
            public void responseFromLiveError(String errorMessage) {
            }
        });

    }

    /**
     * Attaches the click handlers. Each handler reads the model and fields when tapped, not when
     * attached, so it sees values written later by getDetails, doLike and doShare.
     */
    private void setAction() {

        textViewReadMore.setOnClickListener(new LinkTypeText.ClickListener() {
            @Override
            public void onClick(View view) {
                // Because url stays null until getDetails succeeds, a tap before then does
                // nothing.
                if (url != null && !url.equalsIgnoreCase("null")) {
                    Intent intent = new Intent(HealthNetworksDetailViewArticle.this, HealthNetworksWebViewDetail.class);
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("ISPUSH", isPush);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("URL", url);
                    startActivity(intent);

                    // Each inner array is a key and value pair: the read-more label text and the
                    // item id.
                    String[][] eventProperties = { {"type",getResources().getString(R.string.Clicked_read_more_button_on_a_stream_item)}, { "Item Id", healthNetworkModel.getItemId()} };
                    setMixPanelEntry(eventProperties);

                }

            }
        });

        imageViewLike.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View rippleView) {
                // Passes the model's current like count string, which the success callback then
                // increments or decrements.
                doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount());
            }
        });

        imageViewComm.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View rippleView) {
                startCommentsOnItem(healthNetworkModel, position);
            }
        });


        imageViewShare.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View rippleView) {
                // Passes the model's current share count, which the success callback increments by
                // one.
                doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount());
            }
        });

        // Lets the snippet text scroll inside its own bounds.
        textViewPostSnippet.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Opens the comments screen with the same MODEL, ISPUSH and POSITION extras that the read-more
     * handler sends to the web view screen.
     */
    private void startCommentsOnItem(HealthNetworkModel healthNetworkModel, int position) {
        Intent intent = new Intent(HealthNetworksDetailViewArticle.this, CommentsOnItem.class);
        intent.putExtra("MODEL", healthNetworkModel);
        intent.putExtra("ISPUSH", isPush);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    /**
     * Reports that the item was viewed. Both success and failure responses are ignored, so nothing
     * on screen changes. It is called only from the push path with a view count of 0.
     */
    private void viewItem(String itemId, int viewCount) {
        final DoAction doAction = new DoAction(this);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
            }

            @Override
            public void onActionFail(String failureMessage) {
            }
        });
        doAction.viewItem(itemId, viewCount);
    }

    /**
     * Back from the toolbar closes this screen.
     */
    @Override
    public void onBackButtonCLick() {
        finish();
    }
}
