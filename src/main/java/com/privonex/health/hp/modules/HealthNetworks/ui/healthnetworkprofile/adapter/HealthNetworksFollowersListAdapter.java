/*
 * Binds a list of follower entries to rows and lets the user follow or unfollow each one. getView
 * reuses row views through a ListItemWraper holder stored as the view tag, and setValues fills
 * image, name, qualification, relative time and follow label from the model at that position.
 * Tapping the follow label calls doFollowNode, which sends FOLLOW or UN_FOLLOW through DoAction
 * according to the current flag. On success the flag is flipped, the label is updated and the
 * entry is removed from the list before notifyDataSetChanged. The list is held by reference, so
 * this removal also changes the caller's list.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowersListModel;

import java.util.ArrayList;

public class HealthNetworksFollowersListAdapter extends BaseAdapter {

    /**
     * Built once from the activity and used for every new row.
     */
    public LayoutInflater layoutInflater;
    public BaseActivity baseActivity;

    /**
     * The caller's list, stored as given; after the caller changes it, refreshlist must be called
     * for the rows to match.
     */
    public ArrayList<HealthNetworksFollowersListModel> healthNetworksFollowersListModels;
    public ListView listView;

    public HealthNetworksFollowersListAdapter(BaseActivity baseActivity, ListView listView, ArrayList<HealthNetworksFollowersListModel> healthNetworksFollowersListModels) {
        this.baseActivity = baseActivity;
        this.healthNetworksFollowersListModels = healthNetworksFollowersListModels;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return healthNetworksFollowersListModels.size();
    }

    @Override
    public Object getItem(int i) {
        return healthNetworksFollowersListModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemWraper viewlistItemWraper;
        // A new row is inflated and its widgets looked up once. Recycled rows reuse the stored
        // holder, so setValues must reset every widget and listener, or values from an earlier row
        // would show.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_health_networks_followers_row, null);
            viewlistItemWraper = new ListItemWraper(convertView);
            convertView.setTag(viewlistItemWraper);
        } else {
            viewlistItemWraper = (ListItemWraper) convertView.getTag();
        }
        setValues(viewlistItemWraper, position, convertView);
        return convertView;
    }

    private void setValues(final ListItemWraper viewlistItemWraper, final int pos, View convertView) {
        // The error and loading drawables are set before loadImage so that they apply to this
        // load.
        viewlistItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        CachedCircularImageView cachedCircularImageView = viewlistItemWraper.getImageViewUser();
        cachedCircularImageView.imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
        cachedCircularImageView.loadingImage = R.drawable.loading;
        // A null image, or the literal text "null" in any case, is treated as no image, and
        // loadImage is given an empty string instead.
        if (healthNetworksFollowersListModels.get(pos).getProfileImg() != null && !healthNetworksFollowersListModels.get(pos).getProfileImg().equalsIgnoreCase("null")) {
            viewlistItemWraper.getImageViewUser().loadImage(healthNetworksFollowersListModels.get(pos).getProfileImg(), 2);
        } else {
            viewlistItemWraper.getImageViewUser().loadImage("", 2);
        }

        viewlistItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewlistItemWraper.getTextViewNameText().setText(healthNetworksFollowersListModels.get(pos).getName());
        viewlistItemWraper.getTextViewCommentDet().setText(healthNetworksFollowersListModels.get(pos).getQualification());
        // The created value is turned into relative text by AppUtils.getTimeAgo.
        viewlistItemWraper.getTextViewCommentTime().setText(AppUtils.getTimeAgo(healthNetworksFollowersListModels.get(pos).getCreated()));

        // The label names the action a tap would take: a followed entry shows the unfollow text,
        // and others show the follow text.
        if (healthNetworksFollowersListModels.get(pos).isFollowedByUser()) {
            viewlistItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        } else {
            viewlistItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));

        }
        // Visibility is set on every bind: INVISIBLE for patients, VISIBLE otherwise. The type
        // value must be non-null here, or this call throws.
        if (healthNetworksFollowersListModels.get(pos).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")) {
            viewlistItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
            viewlistItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);

        } else {
            viewlistItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
            viewlistItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
        }

        // The listener is re-created on each bind, so pos matches the row's position at its last
        // bind, including the rebind after notifyDataSetChanged.
        viewlistItemWraper.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFollowNode(healthNetworksFollowersListModels.get(pos).getNodeId(), viewlistItemWraper.getTextViewFollow(), pos);
            }
        });

        viewlistItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void doFollowNode(String nodeId, final TextView textView, final int pos) {
        // The model is captured before the request, so the success callback flips and removes this
        // object; remove(Object) finds it by equals, not by position.
        final HealthNetworksFollowersListModel model = healthNetworksFollowersListModels.get(pos);
        DoAction doAction = new DoAction(baseActivity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
                                         @Override
                                         public void onActionSuccess(String callback) {
                                             parseApiResponse(callback);
                                         }

                                         @Override
                                         public void onActionFail(String error) {

                                         }

                                         private void parseApiResponse(String callback) {
                                             // The flag changes only on success; onActionFail
                                             // leaves both the flag and the label untouched.
                                             model.setFollowedByUser(!model.isFollowedByUser());
                                             if (model.isFollowedByUser()) {
                                                 textView.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                                             } else {
                                                 textView.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                                             }
                                             // The row is removed whether the action was follow or
                                             // unfollow. Items after it shift down by one.
                                             healthNetworksFollowersListModels.remove(model);
                                             notifyDataSetChanged();
                                         }
                                     }

        );
        // The direction comes from the current flag: false sends FOLLOW and true sends UN_FOLLOW.
        // The listener is attached first so that a reply can be delivered to it.
        doAction.doFollowNode(nodeId, ((!healthNetworksFollowersListModels.get(pos).isFollowedByUser())) ? "FOLLOW" : "UN_FOLLOW");
    }

    /**
     * Holds a row's widget references, found once when the row is inflated and then reused through
     * the view tag.
     */
    public class ListItemWraper {

        public CachedCircularImageView imageViewUser;
        public RelativeLayout paperButtonAskQuestionRowBAse;
        public MediumTextViewSecondary textViewName;
        public SmallTextView textViewCommentDet;
        public SmallTextView textViewCommentTime;
        public MediumTextView textViewFollow;
        public MediumTextView textViewViewProfile;

        public ListItemWraper(View view) {
            this.setImageViewUser((CachedCircularImageView) view.findViewById(R.id.imageViewUser));
            this.setPaperButtonAskQuestionRowBAse((RelativeLayout) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            // The name view is the one with id textViewTitle2.
            this.setTextViewNameText((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
            this.setTextViewCommentDet((SmallTextView) view.findViewById(R.id.textViewCommentDet));
            this.setTextViewCommentTime((SmallTextView) view.findViewById(R.id.textViewCommentTime));
            this.setTextViewFollow((MediumTextView) view.findViewById(R.id.textViewFollow));
            this.setTextViewViewProfile((MediumTextView) view.findViewById(R.id.textViewViewProfile));

        }

        public CachedCircularImageView getImageViewUser() {
            return imageViewUser;
        }

        public RelativeLayout getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public SmallTextView getTextViewCommentDet() {
            return textViewCommentDet;
        }

        public SmallTextView getTextViewCommentTime() {
            return textViewCommentTime;
        }

        public MediumTextView getTextViewFollow() {
            return textViewFollow;
        }

        public MediumTextViewSecondary getTextViewNameText() {
            return textViewName;
        }

        public MediumTextView getTextViewViewProfile() {
            return textViewViewProfile;
        }

        public void setImageViewUser(CachedCircularImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }

        public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

        public void setTextViewCommentDet(SmallTextView textViewCommentDet) {
            this.textViewCommentDet = textViewCommentDet;
        }

        public void setTextViewCommentTime(SmallTextView textViewCommentTime) {
            this.textViewCommentTime = textViewCommentTime;
        }

        public void setTextViewFollow(MediumTextView textViewFollow) {
            this.textViewFollow = textViewFollow;
        }

        public void setTextViewNameText(MediumTextViewSecondary textViewName) {
            this.textViewName = textViewName;
        }

        public void setTextViewViewProfile(MediumTextView textViewViewProfile) {
            this.textViewViewProfile = textViewViewProfile;
        }
    }

    /**
     * Lets the owner redraw the rows after changing the shared list.
     */
    public void refreshlist (){
        notifyDataSetChanged();
    }

}
