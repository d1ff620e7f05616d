/*
 * Binds a list of HealthNetworkModel items into three row layouts for an Android list, choosing
 * the layout from each model's type string ("1", "2" or "3") and keeping each row's holder in the
 * view tag so recycled rows skip the lookup. getView inflates or reuses a row, passes it to one of
 * three setTYpe...ValueInView methods that fill text, images and counts and attach click
 * listeners, and asks the host activity to load more items when the last row is bound. Like,
 * share, comment and row taps first check that the model's status is ENABLED and otherwise show a
 * sorry dialog or toast. Like and share go through DoAction; on success they edit the shared
 * networkModels list in place and call notifyDataSetChanged so the rows redraw with the new
 * counts.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthadapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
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
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogPostDetailView;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.HealthNetworksDetailViewArticle;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.HealthNetworksDetailViewPost;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.BlogFragment;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.HealthNetworksActivity;
import com.privonex.health.hp.modules.HealthNetworks.wraper.WraperClassTypeOne;
import com.privonex.health.hp.modules.HealthNetworks.wraper.WraperClassTypeThree;
import com.privonex.health.hp.modules.HealthNetworks.wraper.WraperClassTypeTwo;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import java.util.ArrayList;

import app.util.AppUtils;

/**
 * Keeps a reference to the caller's list rather than a copy, so changes made by the host or by the
 * like and share callbacks appear after notifyDataSetChanged.
 */
public class ListAdapter extends BaseAdapter
{
    /**
     * Host screen used for inflation, resources, starting detail and comment screens, analytics
     * entries and the load-more callback in getView.
     */
    public BaseActivity activity;
    /**
     * Backing list. Listeners and callbacks look items up by position when they run, not when the
     * row was bound, so the same item must still sit at that position when a tap or server reply
     * arrives.
     */
    public ArrayList<HealthNetworkModel> networkModels;
    /**
     * Built once from the activity so each new row inflates without another lookup.
     */
    public LayoutInflater layoutInflater;

    public ListAdapter(final BaseActivity activity, final ArrayList<HealthNetworkModel> networkModels)
    {
        super();
        this.activity = activity;
        this.networkModels = networkModels;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount()
    {
        // An empty list gives zero rows, so getView never runs and the load-more request in
        // getView is never made from this adapter.
        return networkModels.size();
    }

    @Override
    public Object getItem(final int arg0)
    {
        // Returns the model itself; an index outside the list throws IndexOutOfBoundsException
        // from ArrayList.
        return networkModels.get(arg0);
    }

    @Override
    public long getItemId(final int arg0)
    {
        // Every row reports id 0. BaseAdapter's default hasStableIds is false, so the list does
        // not depend on these ids.
        return 0;
    }


    //Get Total View count.
    @Override public int getViewTypeCount() {
        // Four slots cover view-type values 0 to 3, because getItemViewType returns the parsed
        // type number directly. This file has layouts only for 1, 2 and 3.
        return 4;
    }

    //This Method is used to differentiate between ViewHolder.
    @Override public int getItemViewType(final int position) {return Integer.parseInt(networkModels.get(position).getType());  }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // At most one of these holders is set on any call, the one that matches the row's type.
        WraperClassTypeOne holder1 = null;
        WraperClassTypeTwo holder2 = null;
        WraperClassTypeThree holder3 = null;


        // No recycled row is available, so a layout is inflated for the type and its holder is
        // stored in the tag for later reuse.
        if (convertView == null)
        {
            // The int type is turned into a string before comparing, so type 2 becomes "2" and
            // takes the second branch.
            if ((getItemViewType(position) + "").equals("1")) {
                convertView = layoutInflater.inflate(R.layout.adapter_health_network_row_type_1, null);
                holder1 = new WraperClassTypeOne(convertView);
                convertView.setTag(holder1);

            } else if ((getItemViewType(position) + "").equals("2")) {
                convertView = layoutInflater.inflate(R.layout.adapter_health_network_row_type_2, null);
                holder2 = new WraperClassTypeTwo(convertView);
                convertView.setTag(holder2);
            } else if ((getItemViewType(position) + "").equals("3")) {
                convertView = layoutInflater.inflate(R.layout.adapter_health_network_row_type_3, null);
                holder3 = new WraperClassTypeThree(convertView);
                convertView.setTag(holder3);
            }

        } else
        {
            // A recycled row always comes from a position with the same view type, so its tag
            // holds the holder class this branch casts to.
            if ((getItemViewType(position) + "").equals("1")) {
                holder1 = (WraperClassTypeOne) convertView.getTag();
            } else if ((getItemViewType(position) + "").equals("2")) {
                holder2 = (WraperClassTypeTwo) convertView.getTag();
            } else if ((getItemViewType(position) + "").equals("3")) {
                holder3 = (WraperClassTypeThree) convertView.getTag();
            }
        }

        // Each branch fills the holder chosen above with the model at this position.
        if((getItemViewType(position)+"").equals("1"))
        {
            setTYpeOneValueInView(holder1,networkModels.get(position),position);
        }
        else  if((getItemViewType(position)+"").equals("2"))
        {
            setTYpeTwoValueInView(holder2,networkModels.get(position),position);
        }
        else  if((getItemViewType(position)+"").equals("3"))
        {
            setTYpeThreeValueInView(holder3,networkModels.get(position),position);
        }

        // Runs each time the last row is bound, including redraws after notifyDataSetChanged. With
        // 20 items, binding position 19 calls loadNextIndex(20), passing the count already loaded.
        if((networkModels.size())==(position+1))
        {
            // Only these two host types are asked for more data; with any other host the list
            // simply stops at its current size.
            if (activity instanceof HealthNetworksActivity)
            {
                ((HealthNetworksActivity)activity).loadNextIndex((networkModels.size()));
            }
            else  if (activity instanceof BlogFragment)
            {
                ((BlogFragment)activity).loadNextIndex((networkModels.size()));
            }
        }

        return convertView;
    }


    /**
     * Fills a type-1 row for POST, ARTICLE and HEALTH_TIP items: title, author, snippet, time,
     * counts, liked state, images, and the tap handlers for like, share, comments, author name and
     * the whole row.
     */
    private void setTYpeOneValueInView(WraperClassTypeOne holder1, final HealthNetworkModel healthNetworkModel, final int positoin)
    {

        // The like container is hidden, yet its icon and listener are still set below, so they
        // only matter if the container is shown again.
        holder1.getLikeCountLl().setVisibility(View.GONE);

        holder1.getTextViewTitle().setText(healthNetworkModel.getTitle());
        holder1.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);

        holder1.getTextViewDrOrClinicName().setText(healthNetworkModel.getName());
        // Tapping the name opens the author's profile; this listener does not check the item's
        // status.
        goToDrProfileAction(holder1.getTextViewDrOrClinicName(),positoin);

        holder1.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());

        // Shows a relative time built from the created value by AppUtils.getTimeAgo.
        holder1.getTextViewDate().setText(AppUtils.getTimeAgo(healthNetworkModel.getCreated()));
        // The match ignores case, so "post" and "Health_Tip" also show the posted-an-article text.
        // Any other type hides it.
        if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST") || healthNetworkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP"))
        {
            holder1.getTextViewTypeBasedText().setText(" posted an article");
            holder1.getTextViewTypeBasedText().setVisibility(View.VISIBLE);
        }
        else
        {
            holder1.getTextViewTypeBasedText().setVisibility(View.GONE);
        }

        // The flavour code comes from a string resource. Code "1" shows the snippet as plain text
        // with one icon; any other code parses the snippet as HTML through Html.fromHtml and shows
        // a different icon.
        if(AppController.instance.getString(R.string.product_flavor_code).equalsIgnoreCase("1"))
        {
            holder1.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
            holder1.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());
            holder1.getImageViewIconTop().setImageResource(R.drawable.hn_post_icon);
        }
        else
        {
            holder1.getBaseText().setVisibility(View.GONE);
            holder1.getTextViewPostSnippet().setText(Html.fromHtml(healthNetworkModel.getPostSnippet()));
            holder1.getBaseText().setVisibility(View.GONE);
            holder1.getImageViewIconTop().setImageResource(R.drawable.post_icon_flat);
        }


        // Articles hide the title block and show the author name and time in a second pair of
        // views instead. Other types do the reverse, so a recycled row never keeps both pairs
        // visible.
        if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
        {
            holder1.getTitleTextBaseLayout().setVisibility(View.GONE);
            holder1.getTextViewDrOrClinicName2().setVisibility(View.VISIBLE);
            holder1.getTextViewDate2().setVisibility(View.VISIBLE);
            holder1.getTextViewDrOrClinicName2().setText(healthNetworkModel.getName());
            holder1.getTextViewDate2().setText(AppUtils.getTimeAgo(healthNetworkModel.getCreated()));
        }
        else
        {
            holder1.getTitleTextBaseLayout().setVisibility(View.VISIBLE);
            holder1.getTextViewDrOrClinicName2().setVisibility(View.GONE);
            holder1.getTextViewDate2().setVisibility(View.GONE);
        }

        // A count of "0" shows only the trailing spaces; any other value is shown as given, so "5"
        // becomes "5       ". The string is compared as text, so "00" would still be shown.
        holder1.getTextViewComment().setText(( ! healthNetworkModel.getCommentCount().equalsIgnoreCase("0")) ? healthNetworkModel.getCommentCount() + "       " : "       ");
        // The share label is left blank for "0"; for example "3" shows as "3".
        holder1.getTextViewShare().setText(( ! healthNetworkModel.getShareCount().equalsIgnoreCase("0")) ? "" + healthNetworkModel.getShareCount() : "" );

        // Likes and agrees are summed into one number: like "3" and agree "2" show "5       ". A
        // null value or the literal text "null" counts as 0. A value that is not a number throws
        // before setText runs, so the label keeps the text it already had, which on a recycled row
        // belongs to an earlier item.
        try
        {
            int likecount = 0;
            if((healthNetworkModel.getLikeCount()!=null) && ( ! healthNetworkModel.getLikeCount().equalsIgnoreCase("null")))
            {
                likecount = likecount + Integer.parseInt(healthNetworkModel.getLikeCount());
            }
            if((healthNetworkModel.getAgreeCount()!=null) && ( ! healthNetworkModel.getAgreeCount().equalsIgnoreCase("null")))
            {
                likecount = likecount + Integer.parseInt(healthNetworkModel.getAgreeCount());
            }

            if(likecount == 0)
            {
                holder1.getTextViewLike().setText("       ");
            }
            else
            {
                holder1.getTextViewLike().setText(likecount + "       ");
            }
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }

        // The icon is looked up inside the like container by id and cast to ImageView.
        ImageView iv = (ImageView) holder1.getLikeCountLl().findViewById(R.id.textViewOne);

        // A liked item gets the active icon and the stronger label colour. Otherwise the plain
        // icon and the smaller label colour are used, so a recycled row never keeps the previous
        // item's state.
        if(healthNetworkModel.isItemLikedUser()==true)
        {
            iv.setImageResource(R.drawable.hn_like_active_icon);
            holder1.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
        }
        else
        {
            iv.setImageResource(R.drawable.hn_like_icon);
            holder1.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
        }

        // The like count is read from the model when the tap happens, so it includes any change
        // made by an earlier successful like.
        holder1.getLikeCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                // The status check ignores case. Any other status, such as a removed item, shows
                // the sorry dialog instead of acting.
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });

        // Share follows the same ENABLED rule and sends the model's current share count to
        // doShare.
        holder1.getShareCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });
        // Opens the comments screen for this item under the same ENABLED rule.
        holder1.getCommentCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    startCommentsOnItem(healthNetworkModel, positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });



        // POST items take the detail image from getImageDet. The error and loading drawables are
        // set on the CachedImageView fields before the detail image is loaded.
        if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST"))
        {
            String imageDet = healthNetworkModel.getImageDet();
            holder1.getImageViewDet().clearLayoutBackgrounds();
            holder1.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            CachedImageView imageViewDet = holder1.getImageViewDet();
            imageViewDet.imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
            imageViewDet.loadingImage = R.drawable.loading_icon_long;
            // A URL counts as present only if it is non-null, is not the text "null" and is not
            // empty. Otherwise the view is hidden and loadImage is called with an empty string.
            if((imageDet!=null) && ( ! imageDet.equalsIgnoreCase("null")) && ( imageDet.length()!= 0))
            {
                holder1.getImageViewDet().setVisibility(View.VISIBLE);
                holder1.getImageViewDet().loadImage(imageDet, 2);
            }
            else
            {
                holder1.getImageViewDet().setVisibility(View.GONE);
                holder1.getImageViewDet().loadImage("", 2);
            }




            // The profile image goes through the same present-or-empty check. In this branch its
            // error and loading drawables are set after the load call.
            String pimage = healthNetworkModel.getProfileImg();
            if((pimage!=null) && ( ! pimage.equalsIgnoreCase("null")) && ( pimage.length()!= 0))
            {
                holder1.getImageViewProfieImage().loadImage(pimage, 2);
            }
            else
            {
                holder1.getImageViewProfieImage().loadImage("", 2);
            }

            holder1.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            CachedImageView imageViewProfieImage = holder1.getImageViewProfieImage();
            imageViewProfieImage.imageOnLoadingError = R.drawable.health_network_default;
            imageViewProfieImage.loadingImage = R.drawable.loading;

        }

        else if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
        {
            String tit = healthNetworkModel.getTitle();
            String image = healthNetworkModel.getContentImage();

            holder1.getImageViewDet().clearLayoutBackgrounds();
            CachedImageView imageViewDet = holder1.getImageViewDet();
            imageViewDet.imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
            imageViewDet.loadingImage = R.drawable.loading_icon_long;
            holder1.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if((image!=null) && ( ! image.equalsIgnoreCase("null")) && ( image.length()!= 0))
            {
                holder1.getImageViewDet().setVisibility(View.VISIBLE);
                holder1.getImageViewDet().loadImage(image, 2);
            }
            else
            {
                holder1.getImageViewDet().setVisibility(View.GONE);
                holder1.getImageViewDet().loadImage("", 2);
            }

            String pimage = healthNetworkModel.getProfileImg();
            if((pimage!=null) && ( ! pimage.equalsIgnoreCase("null")) && ( pimage.length()!= 0))
            {
                holder1.getImageViewProfieImage().loadImage(pimage, 2);
            }
            else
            {
                holder1.getImageViewProfieImage().loadImage("", 2);
            }
            CachedImageView imageViewProfieImage = holder1.getImageViewProfieImage();
            imageViewProfieImage.imageOnLoadingError = R.drawable.health_network_default;
            imageViewProfieImage.loadingImage = R.drawable.loading;
            holder1.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        else if(healthNetworkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP"))
        {
            String imageDet = healthNetworkModel.getImageDet();

            holder1.getImageViewDet().clearLayoutBackgrounds();
            CachedImageView imageViewDet = holder1.getImageViewDet();
            imageViewDet.imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
            imageViewDet.loadingImage = R.drawable.loading_icon_long;
            holder1.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if((imageDet!=null) && ( ! imageDet.equalsIgnoreCase("null")) && ( imageDet.length()!= 0))
            {
                holder1.getImageViewDet().setVisibility(View.VISIBLE);
                holder1.getImageViewDet().loadImage(imageDet, 2);
            }
            else
            {
                holder1.getImageViewDet().setVisibility(View.GONE);
            }

            String pimage = healthNetworkModel.getProfileImg();
            if((pimage!=null) && ( ! pimage.equalsIgnoreCase("null")) && ( pimage.length()!= 0))
            {
                holder1.getImageViewProfieImage().loadImage(pimage, 2);
            }
            else
            {
                holder1.getImageViewProfieImage().loadImage("", 2);
            }
            CachedImageView imageViewProfieImage = holder1.getImageViewProfieImage();
            imageViewProfieImage.imageOnLoadingError = R.drawable.health_network_default;
            imageViewProfieImage.loadingImage = R.drawable.loading;
            holder1.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        }

        // A tap on the row records an analytics entry with the item id, opens a detail screen and
        // then calls viewItem to report the item as seen.
        holder1.getBase_rel().setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {

                    final String[][] s = {{"type", activity.getResources().getString(R.string.Clicked_on_a_Stream_item)},
                                          {"Item Id", healthNetworkModel.getItemId()}} ;
                    activity.setMixPanelEntry(s);
                    // Both branches below assign the intent, so it is never null when the extras
                    // are added.
                    Intent intent= null;
                    // Articles open the article detail screen; every other type opens
                    // BlogPostDetailView, whichever flavour code is set.
                    if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
                    {
                        intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                    }
                    else
                    {
                        if(AppController.instance.getString(R.string.product_flavor_code).equalsIgnoreCase("1"))
                        {
                            intent = new Intent(activity, BlogPostDetailView.class);
                        }
                        else
                        {
                            intent = new Intent(activity, BlogPostDetailView.class);
                        }

                    }
                    // putExtra with the model needs it to be Serializable or Parcelable. POSITION
                    // lets the opened screen refer back to this index in the list.
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("FROM", "stream");
                    intent.putExtra("POSITION", positoin);
                    activity.startActivity(intent);
                    viewItem(healthNetworkModel.getItemId(),positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });

    }


    /**
     * Fills a type-3 row, which shows two people: one profile from getProfileImg, and the reposted
     * content with getProfileImg2, getCreated2, the repost comment, title, author and snippet.
     */
    private void setTYpeThreeValueInView(WraperClassTypeThree holder3, final HealthNetworkModel healthNetworkModel, final int positoin)
    {
        holder3.getLikeCountLl().setVisibility(View.GONE);

        String pimage2  = healthNetworkModel.getProfileImg();
        CachedImageView imageViewProfieImage = holder3.getImageViewProfieImage();
        imageViewProfieImage.imageOnLoadingError = R.drawable.health_network_default;
        imageViewProfieImage.loadingImage = R.drawable.loading;
        if((pimage2!=null) && ( ! pimage2.equalsIgnoreCase("null")) && ( pimage2.length()!= 0))
        {
            holder3.getImageViewProfieImage().loadImage(pimage2, 2);
        }
        else
        {
            holder3.getImageViewProfieImage().loadImage("", 2);
        }
        holder3.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Only POST items set this text; for other types the view keeps whatever text it already
        // had.
        if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST"))
        {
            holder3.getTextViewTypeBasedText().setText(" @" +  activity.getResources().getString(R.string.health_networks_Privonex));
        }

        // The comment and share labels use the same zero-to-blank rule as the type-1 row.
        holder3.getTextViewComment().setText(( ! healthNetworkModel.getCommentCount().equalsIgnoreCase("0")) ? healthNetworkModel.getCommentCount() + "       " : "       ");
        holder3.getTextViewShare().setText(( ! healthNetworkModel.getShareCount().equalsIgnoreCase("0")) ? "" + healthNetworkModel.getShareCount() : "" );

        // The same sum of like and agree counts as the type-1 row: null or "null" counts as 0, and
        // a bad number leaves the label as it was.
        try
        {
            int likecount = 0;
            if((healthNetworkModel.getLikeCount()!=null) && ( ! healthNetworkModel.getLikeCount().equalsIgnoreCase("null")))
            {
                likecount = likecount + Integer.parseInt(healthNetworkModel.getLikeCount());
            }
            if((healthNetworkModel.getAgreeCount()!=null) && ( ! healthNetworkModel.getAgreeCount().equalsIgnoreCase("null")))
            {
                likecount = likecount + Integer.parseInt(healthNetworkModel.getAgreeCount());
            }
            if(likecount == 0)
            {
                holder3.getTextViewLike().setText("       ");
            }
            else
            {
                holder3.getTextViewLike().setText(likecount + "       ");
            }
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }


        // The action decides the caption and icon. LIKE and AGREE share the like icon, and an
        // action matching none of the four leaves the caption and icon as they were.
        if(healthNetworkModel.getAction().equalsIgnoreCase("LIKE"))
        {
            holder3.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
            holder3.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        }
        else if(healthNetworkModel.getAction().equalsIgnoreCase("AGREE"))
        {
            holder3.getLikeText().setText(activity.getResources().getString(R.string.health_networks_agreed_to_this_article));
            holder3.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        }
        else if(healthNetworkModel.getAction().equalsIgnoreCase("REPOST"))
        {
            holder3.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
            holder3.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);
        }
        else if(healthNetworkModel.getAction().equalsIgnoreCase("COMMENT"))
        {
            holder3.getLikeText().setText(activity.getResources().getString(R.string.health_networks_comment_this_article));
            holder3.getImageViewIconTop().setBackgroundResource(R.drawable.hn_comment_icon);
        }


        ImageView iv = (ImageView) holder3.getLikeCountLl().findViewById(R.id.textViewOne);
        if(healthNetworkModel.isItemLikedUser()==true)
        {
            iv.setImageResource(R.drawable.hn_like_active_icon);
            holder3.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
        }
        else
        {
            holder3.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
            iv.setImageResource(R.drawable.hn_like_icon);
        }


        // On a type-3 row, like, share and comment taps on a disabled item show a short toast
        // instead of the dialog; the row tap below still uses the dialog.
        holder3.getLikeCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin);
                }
                else
                {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det), Toast.LENGTH_SHORT);
                }
            }
        });
        holder3.getShareCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);
                }
                else
                {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det), Toast.LENGTH_SHORT);

                }
            }
        });
        holder3.getCommentCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    startCommentsOnItem(healthNetworkModel, positoin);
                }
                else
                {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det), Toast.LENGTH_SHORT);
                }
            }
        });

        holder3.getTextViewName().setText(healthNetworkModel.getName());
        goToDrProfileAction(holder3.getTextViewName(),positoin);

        // Adding "" to the value means a null repost comment is shown as the text "null".
        holder3.getTextViewTitle().setText(""+healthNetworkModel.getRepostComment());
        // The relative time here uses the second created value. The date line further down formats
        // the first created value as "dd MMM yyyy", for example "05 Mar 2021".
        holder3.getTextViewCreated().setText(AppUtils.getTimeAgo(healthNetworkModel.getCreated2()));
        holder3.getTextViewrepostComment().setText(healthNetworkModel.getRepostComment());

        // The second profile image uses the same present-or-empty check as the first.
        String pimage  = healthNetworkModel.getProfileImg2();
        CachedImageView imageViewProfieImage2 = holder3.getImageViewProfieImage2();
        imageViewProfieImage2.imageOnLoadingError = R.drawable.health_network_default;
        imageViewProfieImage2.loadingImage = R.drawable.loading;
        if((pimage!=null) && ( ! pimage.equalsIgnoreCase("null")) && ( pimage.length()!= 0))
        {
            holder3.getImageViewProfieImage2().loadImage(pimage, 2);
        }
        else
        {
            holder3.getImageViewProfieImage2().loadImage("", 2);
        }
        holder3.getImageViewProfieImage2().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        holder3.getTextViewDate().setText(AppUtils.formatTimestampInZone(healthNetworkModel.getCreated(), "dd MMM yyyy", null));
        holder3.getTextViewTitle2().setText(healthNetworkModel.getTitle());
        holder3.getTextViewTitle2().setTypeface(Typeface.DEFAULT_BOLD);

        holder3.getTextViewAuthor().setText(healthNetworkModel.getAuthor());

        String content = healthNetworkModel.getPostSnippet();
        holder3.getTextViewPostSnippet().setText(content);

        // This row tap records the event without an item id, and sends non-article types to
        // HealthNetworksDetailViewPost rather than BlogPostDetailView.
        holder3.getBase_rel().setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {

                    final String[][] s = {{"type", "Clicked on a Stream item"}} ;
                    activity.setMixPanelEntry(s);

                    Intent intent= null;
                    if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
                    {
                        intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                    }
                    else
                    {
                        intent = new Intent(activity, HealthNetworksDetailViewPost.class);
                    }
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("FROM", "stream");
                    intent.putExtra("POSITION", positoin);
                    activity.startActivity(intent);
                    viewItem(healthNetworkModel.getItemId(),positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });

    }


    /**
     * Fills a type-2 row: the title and snippet with an absolute date, a caption and icon chosen
     * by the action, the person's name with a profile link, and a like time taken from the
     * modified value.
     */
    private void setTYpeTwoValueInView(WraperClassTypeTwo holder2, final HealthNetworkModel healthNetworkModel, final int positoin)
    {
        holder2.getLikeCountLl().setVisibility(View.GONE);

        holder2.getTextViewTitle().setText(healthNetworkModel.getTitle());
        holder2.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);

        // The author goes in the name field and the model's name goes in the separate doctor view,
        // which is the one that opens the profile.
        holder2.getTextViewDrOrClinicName().setText(healthNetworkModel.getAuthor());
        holder2.getTextViewPostSnippet().setText(healthNetworkModel.getPostSnippet());
        holder2.getTextViewDate().setText(AppUtils.formatTimestampInZone(healthNetworkModel.getCreated(),"dd MMM yyyy",null));
        holder2.getDrName().setText(healthNetworkModel.getName());
        goToDrProfileAction(holder2.getDrName(),positoin);
        if(healthNetworkModel.getPoatType().equalsIgnoreCase("POST"))
        {

            holder2.getTextViewTypeBasedText().setText(" @" +  activity.getResources().getString(R.string.health_networks_Privonex));
        }

        // Same mapping from action to caption and icon as the type-3 row; an action matching none
        // of the four leaves both as they were.
        if(healthNetworkModel.getAction().equalsIgnoreCase("LIKE"))
        {
            holder2.getLikeText().setText(activity.getResources().getString(R.string.health_networks_liked_this_article));
            holder2.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        }
        else if(healthNetworkModel.getAction().equalsIgnoreCase("AGREE"))
        {
            holder2.getLikeText().setText(activity.getResources().getString(R.string.health_networks_agreed_to_this_article));
            holder2.getImageViewIconTop().setBackgroundResource(R.drawable.hn_like_icon);
        }
        else if(healthNetworkModel.getAction().equalsIgnoreCase("REPOST"))
        {
            holder2.getLikeText().setText(activity.getResources().getString(R.string.health_networks_re_posted_an_article));
            holder2.getImageViewIconTop().setBackgroundResource(R.drawable.hn_repost_icon);
        }
        else if(healthNetworkModel.getAction().equalsIgnoreCase("COMMENT"))
        {
            holder2.getLikeText().setText(activity.getResources().getString(R.string.health_networks_comment_this_article));
            holder2.getImageViewIconTop().setBackgroundResource(R.drawable.hn_comment_icon);
        }




        ImageView iv = (ImageView) holder2.getLikeCountLl().findViewById(R.id.textViewOne);
        if(healthNetworkModel.isItemLikedUser()==true)
        {
            iv.setImageResource(R.drawable.hn_like_active_icon);
            holder2.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_label_color));
        }
        else
        {
            iv.setImageResource(R.drawable.hn_like_icon);
            holder2.getTextViewLike().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
        }

        holder2.getLikeCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    doLike(healthNetworkModel.getItemId(), healthNetworkModel.getLikeCount(), positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });

        holder2.getShareCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    doShare(healthNetworkModel.getItemId(), healthNetworkModel.getShareCount(), positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });
        holder2.getCommentCountLl().setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {
                    startCommentsOnItem(healthNetworkModel, positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });


        // Backgrounds are cleared only when an image is present. The error and loading drawables
        // are set after the load call.
        String imageDet = healthNetworkModel.getImageDet();
        String tit = healthNetworkModel.getTitle();
        if((imageDet!=null) && ( ! imageDet.equalsIgnoreCase("null")) && ( imageDet.length()!=0))
        {
            holder2.getImageViewDet().clearLayoutBackgrounds();
            holder2.getImageViewDet().setVisibility(View.VISIBLE);
            holder2.getImageViewDet().loadImage(imageDet, 2);
        }
        else
        {
            holder2.getImageViewDet().setVisibility(View.GONE);
        }

        holder2.getImageViewDet().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        CachedImageView imageViewDet = holder2.getImageViewDet();
        imageViewDet.imageOnLoadingError = R.drawable.default_article_image_icon_on_error;
        imageViewDet.loadingImage = R.drawable.loading_icon_long;

        String pimage  = healthNetworkModel.getProfileImg();
        if((pimage!=null) && ( ! pimage.equalsIgnoreCase("null")) && ( pimage.length()!= 0))
        {
            holder2.getImageViewProfieImage().loadImage(pimage, 2);
        }
        else
        {
            holder2.getImageViewProfieImage().loadImage("", 2);
        }

        CachedImageView imageViewProfieImage = holder2.getImageViewProfieImage();
        imageViewProfieImage.imageOnLoadingError = R.drawable.health_network_default;
        imageViewProfieImage.loadingImage = R.drawable.loading;
        holder2.getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The count labels follow the same rules as the other row types.
        holder2.getTextViewComment().setText(( ! healthNetworkModel.getCommentCount().equalsIgnoreCase("0")) ? healthNetworkModel.getCommentCount() + "       " : "       ");
        holder2.getTextViewShare().setText(( ! healthNetworkModel.getShareCount().equalsIgnoreCase("0")) ? "" + healthNetworkModel.getShareCount() : "" );

        try
        {
            int likecount = 0;
            if((healthNetworkModel.getLikeCount()!=null) && ( ! healthNetworkModel.getLikeCount().equalsIgnoreCase("null")))
            {
                likecount = likecount + Integer.parseInt(healthNetworkModel.getLikeCount());
            }
            if((healthNetworkModel.getAgreeCount()!=null) && ( ! healthNetworkModel.getAgreeCount().equalsIgnoreCase("null")))
            {
                likecount = likecount + Integer.parseInt(healthNetworkModel.getAgreeCount());
            }

            if(likecount == 0)
            {
                holder2.getTextViewLike().setText("       ");
            }
            else
            {
                holder2.getTextViewLike().setText(likecount + "       ");
            }
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        // The like time is relative and built from the modified value, not the created one.
        holder2.getTextViewLikeDate().setText(AppUtils.getTimeAgo(healthNetworkModel.getModified()));


        // Unlike the other row types, this row tap records no analytics entry before opening the
        // detail screen.
        holder2.getBase_rel().setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if(healthNetworkModel.getStatus().equalsIgnoreCase("ENABLED"))
                {

                    Intent intent= null;
                    if(healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE"))
                    {
                        intent = new Intent(activity, HealthNetworksDetailViewArticle.class);
                    }
                    else
                    {
                        intent = new Intent(activity, HealthNetworksDetailViewPost.class);
                    }
                    intent.putExtra("MODEL", healthNetworkModel);
                    intent.putExtra("FROM", "stream");
                    intent.putExtra("POSITION", positoin);
                    activity.startActivity(intent);
                    viewItem(healthNetworkModel.getItemId(),positoin);
                }
                else
                {
                    showDialogSorry();
                }
            }
        });
    }


    /**
     * Public entry point for the host to redraw every visible row after changing networkModels.
     */
    public void refreshList()
    {
        notifyDataSetChanged();
    }
    /**
     * Show action(like,share etc) on item
     */
    private void doLike(final String itemId, final String likeCount, final int positoin)
    {
        // Records the like event before the request is sent, so it is logged even if the request
        // fails.
        final String[][] s = {{"type", "Liked a stream item"},
                            {"Item Id", itemId}} ;
        activity.setMixPanelEntry(s);

        DoAction doAction = new DoAction(activity);
        DoAction.DoActionListener mDo= new DoAction.DoActionListener()
        {
            @Override
            public void onActionSuccess(final String response)
            {
                // Only success updates local state. A failure leaves the count and liked flag
                // unchanged, so the row still shows the old values.
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(final String response)
            {
            }

            /***Parse response of api**/
            private void parseApiResponse(final String response)
            {

                // Flips the liked state locally instead of parsing the response. Starting from
                // likeCount "4", an item already liked becomes "3" and not liked; an item not yet
                // liked becomes "5" and liked. The count comes from the value captured at tap
                // time, not from the model at callback time.
                if(networkModels.get(positoin).isItemLikedUser()==true)
                {
                    int count = Integer.parseInt(likeCount) - 1;
                    networkModels.get(positoin).setLikeCount(count + "");
                    networkModels.get(positoin).setIsItemLikedUser(false);
                }
                else
                {
                    int count = Integer.parseInt(likeCount) + 1;
                    networkModels.get(positoin).setLikeCount(count + "");
                    networkModels.get(positoin).setIsItemLikedUser(true);
                }
                notifyDataSetChanged();
            }
        };

        doAction.setOnActionListener(mDo);
        // The current liked flag is passed in, so DoAction can send a like or an unlike along with
        // the post-type label.
        doAction.doLike(networkModels.get(positoin).isItemLikedUser(), itemId, likeCount, AppUtils.getPostTypeLabel(networkModels.get(positoin)),"stream");
    }




    /**
     * Share item
     */
    private void doShare(final String itemId, final String shareCount, final int positoin)
    {
        // Records the share event with its source screen and item id before the request.
        final String[][] s = {{"type", activity.getResources().getString(R.string.Shared_a_stream_item)},
                                {"Screen from where it is done" , "Home Dashboard"},
                                {"Item Id", itemId}} ;
        activity.setMixPanelEntry(s);
        DoAction doAction = new DoAction(activity);
        DoAction.DoActionListener mDo= new DoAction.DoActionListener()
        {
            @Override
            public void onActionSuccess(final String response)
            {
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(final String response)
            {
            }

            /***Parse response of api**/
            private void parseApiResponse(final String response)
            {
                // Success adds one to the share count captured at tap time, for example "7"
                // becomes "8", then redraws. A failed share changes nothing.
                int count = Integer.parseInt(shareCount) + 1;
                networkModels.get(positoin).setShareCount(count + "");
                notifyDataSetChanged();
            }
        };

        doAction.setOnActionListener(mDo);
        doAction.doShare(itemId,networkModels.get(positoin),"stream");
    }


    /**
     * Attaches a profile link to a name view. The model is looked up by position only when the tap
     * happens.
     */
    private void goToDrProfileAction(TextView view, final int positoin) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is opened before the analytics entry is recorded; that entry carries
                // the author, item id and node id.
                new DoAction(activity).goToDrProfile(networkModels.get(positoin));

                final String[][] s = {{"type", activity.getResources().getString(R.string.Clicked_Consult_link_from_Streams)},
                                        {"HP Name" ,networkModels.get(positoin).getAuthor() },
                                        {"Item Id", networkModels.get(positoin).getItemId()},
                                        {"node Id", networkModels.get(positoin).getNodeId()}} ;
                activity.setMixPanelEntry(s);
            }
        });
    }


    /**
     * Show comment on item
     */
    private void startCommentsOnItem(final HealthNetworkModel model, final int position)
    {
        // Records that comments were viewed, then opens the comments screen with the model, ISPUSH
        // set to false and the list position.
        final String[][] s = {{"type", activity.getResources().getString(R.string.Viewed_comments_on_a_stream_item)},
                                {"Screen from where it is done", "Home Dashboard"},
                                {"Item Id", model.getItemId()}} ;
        activity.setMixPanelEntry(s);

        Intent intent = new Intent(activity, CommentsOnItem.class);
        intent.putExtra("MODEL",model);
        intent.putExtra("ISPUSH",false);
        intent.putExtra("POSITION",position);
        activity.startActivity(intent);
    }


    /**
     * API call to mark item as seen.
     * @param itemId id of the Item.
     */
    private void viewItem(final String itemId,final int positoin)
    {
        // Reports the item as viewed. Both the success and failure replies are ignored, so no row
        // changes as a result.
        DoAction doAction = new DoAction(activity);
        DoAction.DoActionListener mDo= new DoAction.DoActionListener()
        {
            @Override
            public void onActionSuccess(final String response)
            {
                parseApiResponse(response);
            }

            @Override
            public void onActionFail(final String response)
            {
            }

            /***Parse response of api**/
            private void parseApiResponse(final String response)
            {

            }
        };

        doAction.setOnActionListener(mDo);
        doAction.viewItem(itemId,positoin);
    }

    /**
     * Shows a four-text popup: title, detail, an empty third text and the OK label, each with its
     * own colour from the matching slot in buttonColor.
     */
    public void showDialogSorry()
    {
        String[] buttonText = {activity.getResources().getString(R.string.health_networks_dialog_sorry_title),
                activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det),
                "",
                activity.getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)};

        int[] buttonColor  = { activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_dialog_label_color),
                activity.getResources().getColor(R.color.app_dialog_label_color)
        };
        // Both listener methods are empty, so the buttons cause no action in this adapter beyond
        // what the dialog itself does.
        FourViewDialog  dialog = new  FourViewDialog(activity,buttonText,buttonColor,new FourViewDialog.FourViewListener()
        {
            @Override
            public void positiveClicked()
            {

            }

            @Override public void negativeClicked()
            {

            }
        });

        WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
    }

}
