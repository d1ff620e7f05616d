/*
 * Fills a ListView with blog entries, one row per Blogs object in the list passed in. Each row
 * shows the title, author, date, a plain-text preview and an image. When the first attached
 * resource has attachment type 3, the row instead loads a video thumbnail that opens a video
 * dialog on tap. For rows whose type is valid, the social icons share the blog through
 * AppUtils.shareBlog, and a tap on the row opens BlogDetailView. Drawing the last row asks the
 * host activity, cast to BlogFragmentNew, to load the next page.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthadapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import app.dialog.YouTubeDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedBoxImageView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.BlogResources;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogDetailView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.BlogFragmentNew;

import java.util.ArrayList;

import app.util.AppUtils;

public class BlogAdapter extends BaseAdapter {

    public LayoutInflater layoutInflater;
    public BaseActivity activity;
    /**
     * The constructor keeps the caller's list itself, not a copy, so after the caller changes it
     * refreshList must be called to redraw.
     */
    public ArrayList<Blogs> blogModelArrayList;

    public BlogAdapter(BaseActivity activity, ArrayList<Blogs> blogModels) {
        this.activity = activity;
        this.blogModelArrayList = blogModels;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return blogModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return blogModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Rows are recycled but there is no holder, so the views are looked up on every bind. Any
        // visibility or listener set for an earlier row must be reset here.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_health_blog, null);
        }
        TextViewBase textViewTitle = (TextViewBase) view.findViewById(R.id.textViewTitle);
        SmallTextView textViewDetailsAuthor = (SmallTextView) view.findViewById(R.id.textViewTypeBasedText);
        SmallTextView textViewDate = (SmallTextView) view.findViewById(R.id.textViewDate);
        TextViewBase textViewDesc = (TextViewBase) view.findViewById(R.id.textViewDescription);
        final ImageView mImageFacebook = (ImageView) view.findViewById(R.id.ivFacebook);
        final ImageView mImageViewTwitter = (ImageView) view.findViewById(R.id.ivTwitter);
        final ImageView mImageViewLinkedin = (ImageView) view.findViewById(R.id.ivLinkedin);
        final ImageView imgShare = (ImageView) view.findViewById(R.id.imgShare);
        final LinearLayout llShare = (LinearLayout) view.findViewById(R.id.ivShare);
        // The title is parsed as HTML so markup renders. The description below is shown with its
        // HTML stripped.
        textViewTitle.setText(Html.fromHtml(blogModelArrayList.get(position).getTitle()));

        textViewDetailsAuthor.setText(Html.fromHtml(activity.getResources().getString(R.string.blog_by)
                + " " + blogModelArrayList.get(position).getAuthor()));
        // Only the text before the first space of the creation string is kept, then passed to
        // AppUtils.formatDateString with the two patterns shown. If there is no space, the whole
        // string is used.
        String date = AppUtils.formatDateString(blogModelArrayList.get(position).getDateCreated().split(" ")[0],
                "dd MMM yyyy", "dd-MMM-yyyy");

        textViewDate.setText(date);
        String description = blogModelArrayList.get(position).getPost().trim();
        textViewDesc.setText(AppUtils.stripHtml(description));
        CachedBoxImageView mImageViewProfile = (CachedBoxImageView) view.findViewById(R.id.ivProfile);
        mImageViewProfile.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final ImageView imageViewThumUrl = (ImageView) view.findViewById(R.id.ivVideo);
        // Hidden by default so a recycled row from a video entry does not keep the play overlay.
        // The type-3 branch shows it again.
        imageViewThumUrl.setVisibility(View.GONE);

        // When the type is empty or invalid, the title uses the default colour, the share row is
        // hidden and the share listeners are cleared.
        if (AppUtils.isValidString(blogModelArrayList.get(position).getType())) {
            // HEALTHTIP rows get the secondary title colour and a hidden share row. Every other
            // valid type shows the share row, and both cases attach the share listeners.
            if (blogModelArrayList.get(position).getType().equals("HEALTHTIP")) {
                textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color_secondary));
                llShare.setVisibility(View.GONE);
            } else {
                textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                llShare.setVisibility(View.VISIBLE);
            }

            // Each social icon passes a target app package name and a web fallback URL to
            // AppUtils.shareBlog. position is captured as final, so the click shares the blog for
            // this row.
            mImageFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.shareBlog(activity, "com.facebook.katana", "https://www.facebook.com/", blogModelArrayList.get(position));
                }
            });

            mImageViewTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.shareBlog(activity, "com.twitter.android", "https://twitter.com/", blogModelArrayList.get(position));
                }
            });

            mImageViewLinkedin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.shareBlog(activity, "com.linkedin.android", "https://www.linkedin.com/", blogModelArrayList.get(position));
                }
            });
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The generic share icon passes a null package and an empty URL rather than
                    // naming a target app.
                    AppUtils.shareBlog(activity, null, "", blogModelArrayList.get(position));
                }
            });
        } else {
            // The listeners are cleared so a recycled row cannot share the blog that was bound to
            // it before.
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color));
            llShare.setVisibility(View.GONE);
            mImageFacebook.setOnClickListener(null);
            mImageViewTwitter.setOnClickListener(null);
            mImageViewLinkedin.setOnClickListener(null);
            imgShare.setOnClickListener(null);
        }

        // Any exception while reading the resources, or a null resource list, falls back to the
        // default blog image.
        try {
            if (!blogModelArrayList.get(position).getBlogResourcesArrayList().isEmpty()) {
                BlogResources resources = (BlogResources) blogModelArrayList.get(position).getBlogResourcesArrayList().get(0);
                String imgUrl = resources.getSourceUrl();

                if (resources.getAttachmentType() == 3) {
                    imageViewThumUrl.setVisibility(View.VISIBLE);
                    final String videoId = AppUtils.getYoutubeVideoId(imgUrl);
                    String thumImgUrl = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
                    // The error and loading drawables are set before loadImage so they apply to
                    // this load.
                    mImageViewProfile.imageOnLoadingError = R.drawable.blog_default;
                    mImageViewProfile.loadingImage = R.drawable.loading;
                    mImageViewProfile.loadImage(thumImgUrl, 2);
                    imageViewThumUrl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog ct = new YouTubeDialog(activity, videoId);
                            ct.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                            ct.show();
                            // The window is resized after show(), giving the dialog full width and
                            // a height that wraps its content.
                            ct.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        }
                    });
                } else {
                    imageViewThumUrl.setVisibility(View.GONE);
                    mImageViewProfile.imageOnLoadingError = R.drawable.blog_default;
                    mImageViewProfile.loadingImage = R.drawable.loading;
                    mImageViewProfile.loadImage(imgUrl, 2);
                }
            } else {
                mImageViewProfile.imageView.setImageResource(R.drawable.blog_default);
            }
        } catch (Exception e) {
            mImageViewProfile.imageView.setImageResource(R.drawable.blog_default);
            e.printStackTrace();
        }

        // Opens the detail screen with the blog's uuid as ITEMID and its type as TYPE.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BlogDetailView.class);
                intent.putExtra("ITEMID", blogModelArrayList.get(position).getUuid());
                intent.putExtra("TYPE", blogModelArrayList.get(position).getType());
                activity.startActivity(intent);
            }
        });

        // Example: with 20 blogs, drawing position 19 calls loadNextIndex(20). This runs on every
        // redraw of the last row, not just the first.
        if (blogModelArrayList.size() == position + 1) {
            // Precondition: the adapter's activity must be a BlogFragmentNew, or this cast throws
            // ClassCastException.
            BlogFragmentNew blogFragment = (BlogFragmentNew) activity;
            blogFragment.loadNextIndex(blogModelArrayList.size());
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }
}
