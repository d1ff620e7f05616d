/*
 * Binds a list of HealthNetworkModel feed items to rows built from three layouts, picking the
 * layout from each item's numeric type string. getView inflates a new row or reuses a recycled one
 * and gets its holder from the row tag. It then calls one of three binder methods, which fill
 * text, counts and images and attach click listeners. Those listeners lead to doLike, doShare, the
 * comments screen or a detail screen, and act only on items whose status is "ENABLED". Like and
 * share results change the networkModels list, which the caller also holds, and redraw the list.
 * Binding the last row asks the timeline fragment to load the next page.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.dialog.FourViewDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.HealthNetworksDetailViewArticle;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.HealthNetworksDetailViewPost;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.networkfragment.HealthNetworksMyTimeLine;
import com.privonex.health.hp.modules.HealthNetworks.wraper.WraperClassTypeOne;
import com.privonex.health.hp.modules.HealthNetworks.wraper.WraperClassTypeThree;
import com.privonex.health.hp.modules.HealthNetworks.wraper.WraperClassTypeTwo;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import java.util.ArrayList;

import app.util.AppUtils;

/**
 * Each row reads its data from networkModels by position at bind time and again at click time, so
 * the list and the positions must stay in step while rows are on screen.
 */
public class HealthNetworksListAdapter extends BaseAdapter {

    /**
     * Supplies resources, colors and strings, starts the detail and comment screens, and is the
     * context for every DoAction request.
     */
    public BaseActivity         activity;
    /**
     * Holds the same list object the constructor received, with no copy. doLike may remove entries
     * from it, and the fragment's later pages are read from it, so every change must be followed
     * by notifyDataSetChanged.
     */
    public ArrayList<HealthNetworkModel> networkModels;
    /**
     * Created once from the activity in the constructor and reused for each new row.
     */
    public LayoutInflater layoutInflater;
    /**
     * Only used to request the next page when the last row is bound.
     */
    public HealthNetworksMyTimeLine healthNetworksFragment;

    @Override
    public int getItemViewType(int position) {

        // Parses the model's type string on every call, so a non-numeric type throws
        // NumberFormatException out of getView. ListView requires the result to lie between 0 and
        // getViewTypeCount() - 1, which limits type strings to "0" through "3".
        int i = Integer.parseInt(networkModels.get(position).getType());
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each of these four types, so a convertView
        // handed back for a position was built for that position's type. getView's tag casts rely
        // on this.
        return 4;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list directly, so any removal in doLike shrinks the
        // list on the next redraw.
        return networkModels.size();
    }

    @Override
    public Object getItem(int position) {
        return networkModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. Rows are matched to data only by position, never by id.
        return 0;
    }

    @Override
    public View getView(final int positoin, View convertView, ViewGroup viewGroup) {
        // Starting from convertView means a recycled row is returned as it is, and only its
        // contents are rebound.
        View view = convertView;
        // Exactly one of these three holders is set, the one matching the row's type. The other
        // two stay null and are never passed on.
        WraperClassTypeOne    wraperClassForListTypeOne = null;
        WraperClassTypeTwo    wraperClassForListTypeTwo = null;
        WraperClassTypeThree  wraperClassForListTypeThree = null;



        // A new row needs its layout inflated and its holder created. The holder is stored as the
        // view tag, so later reuse reads it back instead of searching the layout again.
        if (convertView == null) {

            // The parsed int is turned back into a string for comparison. For example, type "2"
            // parses to 2 and becomes "2" again, so it matches the second branch.
            if ((getItemViewType(positoin) + "").equals("1")) {
                // Inflating with a null parent means the layout's root layout parameters are not
                // resolved against the list view.
                view = layoutInflater.inflate(R.layout.adapter_health_network_row_type_1, null);
                wraperClassForListTypeOne = new WraperClassTypeOne(view);
                view.setTag(wraperClassForListTypeOne);
            } else if ((getItemViewType(positoin) + "").equals("2")) {
                view = layoutInflater.inflate(R.layout.adapter_health_network_row_type_2, null);
                wraperClassForListTypeTwo = new WraperClassTypeTwo(view);
                view.setTag(wraperClassForListTypeTwo);

            } else if ((getItemViewType(positoin) + "").equals("3")) {
                view = layoutInflater.inflate(R.layout.adapter_health_network_row_type_3, null);
                wraperClassForListTypeThree = new WraperClassTypeThree(view);
                view.setTag(wraperClassForListTypeThree);

            }

        } else {

            // A reused row already carries its holder in the tag. The cast matches because
            // ListView returns only views of the same view type.
            if ((getItemViewType(positoin) + "").equals("1")) {
                wraperClassForListTypeOne = (WraperClassTypeOne) convertView.getTag();
            } else if ((getItemViewType(positoin) + "").equals("2")) {
                wraperClassForListTypeTwo = (WraperClassTypeTwo) convertView.getTag();

            } else if ((getItemViewType(positoin) + "").equals("3")) {
                wraperClassForListTypeThree = (WraperClassTypeThree) convertView.getTag();


            }
        }


        // Binding runs for both new and reused rows. Each binder must therefore set or reset every
        // view it touches, or a recycled row would still show the earlier item's values.
        if ((getItemViewType(positoin) + "").equals("1")) {
            setTYpeOneValueInView(wraperClassForListTypeOne, networkModels.get(positoin) , positoin);

        } else if ((getItemViewType(positoin) + "").equals("2")) {
            setTYpeTwoValueInView(wraperClassForListTypeTwo , networkModels.get(positoin)  , positoin);

        } else if ((getItemViewType(positoin) + "").equals("3")) {
            setTYpeThreeValueInView(wraperClassForListTypeThree ,networkModels.get(positoin) , positoin );

        }


        /**
         * LOADING NEXT SET OF FEEDS
         */
        if(networkModels.size() == positoin + 1 ) {
            // This runs when the row at the last index is bound, passing the current size as the
            // next start index. For example, with 20 items, binding position 19 calls
            // loadNextIndex(20). It runs again whenever that last row is rebound, such as after
            // notifyDataSetChanged.
            healthNetworksFragment.loadNextIndex(networkModels.size());
        }

        return view;
    }

    /************************************************************** TYPE_ONE ******************************************************************************/

    private void setTYpeOneValueInView(final WraperClassTypeOne wraperClassForListTypeOne, final HealthNetworkModel healthNetworkModel, final int positoin) {


        // Type-one rows show the item's own title in bold, the name, the snippet and a relative
        // time computed from the created value.
        wraperClassForListTypeOne.getTextViewTitle().setText(healthNetworkModel.getTitle());
        wraperClassForListTypeOne.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);

        wraperClassForListTypeOne.getTextViewDrOrClinicName().setText(healthNetworkModel.getName());
        // Tapping the name opens the profile of the item found at this position when the tap
        // happens, not the model bound here.
        goToDrProfileAction(wraperClassForListTypeOne.getTextViewDrOrClinicName(),positoin);

        wraperClassForListTypeOne.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());
        wraperClassForListTypeOne.getTextViewDate().setText(AppUtils.getTimeAgo(healthNetworkModel.getCreated()));



        // Only "POST" items show the posted-an-article label. The else branch hides it again,
        // because a recycled row may still have it visible from an earlier item.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {

            wraperClassForListTypeOne.getTextViewTypeBasedText().setText(activity.getResources().getString(R.string.health_networks_posted_an_article));
            wraperClassForListTypeOne.getTextViewTypeBasedText().setVisibility(View.VISIBLE);

        } else  {
            wraperClassForListTypeOne.getTextViewTypeBasedText().setVisibility(View.GONE);
        }



        // "ARTICLE" items hide the title-text block and show the second name and date views
        // instead. Every other type restores the first layout, so recycled rows never keep the
        // article arrangement.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {

            wraperClassForListTypeOne.getTitleTextBaseLayout().setVisibility(View.GONE);
            wraperClassForListTypeOne.getTextViewDrOrClinicName2().setVisibility(View.VISIBLE);
            wraperClassForListTypeOne.getTextViewDate2().setVisibility(View.VISIBLE);

            wraperClassForListTypeOne.getTextViewDrOrClinicName2().setText(healthNetworkModel.getName());
            wraperClassForListTypeOne.getTextViewDate2().setText(AppUtils.getTimeAgo(healthNetworkModel.getCreated()));

        } else  {
            wraperClassForListTypeOne.getTitleTextBaseLayout().setVisibility(View.VISIBLE);
            wraperClassForListTypeOne.getTextViewDrOrClinicName2().setVisibility(View.GONE);
            wraperClassForListTypeOne.getTextViewDate2().setVisibility(View.GONE);

        }

        // A count of "0" shows only blank spaces, and any other count gets the same seven spaces
        // appended. For example, "3" becomes "3       ". A zero share count shows an empty string.
        wraperClassForListTypeOne.getTextViewComment().setText(healthNetworkModel.getCommentCount().equalsIgnoreCase("0") ? "       " : healthNetworkModel.getCommentCount() + "       "  );
        wraperClassForListTypeOne.getTextViewShare().setText(healthNetworkModel.getShareCount().equalsIgnoreCase("0") ? "" :  "" + healthNetworkModel.getShareCount()  );

        try {
            // The like figure is the sum of the like and agree counts. For example, "2" and "1"
            // show "3       ". If either count is not numeric, the exception is caught and the
            // like text is left unchanged.
            int sum = Integer.parseInt(healthNetworkModel.getLikeCount()) + Integer.parseInt(healthNetworkModel.getAgreeCount());
            if (sum == 0)
                wraperClassForListTypeOne.getTextViewLike().setText("       ");
            else
                wraperClassForListTypeOne.getTextViewLike().setText(sum + "       ");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

         // The like icon is the ImageView with id textViewOne inside the like container. It is
         // looked up on every bind rather than held in the holder.
         ImageView textImageView = (ImageView) wraperClassForListTypeOne.getLikeCountLl().findViewById(R.id.textViewOne);
        // The current user's liked flag picks both the icon and the label color, so the two always
        // change together.
        if (healthNetworkModel.isItemLikedUser()) {
            textImageView.setImageResource(R.drawable.hn_like_active_icon);
            wraperClassForListTypeOne.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
        } else {
            textImageView.setImageResource(R.drawable.hn_like_icon);
            wraperClassForListTypeOne.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
        }

        // Listeners are set again on every bind. This replaces the listener left by a recycled
        // row's earlier item, so taps act on the item now shown.
        wraperClassForListTypeOne.getLikeCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items with status "ENABLED" (compared ignoring case) accept actions. Any
                // other status, such as a removed item, opens the sorry dialog instead.
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    // The raw like count is passed, not the like-plus-agree sum shown on screen,
                    // and doLike adjusts that raw count.
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin, networkModels.get(positoin));
                } else {
                    showDialogSorry();
                }
            }
        });

        wraperClassForListTypeOne.getShareCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);
                } else {
                    showDialogSorry();
                }
            }
        });

        wraperClassForListTypeOne.getCommentCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    startCommentsOnItem(healthNetworkModel, positoin);
                } else {
                    showDialogSorry();
                }
            }
        });


        // Images depend on post type: "POST" and "HEALTH_TIP" use imageDet, and "ARTICLE" uses
        // contentImage. For any other type both image views keep whatever the recycled row last
        // showed.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {

            String imageDet  =  healthNetworkModel.getImageDet();


            // A null value, an empty string or the literal text "null" all count as no image. In
            // that case the view is hidden and loadImage gets an empty string.
            if (imageDet == null || imageDet.length() == 0 || imageDet.equalsIgnoreCase("null")) {
                wraperClassForListTypeOne.getImageViewDet().setVisibility(View.GONE);
                wraperClassForListTypeOne.getImageViewDet().loadImage("", 2);
            } else {
                wraperClassForListTypeOne.getImageViewDet().setVisibility(View.VISIBLE);
                wraperClassForListTypeOne.getImageViewDet().loadImage(imageDet, 2);
            }
            // The error and loading drawables are fields on CachedImageView. They are assigned
            // here after loadImage has already been called.
            wraperClassForListTypeOne.getImageViewDet().imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
            wraperClassForListTypeOne.getImageViewDet().loadingImage        = R.drawable.loading_icon_long;
            wraperClassForListTypeOne.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);

            String url = healthNetworkModel.getProfileImg();

            // The profile image follows the same three absent cases as the content image. The view
            // is never hidden and only gets an empty string.
            if (url == null || url.length() == 0 || url.equalsIgnoreCase("null")) {
                wraperClassForListTypeOne.getImageViewProfieImage().loadImage("", 2);

            } else {
                wraperClassForListTypeOne.getImageViewProfieImage().loadImage(url, 2);
            }
            // For "POST" this sets the _2 error drawable, but the shared assignment after the
            // branches replaces it for all type-one rows.
            wraperClassForListTypeOne.getImageViewProfieImage().imageOnLoadingError = R.drawable.default_doctor_icon_on_error_2;
            wraperClassForListTypeOne.getImageViewProfieImage().loadingImage        = R.drawable.loading;
            wraperClassForListTypeOne.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);


        } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {


            String title  =  healthNetworkModel.getTitle();
            String contentImage = healthNetworkModel.getContentImage();



            if (contentImage == null || contentImage.length() == 0 || contentImage.equalsIgnoreCase("null")) {
                wraperClassForListTypeOne.getImageViewDet().setVisibility(View.GONE);
                wraperClassForListTypeOne.getImageViewDet().loadImage("",  2);
            } else {
                wraperClassForListTypeOne.getImageViewDet().setVisibility(View.VISIBLE);
                wraperClassForListTypeOne.getImageViewDet().loadImage(contentImage, 2);
            }
            wraperClassForListTypeOne.getImageViewDet().imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
            wraperClassForListTypeOne.getImageViewDet().loadingImage        = R.drawable.loading_icon_long;
            wraperClassForListTypeOne.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);

            String url = healthNetworkModel.getProfileImg();

            if (url == null || url.length() == 0 || url.equalsIgnoreCase("null")) {
                wraperClassForListTypeOne.getImageViewProfieImage().loadImage("", 2);

            } else {
                wraperClassForListTypeOne.getImageViewProfieImage().loadImage(url, 2);
            }
            wraperClassForListTypeOne.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);


        } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP")) {

            String imageDet  =  healthNetworkModel.getImageDet();

            // Health tips with no image are only hidden. Unlike the other branches, loadImage is
            // not called with an empty string.
            if (imageDet == null || imageDet.length() == 0 || imageDet.equalsIgnoreCase("null")) {
                wraperClassForListTypeOne.getImageViewDet().setVisibility(View.GONE);
            } else {
                wraperClassForListTypeOne.getImageViewDet().setVisibility(View.VISIBLE);
                wraperClassForListTypeOne.getImageViewDet().loadImage(imageDet, 2);
            }
            wraperClassForListTypeOne.getImageViewDet().imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
            wraperClassForListTypeOne.getImageViewDet().loadingImage        = R.drawable.loading_icon_long;
            wraperClassForListTypeOne.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);


            String url = healthNetworkModel.getProfileImg();

            if (url == null || url.length() == 0 || url.equalsIgnoreCase("null")) {
                wraperClassForListTypeOne.getImageViewProfieImage().loadImage("", 2);

            } else {
                wraperClassForListTypeOne.getImageViewProfieImage().loadImage(url, 2);
            }
            wraperClassForListTypeOne.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

        }

        // This runs after every branch, so the type-one profile image always ends with these error
        // and loading drawables, whatever the branch set.
        wraperClassForListTypeOne.getImageViewProfieImage().imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
        wraperClassForListTypeOne.getImageViewProfieImage().loadingImage        = R.drawable.loading;


            // A row tap opens the article detail screen for "ARTICLE" items and the post detail
            // screen for every other type. The screen receives the model and the position as
            // extras, so the model must be Serializable or Parcelable.
            wraperClassForListTypeOne.getBase_rel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    Intent intent = null;

                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                        intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                    } else {
                        intent = new Intent(activity, HealthNetworksDetailViewPost.class);
                    }
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("POSITION", positoin);
                    activity.startActivity(intent);

                    // The view is recorded after the detail screen starts, and its response is
                    // ignored.
                    viewItem(healthNetworkModel.getItemId(), positoin);
                } else {
                    showDialogSorry();
                }
            }
        });



    }



    /************************************************************** TYPE_TWO ******************************************************************************/

    private void setTYpeTwoValueInView(final WraperClassTypeTwo wraperClassTypeTwo, final HealthNetworkModel healthNetworkModel, final int positoin) {

        // Type two shows the author in the name slot and the item's name in a separate view. The
        // profile link, however, is attached to the author view.
        wraperClassTypeTwo.getTextViewTitle().setText(healthNetworkModel.getTitle());
        wraperClassTypeTwo.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);

        wraperClassTypeTwo.getTextViewDrOrClinicName().setText(healthNetworkModel.getAuthor());
        goToDrProfileAction(wraperClassTypeTwo.getTextViewDrOrClinicName(),positoin);

        wraperClassTypeTwo.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());
        // The main date uses the created value, while the like date further down uses the modified
        // value.
        wraperClassTypeTwo.getTextViewDate().setText(AppUtils.getTimeAgo(healthNetworkModel.getCreated()));

        wraperClassTypeTwo.getDrName().setText(healthNetworkModel.getName());




        // Only "POST" items set the label. For other types the text keeps its layout default or
        // the value from a recycled row.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {
            wraperClassTypeTwo.getTextViewTypeBasedText().setText(" @" + activity.getResources().getString(R.string.health_networks_Privonex));
        }



        // The action picks the caption and the top icon for "LIKE", "COMMENT" and "REPOST". Any
        // other action leaves both as they were.
        if (healthNetworkModel.getAction().equalsIgnoreCase("LIKE")) {
            wraperClassTypeTwo.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
            wraperClassTypeTwo.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        } else if (healthNetworkModel.getAction().equalsIgnoreCase("COMMENT")) {
            wraperClassTypeTwo.getLikeText().setText(activity.getResources().getString(R.string.health_networks_comment_this_article));
            wraperClassTypeTwo.getImageViewIconTop().setBackgroundResource(R.drawable.hn_comment_icon);
        } else if (healthNetworkModel.getAction().equalsIgnoreCase("REPOST")) {
            wraperClassTypeTwo.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
            wraperClassTypeTwo.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);
        }


        // The like icon and color handling is the same as in type one: the liked flag sets both.
        ImageView textImageView = (ImageView) wraperClassTypeTwo.getLikeCountLl().findViewById(R.id.textViewOne);

        if (healthNetworkModel.isItemLikedUser()) {
            textImageView.setImageResource(R.drawable.hn_like_active_icon);
            wraperClassTypeTwo.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
        } else {
            textImageView.setImageResource(R.drawable.hn_like_icon);
            wraperClassTypeTwo.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
        }

        wraperClassTypeTwo.getLikeCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    // Like, share and comment taps on type-two rows follow the same "ENABLED" rule
                    // as type one, showing the sorry dialog otherwise.
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin, networkModels.get(positoin));
                } else {
                    showDialogSorry();
                }
            }
        });

        wraperClassTypeTwo.getShareCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);
                } else {
                    showDialogSorry();
                }
            }
        });


        wraperClassTypeTwo.getCommentCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    startCommentsOnItem(healthNetworkModel, positoin);
                } else {
                    showDialogSorry();
                }
            }
        });

        String imageDet  =  healthNetworkModel.getImageDet();
        String contentImage  =  healthNetworkModel.getContentImage();
        String title = healthNetworkModel.getTitle();


        // imageDet is used first and contentImage is the fallback. With both absent, the view is
        // hidden. For example, a null imageDet with a real contentImage shows the content image.
        if(imageDet == null || imageDet.length() == 0 || imageDet.equalsIgnoreCase("null")) {

            if(contentImage == null || contentImage.length() == 0 || contentImage.equalsIgnoreCase("null")) {
                wraperClassTypeTwo.getImageViewDet().setVisibility(View.GONE);
            } else {
                wraperClassTypeTwo.getImageViewDet().setVisibility(View.VISIBLE);
                wraperClassTypeTwo.getImageViewDet().loadImage(contentImage, 2);
            }

        } else {
            wraperClassTypeTwo.getImageViewDet().setVisibility(View.VISIBLE);
            wraperClassTypeTwo.getImageViewDet().loadImage(imageDet, 2);
        }
        wraperClassTypeTwo.getImageViewDet().imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
        wraperClassTypeTwo.getImageViewDet().loadingImage        = R.drawable.loading_icon_long;
        wraperClassTypeTwo.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_CROP);


        String url = healthNetworkModel.getProfileImg();

        // Absent profile URLs load an empty string, and the view stays visible.
        if  (url == null || url.length() == 0 || url.equalsIgnoreCase("null")) {
            wraperClassTypeTwo.getImageViewProfieImage().loadImage("", 2);
        } else {
            wraperClassTypeTwo.getImageViewProfieImage().loadImage(url, 2);
        }

        wraperClassTypeTwo.getImageViewProfieImage().imageOnLoadingError = R.drawable.default_doctor_icon_on_error_2;
        wraperClassTypeTwo.getImageViewProfieImage().loadingImage        = R.drawable.loading;
        wraperClassTypeTwo.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);


        // The same blank-padding rules as type one apply to the comment, share and like counts.
        wraperClassTypeTwo.getTextViewComment().setText(healthNetworkModel.getCommentCount().equalsIgnoreCase("0") ?"       ":healthNetworkModel.getCommentCount() + "       ");
        wraperClassTypeTwo.getTextViewShare().setText(healthNetworkModel.getShareCount().equalsIgnoreCase("0") ? "": "" + healthNetworkModel.getShareCount());
        try {
            int sum = Integer.parseInt(healthNetworkModel.getLikeCount()) + Integer.parseInt(healthNetworkModel.getAgreeCount());
            if (sum == 0)
                wraperClassTypeTwo.getTextViewLike().setText("       ");
            else
                wraperClassTypeTwo.getTextViewLike().setText(sum + "       ");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The like-date view shows the relative time of the modified value.
        wraperClassTypeTwo.getTextViewLikeDate().setText(AppUtils.getTimeAgo(healthNetworkModel.getModified()));


        // The row tap follows the same rule as type one: article detail for "ARTICLE", post detail
        // otherwise, then a recorded view.
        wraperClassTypeTwo.getBase_rel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    Intent intent = null;
                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                        intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                    } else {
                        intent = new Intent(activity, HealthNetworksDetailViewPost.class);
                    }
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("POSITION", positoin);
                    activity.startActivity(intent);
                    viewItem(healthNetworkModel.getItemId(), positoin);
                } else {
                    showDialogSorry();
                }
            }
        });

    }

    /************************************************************** TYPE_THREE ******************************************************************************/

    private void setTYpeThreeValueInView(final WraperClassTypeThree wraperClassTypeThree, final HealthNetworkModel healthNetworkModel, final int positoin) {

        // Type three carries two profile images. This first one uses getProfileImg, and the second
        // further down uses getProfileImg2.
        String url = healthNetworkModel.getProfileImg();

        if (url == null || url.length() == 0 || url.equalsIgnoreCase("null")) {
            wraperClassTypeThree.getImageViewProfieImage().loadImage("", 2);
        } else {
            wraperClassTypeThree.getImageViewProfieImage().loadImage(url, 2);
        }

        wraperClassTypeThree.getImageViewProfieImage().imageOnLoadingError = R.drawable.default_doctor_icon_on_error_2;
        wraperClassTypeThree.getImageViewProfieImage().loadingImage        = R.drawable.loading;
        wraperClassTypeThree.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);


        // As in type two, only "POST" items set the label text.
        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {
            wraperClassTypeThree.getTextViewTypeBasedText().setText(" @" + activity.getResources().getString(R.string.health_networks_Privonex));
        }


        // The comment, share and like counts use the same formatting and parse-failure handling as
        // the other row types.
        wraperClassTypeThree.getTextViewComment().setText(healthNetworkModel.getCommentCount().equalsIgnoreCase("0") ? "       " : healthNetworkModel.getCommentCount() + "       "  );
        wraperClassTypeThree.getTextViewShare().setText(healthNetworkModel.getShareCount().equalsIgnoreCase("0") ? "" : "" + healthNetworkModel.getShareCount() );

        try {
            int sum = Integer.parseInt(healthNetworkModel.getLikeCount()) + Integer.parseInt(healthNetworkModel.getAgreeCount());
            if (sum == 0)
                wraperClassTypeThree.getTextViewLike().setText("       ");
            else
                wraperClassTypeThree.getTextViewLike().setText(sum + "       ");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The actions here are "LIKE", "AGREE" and "REPOST", and "AGREE" reuses the like icon with
        // its own caption. Unlike type two, "COMMENT" is not handled.
        if (healthNetworkModel.getAction().equalsIgnoreCase("LIKE")) {
            wraperClassTypeThree.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
            wraperClassTypeThree.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        } else if (healthNetworkModel.getAction().equalsIgnoreCase("AGREE")) {
            wraperClassTypeThree.getLikeText().setText(activity.getResources().getString(R.string.health_networks_agreed_to_this_article));
            wraperClassTypeThree.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        } else if (healthNetworkModel.getAction().equalsIgnoreCase("REPOST")) {
            wraperClassTypeThree.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
            wraperClassTypeThree.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);
        }


        ImageView textImageView = (ImageView) wraperClassTypeThree.getLikeCountLl().findViewById(R.id.textViewOne);
        if (healthNetworkModel.isItemLikedUser()) {
            textImageView.setImageResource(R.drawable.hn_like_active_icon);
            wraperClassTypeThree.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
        } else {
            textImageView.setImageResource(R.drawable.hn_like_icon);
            wraperClassTypeThree.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
        }

        wraperClassTypeThree.getLikeCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin, networkModels.get(positoin));
                } else {
                    // On type-three rows, like, share and comment taps on a disabled item show a
                    // short toast with the detail text. The row tap uses the dialog.
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det), Toast.LENGTH_SHORT);

                }
            }
        });

        wraperClassTypeThree.getShareCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det), Toast.LENGTH_SHORT);


                }

            }
        });

        wraperClassTypeThree.getCommentCountLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {
                    startCommentsOnItem(healthNetworkModel, positoin);
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det), Toast.LENGTH_SHORT);

                }
            }
        });


        // The name view shows the item's name and opens the profile of the item at this position.
        wraperClassTypeThree.getTextViewName().setText(healthNetworkModel.getName());
        goToDrProfileAction(wraperClassTypeThree.getTextViewName(),positoin);

        // Prefixing "" turns a null repost comment into the text "null". The plain setText of the
        // same value just below gets the null itself.
        wraperClassTypeThree.getTextViewTitle().setText("" + healthNetworkModel.getRepostComment());

        // The relative time here comes from created2. The original post's date below is formatted
        // from created.
        wraperClassTypeThree.getTextViewCreated().setText(AppUtils.getTimeAgo(healthNetworkModel.getCreated2()));


        wraperClassTypeThree.getTextViewrepostComment().setText(healthNetworkModel.getRepostComment());

        // url is reused for the second profile image, with the same three absent cases.
        url = healthNetworkModel.getProfileImg2();



        if  (url == null || url.length() == 0 || url.equalsIgnoreCase("null")) {
            wraperClassTypeThree.getImageViewProfieImage2().loadImage("", 2);
        } else {
            wraperClassTypeThree.getImageViewProfieImage2().loadImage(url, 2);

        }

        wraperClassTypeThree.getImageViewProfieImage2().imageOnLoadingError = R.drawable.default_doctor_icon_on_error_2;
        wraperClassTypeThree.getImageViewProfieImage2().loadingImage        = R.drawable.loading;
        wraperClassTypeThree.getImageViewProfieImage2().setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The original created value is formatted with pattern "dd MMM yyyy": two-digit day, short
        // month name and four-digit year. The zone argument is null.
        wraperClassTypeThree.getTextViewDate().setText(AppUtils.formatTimestampInZone(healthNetworkModel.getCreated(), "dd MMM yyyy", null));

        // The embedded original post shows its title in bold, its author and its snippet.
        wraperClassTypeThree.getTextViewTitle2().setText(healthNetworkModel.getTitle());
        wraperClassTypeThree.getTextViewTitle2().setTypeface(Typeface.DEFAULT_BOLD);
        wraperClassTypeThree.getTextViewAuthor().setText(healthNetworkModel.getAuthor());

        wraperClassTypeThree.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());
        // The row tap follows the same rule as the other types and shows the sorry dialog for
        // disabled items.
        wraperClassTypeThree.getBase_rel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED")) {

                    Intent intent = null;
                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                        intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                    } else {
                        intent = new Intent(activity, HealthNetworksDetailViewPost.class);
                    }
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("POSITION", positoin);
                    activity.startActivity(intent);
                    viewItem(healthNetworkModel.getItemId(), positoin);

                } else {
                      showDialogSorry();

                }

            }
        });


    }

    private void goToDrProfileAction(TextView textView, final int positoin) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read from the list when the tap happens, so the profile opened
                // belongs to whatever item now sits at this position.
                new DoAction(activity).goToDrProfile(networkModels.get(positoin));
            }
        });
    }


    /**
     * Sends a like or unlike request through DoAction. A failure changes nothing, and on success
     * the response body is not read.
     */
    private void doLike(String itemId, final String likeCount, final int positoin, final HealthNetworkModel healthNetworkModel) {
        DoAction doAction = new DoAction(activity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(String error) {

            }

            private void parseApiResponse(String response) {
                // The result is computed from the likeCount captured when the tap happened, not
                // from the model's current value.
                int likeC = 0;
                if (networkModels.get(positoin).isItemLikedUser()) {
                    // An unlike lowers the count by one and clears the flag. For example, "5"
                    // becomes "4". A non-numeric count throws here.
                    likeC = Integer.parseInt(likeCount) - 1;
                    networkModels.get(positoin).setLikeCount(likeC + "");
                    networkModels.get(positoin).setIsItemLikedUser(false);

                    // Items whose action is "LIKE" are taken out of the list entirely when
                    // unliked.
                    if (networkModels.get(positoin).getAction().equalsIgnoreCase("LIKE")) {
                        // ArrayList.remove(Object) removes the first entry equal to the model
                        // captured at tap time, not necessarily the entry at positoin.
                        networkModels.remove(healthNetworkModel);
                    }

                } else {
                    // A like raises the count by one and sets the flag. For example, "5" becomes
                    // "6".
                    likeC = Integer.parseInt(likeCount) + 1;
                    networkModels.get(positoin).setLikeCount(likeC + "");
                    networkModels.get(positoin).setIsItemLikedUser(true);
                }
                // Redraws every visible row, so the icon, color and count change, or the row
                // disappears after a removal.
                notifyDataSetChanged();
            }
        });
        // The liked flag is read before the response changes it, which tells DoAction whether this
        // is a like or an unlike. The item's post type label goes with it.
        doAction.doLike(networkModels.get(positoin).isItemLikedUser(), itemId, likeCount, AppUtils.getPostTypeLabel(networkModels.get(positoin)), "");
    }

    /**
     * Sends a share request. A failure changes nothing, and success raises the stored share count.
     */
    private void doShare(String itemId, final String shareCount, final int positoin) {
        DoAction doAction = new DoAction(activity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(String error) {

            }

            private void parseApiResponse(String response) {
                // The new count is the one captured at tap time plus one. For example, "2" becomes
                // "3". A non-numeric count throws NumberFormatException.
                int shareC = Integer.parseInt(shareCount) + 1;
                networkModels.get(positoin).setShareCount(shareC + "");
                notifyDataSetChanged();
            }
        });
        // The model is read from the list at tap time and passed to DoAction.
        doAction.doShare(itemId, networkModels.get(positoin), "");
    }

    private void startCommentsOnItem(HealthNetworkModel healthNetworkModel, int positoin) {
        // Opens the comments screen with the model and position as extras. As with the detail
        // screens, the model must be Serializable or Parcelable.
        Intent intent = new Intent(activity, CommentsOnItem.class);
        intent.putExtra("MODEL", healthNetworkModel);
        intent.putExtra("POSITION", positoin);
        activity.startActivity(intent);
    }



    public void showDialogSorry() {
        // The four labels fill the dialog's four text slots in order: title, detail, an empty
        // third slot and the OK button text.
        String[] labels = new String[] { activity.getResources().getString(R.string.health_networks_dialog_sorry_title), activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det),"",activity.getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok) };
        // The colors match the labels by index, so both arrays must keep four entries in the same
        // order.
        int[] colors = new int[] { activity.getResources().getColor(R.color.app_label_color), activity.getResources().getColor(R.color.app_label_color_secondary), activity.getResources().getColor(R.color.app_dialog_label_color), activity.getResources().getColor(R.color.app_dialog_label_color) };

        // Both callbacks are empty. The dialog only informs the user and its buttons trigger
        // nothing here.
        FourViewDialog fourViewDialog = new FourViewDialog(activity, labels, colors,
        new FourViewDialog.FourViewListener() {

            @Override
            public void positiveClicked() {
            }

            @Override
            public void negativeClicked() {

            }
        });
        // The popup is shown through the helper with 0 as its first argument, along with the
        // dialog's window.
        WindowDialogHelper.showColoredPopup(0, fourViewDialog.getWindow(), fourViewDialog);
    }

    /**
     * Records a view of the item. The response is passed to a parser that does nothing, and
     * failures are ignored.
     */
    private void viewItem(String itemId, int position) {
        DoAction doAction = new DoAction(activity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(String error) {

            }

            private void parseApiResponse(String response) {
            }
        });
        doAction.viewItem(itemId, position);
    }

    public void refreshList() {
        // Lets callers that changed the shared list themselves, for example after loading the next
        // page, redraw the rows.
        notifyDataSetChanged();
    }

    /**
     * The list reference is kept as given, so items the caller appends to it appear after the next
     * notifyDataSetChanged.
     */
    public HealthNetworksListAdapter(BaseActivity activity, ArrayList<HealthNetworkModel> networkModels, HealthNetworksMyTimeLine healthNetworksFragment) {
        this.activity = activity;
        this.networkModels = networkModels;
        // The inflater is taken from the activity, so new rows use the activity's theme.
        this.layoutInflater = LayoutInflater.from(activity);
        this.healthNetworksFragment = healthNetworksFragment;
    }
}
