/*
 * Shows one health-network item with its comments and lets the user post a new one. onCreate
 * builds the custom action bar first, because its progress view goes to every server request, then
 * reads the item model from the intent, binds views, wires the send button and text watcher,
 * requests the comment list and fills the header. Parsing clears and refills the list given to
 * CommentsListAdapter in place, then calls refreshlist. A successful post reloads the list, bumps
 * the local comment count and, when not opened from a push, writes the updated model back to the
 * feed fragment.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.comments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import api.ContinuousCareController;

import app.config.ApiEndpoints;
import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.CommentsListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.CommentsListModel;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.HealthNetworksFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import popup.TextPopup;

public class CommentsOnItem extends BaseActivity {

    /**
     * Taken from the MODEL intent extra; getCommentList, setValue and sendCommend all dereference
     * it, so the screen depends on that extra being present.
     */
    public HealthNetworkModel healthNetworkModel;
    /**
     * Stays true when there is no MODEL extra; with MODEL present it is overwritten by getBoolean,
     * which gives false if ISPUSH is absent. Only false lets a successful post update the feed
     * fragment.
     */
    public boolean isPush = true;
    /**
     * Index passed back with the updated model to HealthNetworksFragment; getInt gives 0 when
     * POSITION is absent.
     */
    public int position;
    public View progressViewLayout;

    public CachedImageView imageViewHealthUser;
    public MediumTextViewSecondary textViewTitle;
    public SmallTextView textViewDate;

    public CommentsListAdapter commentsListAdapter;

    public ListView listViewCommentList;

    /**
     * Handed to the adapter at creation and later cleared and refilled in place, never replaced.
     */
    public ArrayList<CommentsListModel> commentsListModels;

    public RelativeLayout attachSendCommd;

    public EditText chatText;


    public SmallTextView textViewCommtTExtPlsHldr,textViewNocomment,textViewName,textViewLike,textViewComment,textViewShare;


    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setLeftIcon(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setTitle(R.string.comments_on_item);
        // Must run before getCommentList and sendCommend, which pass progressViewLayout to each
        // controller.
        progressViewLayout = customActionBar.progressView;
        setProgressViewLayout(progressViewLayout);
        customActionBar.setListener(new CustomActionBar.ActionBarListener() {

            @Override
            public void onBackButtonCLick() {
               // Back on the custom bar closes the screen; the activity's own onBackButtonCLick
               // below stays empty.
               finish();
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
        });
    }


    /**
     * Four empty toolbar icon slots (the base activity sets all four) and a zero title id; the
     * custom action bar built in setUpActionBar supplies the real bar.
     */
    @Override
    public int[] setToolBarIcons() {
        return new int[4];
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    /**
     * These base-activity callbacks are empty; the listener set in setUpActionBar handles the
     * custom bar.
     */
    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {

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
    public int getLayoutResourceId() {
        return R.layout.activity_health_networks_comment_on_item_ui;
    }

    @Override
    public String getActivityId() {
        return "ContinuousCareForgotPassword";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setUpActionBar sets progressViewLayout, init reads the model and binds
        // views, and only then can setAction, getCommentList and setValue use them.
        setUpActionBar();

        init();

        setAction();

        getCommentList();

        setValue();
    }

    private void setValue() {

        imageViewHealthUser.loadImage(healthNetworkModel.getProfileImg(),2);

        textViewTitle.setText(healthNetworkModel.getTitle());
        textViewName.setText(healthNetworkModel.getName());
        // Formatted with the pattern dd MMMM yyyy: two-digit day, full month name, four-digit
        // year.
        textViewDate.setText(AppUtils.formatTimestampInZone(healthNetworkModel.getCreated(),"dd MMMM yyyy",null));


        // A count of "0" shows only three spaces; any other value gets three trailing spaces, so
        // "5" becomes "5   ".
        textViewLike.setText(!healthNetworkModel.getLikeCount().equalsIgnoreCase("0")?healthNetworkModel.getLikeCount()+"   ":"   ");
        textViewComment.setText(!healthNetworkModel.getCommentCount().equalsIgnoreCase("0")?healthNetworkModel.getCommentCount()+"   ":"   ");
        textViewShare.setText(!healthNetworkModel.getShareCount().equalsIgnoreCase("0")?healthNetworkModel.getShareCount()+"   ":"   ");
    }

    public  void init() {

        // POSITION and ISPUSH are read only when MODEL is present.
        if (getIntent().getExtras() != null)
            if (getIntent().getExtras().getSerializable("MODEL") != null) {

                healthNetworkModel = (HealthNetworkModel) getIntent().getExtras().getSerializable("MODEL");
                position = getIntent().getExtras().getInt("POSITION");
                isPush = getIntent().getExtras().getBoolean("ISPUSH");
            }


        textViewCommtTExtPlsHldr = (SmallTextView) findViewById(R.id.textViewCommtTExtPlsHldr);
        textViewNocomment = (SmallTextView) findViewById(R.id.textViewNocomment);
        attachSendCommd = (RelativeLayout) findViewById(R.id.attachSendCommd);
        chatText= (EditText) findViewById(R.id.chatText);
        imageViewHealthUser = (CachedImageView) findViewById(R.id.imageViewHealthUser);

        imageViewHealthUser.imageOnLoadingError = R.drawable.no_image_error;
        imageViewHealthUser.loadingImage = R.drawable.loading;
        imageViewHealthUser.setScaleType(ImageView.ScaleType.CENTER_CROP);

        textViewTitle = (MediumTextViewSecondary) findViewById(R.id.textViewAllergyTitle);

        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        textViewName = (SmallTextView) findViewById(R.id.textViewTitle2);
        textViewDate = (SmallTextView) findViewById(R.id.textViewDate);

        textViewLike = (SmallTextView) findViewById(R.id.textViewLike);
        textViewComment = (SmallTextView) findViewById(R.id.textViewComment);
        textViewShare = (SmallTextView) findViewById(R.id.textViewShare);


        listViewCommentList= (ListView) findViewById(R.id.listViewCommentList);
        commentsListModels=new ArrayList<>();

        commentsListAdapter=new CommentsListAdapter(CommentsOnItem.this,listViewCommentList,commentsListModels);
        listViewCommentList.setAdapter(commentsListAdapter);

    }

    private void getCommentList() {

        // Appends the item id and the fixed /0/1000 suffix to the endpoint path.
        ContinuousCareController continuousCareController=new ContinuousCareController(this, ApiEndpoints.getCommentsOnItem+healthNetworkModel.getItemId()+"/0/1000", progressViewLayout);
        continuousCareController.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            // Cache responses and errors are ignored, so the list changes only on a live response;
            // a failed call leaves the previous comments on screen.
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {




            }

        });

    }



    /**
     * Success here is a status string equal to "0", unlike sendCommend, which reads status as a
     * boolean. On success the list is rebuilt with one CommentsListModel per array entry, copying
     * each field only when AppUtils.hasValue reports it, so missing fields keep the model's
     * defaults.
     */
    private void parseApiResponse(String response) {


        // Any exception, including a JSON error partway through the array, is swallowed; if it
        // hits after the clear, the list keeps only the entries added so far and the adapter is
        // not refreshed.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optString("status").equalsIgnoreCase("0")) {

                    commentsListModels.clear();

                    if (AppUtils.hasValue(jsonObject, "response")) {

                        JSONArray jsonobjetctResult = jsonObject.optJSONArray("response");

                        for (int i = 0; i < jsonobjetctResult.length(); i++) {

                            JSONObject jsonObject1 = jsonobjetctResult.getJSONObject(i);

                            CommentsListModel comentsModel = new CommentsListModel();
                            if (AppUtils.hasValue(jsonObject1, "comment"))
                                comentsModel.setComment(jsonObject1.getString("comment"));
                            if (AppUtils.hasValue(jsonObject1, "created"))
                                comentsModel.setCreated(jsonObject1.getString("created"));
                            if (AppUtils.hasValue(jsonObject1, "id"))
                                comentsModel.setId(jsonObject1.getString("id"));
                            if (AppUtils.hasValue(jsonObject1, "name"))
                                comentsModel.setName(jsonObject1.getString("name"));
                            if (AppUtils.hasValue(jsonObject1, "nodeId"))
                                comentsModel.setNodeId(jsonObject1.getString("nodeId"));
                            if (AppUtils.hasValue(jsonObject1, "profileImg"))
                                comentsModel.setProfileImg(jsonObject1.getString("profileImg"));
                            if (AppUtils.hasValue(jsonObject1, "type"))
                                comentsModel.setType(jsonObject1.getString("type"));
                            commentsListModels.add(comentsModel);

                            // optString yields an empty string when comment is absent, so the
                            // loop continues with the remaining entries.
                            String s = jsonObject1.optString("comment");



                        }

                        }
                }

                // Runs for any response that has a status key, even a non-zero one; in that case
                // the list was not cleared, so the old comments are redrawn and the empty label
                // follows their count.
                if (commentsListModels.size() == 0) {

                    textViewNocomment.setVisibility(View.VISIBLE);

                } else
                    textViewNocomment.setVisibility(View.GONE);
                commentsListAdapter.refreshlist();
                AppUtils.hideKeyboard(this);
            }
        } catch (Exception e) {
        }
    }






    /**
     * Logs an analytics event first, then posts the user's node id from AppPrefs, the item id and
     * the raw text; params and vlues are matched by position, so the two arrays must keep the same
     * order.
     */
    private void sendCommend(String commentString) {

        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Submitted_comment_on_a_stream_item)}, {"Screen from where it is done", "Comment Activity"}, {"Item Id", healthNetworkModel.getItemId()}, {"Comment",commentString}});

        ContinuousCareController continuousCareController=new ContinuousCareController(this,ApiEndpoints.commentsOnItem,progressViewLayout);
        String[] params={"nodeId","itemId","itemcomment"};
        String[] vlues={AppPrefs.getUserNodeId(this),healthNetworkModel.getItemId(),commentString};

        for (String name : params) {
            String value = vlues[Arrays.asList(params).indexOf(name)];

        }


        continuousCareController.fetchWithParams(params, vlues, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {


            }

            @Override
            public void responseFromLive(String response) {


                try {
                    JSONObject jsonObject=new JSONObject(response);

                    // Needs a status key that optBoolean reads as true; anything else, such as
                    // status 0, leaves the text and counts untouched.
                    if(jsonObject.has("status")&&jsonObject.optBoolean("status")){

                        // Reloads from the server instead of appending locally, so the new comment
                        // appears only once that follow-up request succeeds.
                        getCommentList();

                        // Clearing the field fires the text watcher, which shows the placeholder
                        // again.
                        chatText.setText("");

                        // Local bump: a stored count of "4" parses to 4, becomes 5 and is stored
                        // back as "5"; parseInt needs a plain integer string.
                        int commentCOunt=Integer.parseInt(healthNetworkModel.getCommentCount())+1;
                        healthNetworkModel.setCommentCount(commentCOunt+"");

                        setValue();


                        // Only when not opened from a push does the feed fragment get the changed
                        // model, at its original position, through its static
                        // healthNetworksFragment reference.
                        if(!isPush){
                            HealthNetworksFragment.healthNetworksFragment.setListData(healthNetworkModel,position);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void responseFromLiveError(String error) {


            }
        });



    }


    private void setAction() {


        attachSendCommd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check trims but the untrimmed text is sent, so "  hi " goes out with its
                // spaces; whitespace-only input shows the empty-comment popup instead.
                if(chatText.getText().toString().trim().length()>0){


                    sendCommend(chatText.getText().toString());

                }else{


                    showSingleTextPopup(getResources().getString(R.string.health_networks_comment_text_empty), TextPopup.Position.BOTTOM_RIGHT,chatText);

                }

            }
        });

        chatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



                // The placeholder shows only while the field is empty, including after a
                // successful send clears it.
                if(s.length()==0){
                    textViewCommtTExtPlsHldr.setVisibility(View.VISIBLE);
                }else{
                    textViewCommtTExtPlsHldr.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
