/*
 * Shows one health network post from a serialized HealthNetworkModel that arrives in the launching
 * intent under "MODEL". onCreate reads the model, then init binds the views and sets image
 * placeholders, then getDetails fills them; getDetails writes to fields init assigns, so that
 * order is required. The post body is rendered as HTML in a WebView, and when the model has a
 * usable URL a read-more listener opens HealthNetworksWebViewDetail and records an analytics
 * entry.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

public class BlogPostDetailView extends BaseActivity{
    public HealthNetworkModel healthNetworkModel;
    public MediumTextViewSecondary textViewTitle;
    public SmallTextView textViewName, textViewDate;
    public MediumTextViewSecondary textViewPostSnippet;
    public SmallTextView textViewLike, textViewComment, textViewShare;
    public RipplesButton imageViewLike, imageViewComm, imageViewShare;
    public CachedImageView imageViewHealthUser, imageViewDet;
    public View progressViewLayout;
    public RelativeLayout textViewReadMoreBase;
    public LinkTypeText textViewReadMore;
    /**
     * Shared between getDetails, which sets it from the model, and the read-more click handler,
     * which reads it at click time; it stays null when the model has no URL.
     */
    public String url=null;
    /**
     * isPush and position are forwarded unchanged to the web view detail screen; nothing in this
     * class assigns them, so they keep these initial values unless set from outside.
     */
    public boolean isPush = false;
    public int position;


    /**
     * Looks up every view by id, so it only works once the activity's layout is attached;
     * getDetails relies on each field being set here first.
     */
    public void init() {
        imageViewLike = (RipplesButton) findViewById(R.id.imageViewLike);
        imageViewComm = (RipplesButton) findViewById(R.id.imageViewComm);
        imageViewShare = (RipplesButton) findViewById(R.id.imageViewShare);

        textViewTitle = (MediumTextViewSecondary) findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        textViewName = (SmallTextView) findViewById(R.id.textViewTitle2);
        textViewDate = (SmallTextView) findViewById(R.id.textViewDate);

        textViewPostSnippet = (MediumTextViewSecondary) findViewById(R.id.textViewPostSnippet);

        textViewLike = (SmallTextView) findViewById(R.id.textViewLike);
        textViewComment = (SmallTextView) findViewById(R.id.textViewComment);
        textViewShare = (SmallTextView) findViewById(R.id.textViewShare);

        imageViewHealthUser = (CachedImageView) findViewById(R.id.imageViewHealthUser);
        imageViewDet = (CachedImageView) findViewById(R.id.imageViewDet);
        imageViewDet.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageViewDet.clearLayoutBackgrounds();
        textViewReadMoreBase = (RelativeLayout) findViewById(R.id.textViewReadMoreBase);
        textViewReadMore = (LinkTypeText) findViewById(R.id.textViewReadMore);
        // Placeholder drawables are assigned before getDetails calls loadImage, so they apply to
        // the first load.
        imageViewDet.imageOnLoadingError=R.drawable.default_article_image_icon_on_error;
        imageViewDet.loadingImage=R.drawable.loading_icon_long;
        imageViewHealthUser.imageOnLoadingError=R.drawable.default_doctor_icon_on_error_2;
        imageViewHealthUser.loadingImage=R.drawable.loading;
        imageViewHealthUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }

    private void getDetails() {
        // Three outcomes: a null or empty value hides the image, the literal text "null" in any
        // case (for example "NULL") also hides it, and anything else is loaded.
        if (healthNetworkModel.getImageDet()!=null && !healthNetworkModel.getImageDet().isEmpty()) {
            // This local url shadows the field, so the image URL never reaches the read-more click
            // handler.
            String url=healthNetworkModel.getImageDet();
            if (url.length() != 0 && !url.equalsIgnoreCase("null"))
                imageViewDet.loadImage(url,2);
            else
                imageViewDet.setVisibility(View.GONE);

        } else {
            imageViewDet.setVisibility(View.GONE);
        }

        if (healthNetworkModel.getTitle()!=null && !healthNetworkModel.getTitle().isEmpty()) {
            textViewTitle.setText(healthNetworkModel.getTitle());
        }

        textViewName.setText(healthNetworkModel.getAuthor());

        // Formats the creation timestamp as a two-digit day, abbreviated month name and four-digit
        // year.
        textViewDate.setText(AppUtils.formatTimestampInZone(healthNetworkModel.getCreated(), "dd MMM yyyy", null));



        // The listener is attached only when the model URL is non-null and is not the text "null"
        // in any letter case.
        if (healthNetworkModel.getUrl()!=null){
            url=healthNetworkModel.getUrl();
            if(url!=null && !url.equalsIgnoreCase("null")) {
                setAction();
            }
        }
        // Hidden in every case, whether or not a listener was attached above; its container
        // textViewReadMoreBase is left as the layout defines it.
        textViewReadMore.setVisibility(View.GONE);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(false);
        // With a null base URL the WebView uses about:blank as the base, so relative links and
        // images in the post HTML have no site to resolve against.
        webView.loadDataWithBaseURL(null, healthNetworkModel.getPost(), "text/html",
                "utf-8", null);


        // Only a null value is skipped; an empty string is still passed to loadImage.
        if(healthNetworkModel.getProfileImg()!=null)
            imageViewHealthUser.loadImage(healthNetworkModel.getProfileImg(),2);

    }

    private void setAction(){
        textViewReadMore.setOnClickListener(new LinkTypeText.ClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because the handler reads the url field, not a value
                // captured when the listener was set.
                if (url!=null && !url.equalsIgnoreCase("null")) {
                    Intent intent = new Intent(BlogPostDetailView.this, HealthNetworksWebViewDetail.class);
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("ISPUSH", isPush);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                    String type = getResources().getString(R.string.Clicked_read_more_button_on_a_stream_item);
                    // Each inner array is one key-value pair for the analytics event: the
                    // localized event type and the post's item id.
                    String props[][] = {{"type", type},
                        {"Item Id", healthNetworkModel.getItemId()}};

                        setMixPanelEntry(props);
                }
            }
        });
    }

    /**
     * Sends a view request through DoAction for the given item and vendor ids; a successful
     * response goes to parseApiResponse and a failure does nothing.
     */
    private void viewItem(String hnId , int vendorId) {
        DoAction action = new DoAction(this);
        action.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(String error) {

            }
        });

        action.viewItem(hnId, vendorId);
    }

    private void parseApiResponse(String response) {
    }

    @Override
    public String getActivityId() {
        return "BlogPostDetailView";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_blog_post_detail_view_ui;
    }

    @Override
    public int[] setToolBarIcons() {
        // Only the first slot gets a drawable, the back icon; the other three slots are zero.
        return new int[] { R.drawable.logo_back, 0,
                0, 0 };
    }

    @Override
    public int setActionBarTitle() {
        return R.string.blog_title_bar_text;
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

    @Override
    public void onBackButtonCLick() {
        // The back button closes this screen and returns to whatever launched it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent has no extras or no "MODEL" entry, neither init nor getDetails runs, so
        // the views stay unbound and unfilled.
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("FROM", "");
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                healthNetworkModel = (HealthNetworkModel) getIntent().getExtras().getSerializable("MODEL");
                init();
                getDetails();
            }

        }

    }

}
