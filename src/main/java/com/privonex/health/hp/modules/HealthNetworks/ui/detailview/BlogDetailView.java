/*
 * Shows one health post or health tip fetched from the server. onCreate binds the views, reads the
 * item id and type from the intent, and requests the item; the live response is parsed into the
 * shared blogs field, which setDetails, the share buttons and the gallery taps all read.
 * setDetails fills in the title, author, date, image or YouTube thumbnail views and the HTML body.
 * Images embedded in the body come from getDrawable and LoadImage: they show a placeholder first,
 * then swap in the downloaded bitmap and re-set the text so it is drawn.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseActivity;
import app.dialog.YouTubeDialog;
import api.ContinuousCareController;
import app.util.AppUtils;
import app.config.ApiEndpoints;
import app.session.AppPrefs;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedBoxImageView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.BlogResources;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogDetailView extends BaseActivity implements Html.ImageGetter {
    private TextViewBase textViewTitle;
    private SmallTextView textViewTypeBasedText;
    private SmallTextView textViewDate;
    private TextViewBase textViewDescription;
    private Activity activity;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivLinkedin;
    private LinearLayout ivShare;
    /**
     * Item id from the "ITEMID" extra, or "" when absent; it becomes the last path segment of the
     * request URL.
     */
    private String ID;
    /**
     * Raw "TYPE" extra; it picks the header text and is sent as the type query parameter.
     */
    private String TYPE;
    private CachedBoxImageView ivProfile;
    private ImageView ivVideo;
    private CachedBoxImageView ivImage2;
    /**
     * Id of the most recent YouTube resource passed to setYoutube. The play-button listener reads
     * this field when tapped, so with several videos the last one set is the one opened.
     */
    public String videoId = "";
    /**
     * Header text, post or tip, used as the action bar title and as the gallery title.
     */
    private String HEADER;
    /**
     * Parsed item; null until a live response has been parsed successfully, and replaced on each
     * successful parse.
     */
    private Blogs blogs;
    private ImageView imgShare;
    private View seperatorView;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_blog_detail_ui;
    }

    @Override
    public String getActivityId() {
        return "BlogDetailView";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.blog_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = BlogDetailView.this;
        init();
        setExtras();
        setAction();
    }

    public void init() {
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewTypeBasedText = findViewById(R.id.textViewTypeBasedText);
        textViewDate = findViewById(R.id.textViewDate);
        textViewDescription = findViewById(R.id.textViewDescription);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivLinkedin = findViewById(R.id.ivLinkedin);
        ivShare = findViewById(R.id.ivShare);
        ivProfile = findViewById(R.id.ivProfile);
        ivVideo = findViewById(R.id.ivVideo);
        ivImage2 = findViewById(R.id.ivImage2);
        imgShare = findViewById(R.id.imgShare);
        seperatorView = findViewById(R.id.sep);
        // FIT_XY stretches each loaded image to the view's bounds, ignoring its aspect ratio.
        ivProfile.setScaleType(ImageView.ScaleType.FIT_XY);
        ivImage2.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void setExtras() {
        // With no extras at all, no title is set and no request is made, so the screen stays
        // empty.
        if (getIntent().getExtras() != null) {
            ID = getIntent().getExtras().getString("ITEMID", "");
            TYPE = getIntent().getExtras().getString("TYPE", "");
            // The match ignores case, so "post" and "Post" both get the post header; any other
            // value, including "", gets the tip header.
            if (TYPE.equalsIgnoreCase("POST")) {
                HEADER = activity.getString(R.string.HealthPost);
            } else {
                HEADER = activity.getString(R.string.HealthTip);
            }
            setActionBarTitle(HEADER);
            callBlogServerCall();
        }
    }

    private void callBlogServerCall() {
        // The URL is built as blogUrl + userId + "/" + id + "?type=" + type. For example, id 42
        // and type POST end in "/42?type=POST".
        String url = ApiEndpoints.blogUrl + AppPrefs.getUserId(AppController.instance) + "/" + ID +
                "?type" +
                "=" + TYPE;
        ContinuousCareController controller = new ContinuousCareController(activity, url, getProgressViewLayout());
        // Only responseFromLive acts; the cached response and the error callbacks do nothing, so
        // the screen is filled from live data alone.
        controller.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                try {
                    // uuid, title, author, created, post and type are read with getString, which
                    // throws if a key is missing. The outer catch then skips setDetails, so
                    // nothing is shown.
                    JSONObject json = new JSONObject(response);
                    blogs = new Blogs();
                    blogs.setUuid(json.getString("uuid"));
                    blogs.setTitle(json.getString("title"));
                    blogs.setAuthor(json.getString("author"));
                    blogs.setDateCreated(json.getString("created"));
                    blogs.setPost(json.getString("post"));

                    if (AppUtils.hasValue(json,
                            "profileUrl")) {
                        blogs.setProfileUrl(json.getString("profileUrl"));
                    }
                    if (AppUtils.hasValue(json,
                            "profileFullUrl")) {
                        blogs.setProfileFullUrl(json.getString("profileFullUrl"));
                    }
                    blogs.setType(json.getString("type"));
                    // Resource parsing has its own try. A malformed resource entry leaves the list
                    // unset, but setDetails still runs and shows the text fields.
                    try {
                        ArrayList<BlogResources> blogResources = new ArrayList<>();
                        // Two response shapes are accepted. "blogResources" is an array of objects
                        // carrying their own attachmentType and sourceUrl. "resources" is an array
                        // of plain URL strings. When both are present, "blogResources" is used.
                        if (AppUtils.hasValue(json,
                                "blogResources")) {
                            JSONArray jsonArray = json.getJSONArray
                                    ("blogResources");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BlogResources blogResources1 = new BlogResources();
                                //1-Image 3-youTube Links
                                blogResources1.setAttachmentType(jsonObject.getInt("attachmentType"));
                                blogResources1.setSourceUrl(jsonObject.getString("sourceUrl"));
                                blogResources.add(blogResources1);
                            }
                        } else if (AppUtils.hasValue(json,
                                "resources")) {
                            JSONArray jsonArray = json.getJSONArray
                                    ("resources");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BlogResources blogResources1 = new BlogResources();
                                //1-Image 3-youTube Links
                                if (jsonArray.getString(i).contains(".youtube.com")) {
                                    blogResources1.setAttachmentType(3);
                                } else
                                    blogResources1.setAttachmentType(1);

                                blogResources1.setSourceUrl(jsonArray.getString(i));
                                blogResources.add(blogResources1);
                            }
                        }

                        blogs.setBlogResourcesArrayList(blogResources);
                    } catch (Exception e) {
                    }
                    setDetails();

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

    private void setDetails() {

        textViewTitle.setText(Html.fromHtml(blogs.getTitle()));
        textViewTypeBasedText.setText(Html.fromHtml(activity.getResources().getString(R
                .string.blog_by) + " " +
                blogs.getAuthor()));
        seperatorView.setVisibility(View.VISIBLE);
        // Only the text before the first space of the created value is formatted, so a trailing
        // time part is dropped.
        textViewDate.setText(AppUtils.formatDateString(blogs.getDateCreated().split(" ")[0], "dd MMM yyyy", "dd-MMM-yyyy"));

        ivVideo.setVisibility(View.GONE);
        // Colour and share-row visibility change only when type has a value. Otherwise both keep
        // their layout defaults.
        if (AppUtils
                .isValidString(blogs.getType())) {
            if (blogs.getType().equals("HEALTHTIP")){
                textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color_secondary));
                ivShare.setVisibility(View.GONE);
            }else {
                textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                ivShare.setVisibility(View.VISIBLE);
            }
        }

        try {
            // The media views are set inside a try; any exception here hides ivProfile, and the
            // body text below is still set.
            if (!blogs.getBlogResourcesArrayList().isEmpty()) {
                ivProfile.setVisibility(View.VISIBLE);
                //1-Image 3-youTube Links
                if (blogs.getBlogResourcesArrayList().size() == 1) {
                    BlogResources resource = blogs
                            .getBlogResourcesArrayList().get(0);
                    final String url = resource.getSourceUrl();
                    if (resource.getAttachmentType() == 3) {
                        setYoutube(url);
                    } else {
                        ivVideo.setVisibility(View.GONE);
                        ivProfile.imageOnLoadingError = R.drawable.blog_default;
                        ivProfile.loadingImage = R.drawable.loading;
                        ivProfile.loadImage(url, 2);
                        ivProfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<Attachments> urls = new ArrayList<>();
                                Attachments attachments = new Attachments();
                                attachments.setUrl(url);
                                attachments.setTitle(url);
                                urls.add(attachments);
                                AppUtils
                                        .openGallery(activity, urls, HEADER);
                            }
                        });

                    }
                } else {
                    // With several resources, a resource at index 0 targets ivProfile and every
                    // later one targets ivImage2. The index counts videos too, so later images
                    // replace one another in ivImage2, and the last load call decides what shows.
                    // Every image tap opens the same gallery of all collected images.
                    final ArrayList<Attachments> urls = new ArrayList<>();
                    for (int i = 0; i < blogs.getBlogResourcesArrayList().size(); i++) {
                        BlogResources resource = blogs
                                .getBlogResourcesArrayList().get(i);
                        final String url = resource.getSourceUrl().toString();

                        if (resource.getAttachmentType() == 3) {
                            // A video here also loads its thumbnail into ivProfile, so it can
                            // replace an image loaded there at index 0, or be replaced by one.
                            setYoutube(url);
                        } else {
                            //1-Image 3-youTube Links
                            Attachments attachments = new Attachments();
                            attachments.setUrl(url);
                            attachments.setTitle(url);
                            urls.add(attachments);
                            CachedBoxImageView target = i == 0 ? ivProfile : ivImage2;
                            target.setVisibility(View.VISIBLE);
                            target.imageOnLoadingError = R.drawable.blog_default;
                            target.loadingImage = R.drawable.loading;
                            target.loadImage(url, 2);
                            target.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils
                                            .openGallery(activity, urls, HEADER);
                                }
                            });
                        }
                    }
                }
            } else {
                ivProfile.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ivProfile.imageOnLoadingError = R.drawable.blog_default;
            ivProfile.loadingImage = R.drawable.loading;
            ivProfile.setVisibility(View.GONE);
            e.printStackTrace();
        }
        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
        String postText = "";
        // Line breaks, tabs and carriage returns are removed outright, not turned into spaces, so
        // line layout in the body comes only from its HTML tags.
        postText = blogs.getPost().trim()
                .replace("\n", "")
                .replace("\t", "")
                .replace("\r", "");
        // Passing this as the ImageGetter makes each img tag in the body call getDrawable, which
        // starts a background download per image.
        Spanned spandText = Html.fromHtml(postText, this, null);
        textViewDescription.setText(spandText);
        AppUtils.LinkClickListener linkClickListener = new AppUtils.LinkClickListener() {
            @Override
            public void onLinkClicked(String url) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                BlogDetailView.this.startActivity(browserIntent);
            }
        };
        // Make every http(s) address in the description clickable
        String descriptionText = textViewDescription.getText().toString();
        // The pattern matches http or https in any case, followed by characters other than space,
        // comma, quotes, > ] or ). The last character also cannot be a full stop, so an address
        // that ends a sentence stops before the stop.
        Matcher matcher = Pattern.compile("([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])")
                .matcher(textViewDescription.getText());
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Each pass copies the current text, keeping the spans already added, and adds one
            // LinkSpan. When the loop ends, every match carries a span that opens the address in a
            // browser through linkClickListener.
            SpannableString spannable = new SpannableString(textViewDescription.getText());
            AppUtils.LinkSpan linkSpan = new AppUtils.LinkSpan();
            // Offsets from the matcher index into descriptionText, which was taken from the same
            // text, so the substring is exactly the matched address.
            linkSpan.url = descriptionText.substring(start, end);
            linkSpan.listener = linkClickListener;
            spannable.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewDescription.setText(spannable);
        }
        textViewDescription.setLinksClickable(true);
        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
        textViewDescription.setFocusable(false);
    }

    public void setYoutube(final String url) {
        ivVideo.setVisibility(View.VISIBLE);
        // Stores the id in the shared field read by the play-button listener, then loads YouTube's
        // public thumbnail for that id into ivProfile, with the same placeholder and error images
        // as plain images.
        videoId = AppUtils.getYoutubeVideoId(url);
        String imgurl = "https://img.youtube.com/vi/" +
                videoId + "/0.jpg";
        ivProfile.imageOnLoadingError = R.drawable.blog_default;
        ivProfile.loadingImage = R.drawable.loading;
        ivProfile.loadImage(imgurl, 2);
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog gets the videoId field as it is when tapped, not the url passed to
                // this call.
                final Dialog obj = new YouTubeDialog(activity, videoId);
                obj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                obj.show();
                // The window size is set after show(), making the dialog full width with height
                // fitted to its content.
                obj.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    private void setAction() {
        // Each listener reads blogs when tapped, so a tap before the response is parsed passes
        // null. The three network buttons pass an app package name and a web address to shareBlog.
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareBlog(activity, "com.facebook.katana", "https://www.facebook.com/", blogs);
            }
        });
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareBlog(activity, "com.twitter.android", "https://twitter.com/", blogs);
            }
        });
        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareBlog(activity, "com.linkedin.android", "https://www.linkedin.com/", blogs);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No package and an empty address are passed here, unlike the three network
                // buttons.
                AppUtils.shareBlog(activity, null, "", blogs);
            }
        });
    }


    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * The remaining toolbar and search callbacks required by BaseActivity have no action on this
     * screen.
     */
    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchedString) {

    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable mDrawable = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.loading);
        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        new LoadImage().execute(source, mDrawable);

        return mDrawable;
    }

    /**
     * Downloads one embedded image off the main thread and hands it to the placeholder drawable
     * made for it. Each instance serves exactly one getDrawable call.
     */
    public class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            // The drawable is kept in a field because onPostExecute receives only the bitmap.
            mDrawable = (LevelListDrawable) args[1];
            Log.d("TAG", "doInBackground " + source);
            try {
                InputStream is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Any failure to open or read the address returns null, and the placeholder stays at
            // the loading level.
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            Log.d("TAG", "onPostExecute drawable " + mDrawable);
            Log.d("TAG", "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // Wide bitmaps are resized to the screen rather than to their own size. For
                // example, a 1080x1920 screen gives bounds of 1020 by 640. Narrower bitmaps keep
                // their pixel size.
                if (bitmap.getWidth() >= 1000) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    mDrawable.setBounds(0, 0, width - 60, height / 3);
                } else {
                    mDrawable.setBounds(0, 0, bitmap
                            .getWidth(), bitmap.getHeight());
                }
                mDrawable.setLevel(1);
                // Setting the text again refreshes the TextView so the loaded image is drawn
                CharSequence t = textViewDescription.getText();
                textViewDescription
                        .setText(t);
            }
        }
    }
}
