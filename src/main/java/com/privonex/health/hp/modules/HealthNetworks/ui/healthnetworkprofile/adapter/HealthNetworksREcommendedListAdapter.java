/*
 * Binds a list of recommended health network entries to the rows of a ListView, using the same
 * view holder pattern as the following list. setValues fills the avatar, name, qualification,
 * relative time and follow label for each row. Unlike the following list, it shows the follow and
 * profile controls for every entry type. A tap on the follow label sends FOLLOW or UN_FOLLOW
 * through DoAction and, on success, stores the state requested at tap time. It then rewrites that
 * row's label in place, so the entry stays in the list.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.action.DoAction;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import java.util.ArrayList;

import app.util.AppUtils;

public class HealthNetworksREcommendedListAdapter extends BaseAdapter {
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    /**
     * Assigned from the constructor argument without copying, so follow flags changed here are
     * visible to the caller through the same model objects.
     */
    public ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;
    public ListView listView;


    /**
     * Caches the child views of one row so that a recycled row needs no findViewById calls.
     */
    public class ListItemWraper {
        public CachedCircularImageView imageViewUser;
        public MediumTextViewSecondary textViewName;
        public MediumTextView textViewFollow;
        public SmallTextView textViewCommentDet;
        public SmallTextView textViewCommentTime;
        public MediumTextView textViewViewProfile;
        public RelativeLayout paperButtonAskQuestionRowBAse;

        /**
         * Each lookup casts to a custom view type, so the recommend row layout must declare these
         * ids with matching view classes. The name view is found under textViewTitle2.
         */
        public ListItemWraper(View v) {

            setImageViewUser((CachedCircularImageView) v.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RelativeLayout) v.findViewById(R.id.paperButtonAskQuestionRowBAse));
            setTextViewNameText((MediumTextViewSecondary) v.findViewById(R.id.textViewTitle2));
            setTextViewCommentDet((SmallTextView) v.findViewById(R.id.textViewCommentDet));
            setTextViewCommentTime((SmallTextView) v.findViewById(R.id.textViewCommentTime));
            setTextViewFollow((MediumTextView) v.findViewById(R.id.textViewFollow));
            setTextViewViewProfile((MediumTextView) v.findViewById(R.id.textViewViewProfile));
        }


        public void setImageViewUser(CachedCircularImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }

        public CachedCircularImageView getImageViewUser() {
            return imageViewUser;
        }

        public void setTextViewNameText(MediumTextViewSecondary textViewName) {
            this.textViewName = textViewName;
        }

        public MediumTextViewSecondary getTextViewNameText() {
            return textViewName;
        }


        public void setTextViewFollow(MediumTextView textViewFollow) {
            this.textViewFollow = textViewFollow;
        }

        public MediumTextView getTextViewFollow() {
            return textViewFollow;
        }

        public void setTextViewCommentDet(SmallTextView textViewCommentDet) {
            this.textViewCommentDet = textViewCommentDet;
        }

        public SmallTextView getTextViewCommentDet() {
            return textViewCommentDet;
        }

        public void setTextViewCommentTime(SmallTextView textViewCommentTime) {
            this.textViewCommentTime = textViewCommentTime;
        }

        public SmallTextView getTextViewCommentTime() {
            return textViewCommentTime;
        }

        public void setTextViewViewProfile(MediumTextView textViewViewProfile) {
            this.textViewViewProfile = textViewViewProfile;
        }

        public MediumTextView getTextViewViewProfile() {
            return textViewViewProfile;
        }

        public RelativeLayout getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

    }


    /**
     * The list must be non-null because getCount, getItem and setValues call it directly.
     */
    public HealthNetworksREcommendedListAdapter(BaseActivity baseActivity, ListView listView, ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels) {

        this.baseActivity = baseActivity;

        this.healthNetworksFollowinModels = healthNetworksFollowinModels;
        this.layoutInflater = LayoutInflater.from(this.baseActivity);
        this.listView = listView;
    }


    @Override
    public int getCount() {

        // An empty list gives zero rows, and entries are never removed here, so the count changes
        // only if the caller edits the list.
        return healthNetworksFollowinModels.size();
    }

    @Override
    public Object getItem(int position) {

        return healthNetworksFollowinModels.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }


    /**
     * A recycled row keeps the previous entry's label text and listeners, so the follow label is
     * set in both branches and every listener is replaced on each bind.
     */
    private void setValues(ListItemWraper holder, final int position, View v) {

        // The error and loading drawables are set before loadImage so they take effect for this
        // load.
        holder.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.getImageViewUser().imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
        holder.getImageViewUser().loadingImage = R.drawable.loading;
        // The server may send the literal text "null" for a missing image
        if (healthNetworksFollowinModels.get(position).getProfileImg() != null && !healthNetworksFollowinModels.get(position).getProfileImg().equalsIgnoreCase("null")) {
            holder.getImageViewUser().loadImage(healthNetworksFollowinModels.get(position).getProfileImg(), 2);
        } else {
            holder.getImageViewUser().loadImage("", 2);
        }
        holder.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        holder.getTextViewNameText().setText(healthNetworksFollowinModels.get(position).getName());
        holder.getTextViewCommentDet().setText(healthNetworksFollowinModels.get(position).getQualification());
        // The created value is shown as relative text produced by AppUtils.getTimeAgo.
        holder.getTextViewCommentTime().setText(AppUtils.getTimeAgo(healthNetworksFollowinModels.get(position).getCreated()));


        // The label names the next action: followed entries show the unfollow string and others
        // show the follow string.
        if (healthNetworksFollowinModels.get(position).isFollowedByUser()) {
            holder.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        } else {
            holder.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));
        }


        // The captured position belongs to this bind; because nothing is removed in this adapter,
        // it keeps pointing at the same entry.
        holder.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                doFollowNode(healthNetworksFollowinModels.get(position).getNodeId(), holder.getTextViewFollow(), position);
            }

        });

        holder.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void doFollowNode(final String nodeId, final TextView text, final int position) {
        // The target state is fixed before the request is sent. For example, an unfollowed entry
        // gives requestedFollow true, and the call at the bottom of this method sends FOLLOW. A
        // reply therefore sets the flag to true even if the tap is repeated before the first reply
        // arrives.
        final boolean requestedFollow = !healthNetworksFollowinModels.get(position).isFollowedByUser();
        DoAction doAction = new DoAction(baseActivity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                parseApiResponse(response);

            }


            @Override
            public void onActionFail(String error) {


            }

            private void parseApiResponse(String response) {
                // The local state is set to the requested state only after success. The TextView
                // captured at click time is updated directly, without notifyDataSetChanged.
                healthNetworksFollowinModels.get(position).setFollowedByUser(requestedFollow);
                if (healthNetworksFollowinModels.get(position).isFollowedByUser()) {
                    text.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                } else {
                    text.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                }


            }

        });

        // The action comes from the flag before any change: true sends UN_FOLLOW and false sends
        // FOLLOW. The listener is set above, before this call, so the response reaches
        // parseApiResponse.
        doAction.doFollowNode(nodeId, healthNetworksFollowinModels.get(position).isFollowedByUser() ? "UN_FOLLOW" : "FOLLOW");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ListItemWraper holder;
        // convertView is null only when no row is available to recycle. Inflating with a null
        // parent means the row root's layout parameters are not applied from the list.
        if (convertView == null) {
            v = layoutInflater.inflate(R.layout.adapter_health_networks_recommend_row, null);

            holder = new ListItemWraper(v);

            v.setTag(holder);
        } else {
            // The cast holds because every row inflated above gets its holder as its tag before it
            // is returned.
            holder = (ListItemWraper) v.getTag();

        }

        setValues(holder, position, v);

        return v;
    }

    /**
     * Lets callers redraw the rows after changing the shared list or its models.
     */
    public void refreshlist() {
        notifyDataSetChanged();
    }
}
