/*
 * Shows one patient feedback entry in a full-screen dialog. display creates the fragment, puts the
 * feedback id into its arguments and stores the id, appointment and activity in static fields.
 * onCreateView binds the views through inti, and onViewCreated sets up the toolbar and calls
 * getFeedbackDetails. That method requests the rating details for the id, and on success
 * setFeedbackViewFromInapp parses the JSON into the rating, date, author, comment and
 * external-review views. setFeedbackViewFromAppointment fills the same views from the stored
 * appointment's rating instead.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog.kt;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import api.ApiService;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.feedback.model.FeedbackDetailsModel;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public class ViewFeedbackDialog extends DialogFragment {
    /**
     * Also serves as the fragment tag passed to show.
     */
    public static final String TAG = "ViewFeedbackDialog";
    private Toolbar toolbar;
    /**
     * Held in static fields, so a second display call replaces the values any open instance reads.
     * After recreation the id comes back from the arguments and the activity from getActivity.
     */
    private static SingleAppointment singleAppointment;
    private static String patientFeedbackId;
    private FeedbackDetailsModel feedbackDetailsModel;
    private LinearLayout layGoogle;
    private CachedImageView imgIcon;
    private RatingBar ratingView;
    private TextViewBase textViewTypeBasedText, textViewDate, textViewDescription, textGoogle;
    private ScrollView scrollView;
    private RelativeLayout layInfo;
    public static BaseActivity activityMain;

    /**
     * This helper function will show the dialog and store the data it displays
     */
    public static ViewFeedbackDialog display(FragmentManager fragmentManager, SingleAppointment singleAppointment_, BaseActivity activity, String patientFeedbackId_) {
        ViewFeedbackDialog dialog = new ViewFeedbackDialog();
        Bundle args = new Bundle();
        // This key must match the one getFeedbackDetails reads when the static id is null.
        args.putString("patientFeedbackId", patientFeedbackId_);
        dialog.setArguments(args);
        // show commits its transaction asynchronously, so the static assignments below land before
        // onViewCreated reads them.
        dialog.show(fragmentManager, TAG);
        activityMain = activity;
        singleAppointment = singleAppointment_;
        patientFeedbackId = patientFeedbackId_;
        return dialog;
    }


    /**
     * This method attaches all the views of the layout so that we can modify them
     */
    private void inti(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        ratingView = view.findViewById(R.id.ratingView);
        textViewTypeBasedText = view.findViewById(R.id.textViewTypeBasedText);
        textViewDate = view.findViewById(R.id.textViewDate);
        textViewDescription = view.findViewById(R.id.textViewDescription);
        scrollView = view.findViewById(R.id.scrollView);
        layInfo = view.findViewById(R.id.layInfo);
        layGoogle = view.findViewById(R.id.layGoogle);
        imgIcon = view.findViewById(R.id.imgIcon);
        textGoogle = view.findViewById(R.id.textGoogle);

    }


    /**
     * This helper function dismiss the dialog
     *
     * @param button the clicked navigation view
     */
    private void dismissOnNavigation(View button) {
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the full-screen theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //Get xml
        View view = inflater.inflate(R.layout.dialog_viewfeedback, container, false);

        //Set all the xml ids
        inti(view);


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog singleDialog = getDialog();
        if (singleDialog != null) {
            // The window exists only once the dialog has started, so sizing it to match parent
            // here overrides the default wrap size.
            singleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            singleDialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Set toolbar
        toolbar.setNavigationOnClickListener(v -> dismissOnNavigation(v));
        toolbar.setTitle(getString(R.string.feedback_title));
        // Runs on every view creation, so a recreated dialog fetches the details again.
        getFeedbackDetails();

    }


    /**
     * Switches from layInfo to the scroll content before filling the fields. A rating of 0 hides
     * the bar instead of showing empty stars.
     */
    public void setFeedbackViewFromAppointment() {
        scrollView.setVisibility(View.VISIBLE);
        layInfo.setVisibility(View.GONE);
        if (singleAppointment.getEmployeeInteractionRating().getRating() != 0)
            ratingView.setRating(singleAppointment.getEmployeeInteractionRating().getRating());
        else
            ratingView.setVisibility(View.GONE);
        textViewTypeBasedText.setText(getString(R.string.consultation_add_goal_layout_big_by) + " " + singleAppointment.getUser().getName());
        // modifiedTs is parsed as epoch milliseconds and formatted as day, short month name and
        // four-digit year.
        textViewDate.setText(AppUtils.formatMillisInDefaultZone(Long.valueOf(singleAppointment.getEmployeeInteractionRating().getModifiedTs()), "dd MMM yyyy"));
        String feedbackString = singleAppointment.getEmployeeInteractionRating().getComment();
        SpannableString spanString = new SpannableString(singleAppointment.getEmployeeInteractionRating().getComment());
        // The span covers the whole comment, from index 0 to its length.
        spanString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.list_row_3_text)), 0, feedbackString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        CharSequence concatSpan = TextUtils.concat("", "", spanString);
        String message = "" + concatSpan;
        textViewDescription.setText(message);
        // The Google row is only ever made visible here and never hidden, so it keeps whatever
        // visibility the layout gives it when the flag is false.
        if (singleAppointment.getEmployeeInteractionRating().getExternalReviewLinkClicked())
            layGoogle.setVisibility(View.VISIBLE);


    }

    public void getFeedbackDetails() {
        if (patientFeedbackId == null)
            patientFeedbackId = getArguments().getString("patientFeedbackId");
        if (activityMain == null)
            activityMain = (BaseActivity) getActivity();
        // The URL is ratingDetails followed by the id and then the query, so id 42 gives
        // ratingDetails + "42?validationLevel=ignore". The activity's progress view is shown while
        // the request runs.
        ApiService apiService = new ApiService(DialogHelper.concatStrings(new StringBuilder().append(ApiEndpoints.ratingDetails), patientFeedbackId, "?validationLevel=ignore"), false, activityMain.getProgressViewLayout());
        apiService.fetch(activityMain, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String result) {
                try {
                    // Any exception thrown while filling the views is caught and dropped, so a
                    // malformed response leaves the dialog as it was.
                    setFeedbackViewFromInapp(result);

                } catch (Exception e) {
                    e.toString();
                }
            }


            @Override
            public void responseFailure(VolleyError error) {
                // Error display is left to AppUtils.handleVolleyError, using the stored activity.
                AppUtils.handleVolleyError(error, activityMain);
            }
        });
    }

    /**
     * getString throws when a key is absent. A missing rating, modifiedTs or customerName
     * therefore jumps to the outer catch and skips everything after it. A missing comment, by
     * contrast, only skips the text, thanks to its own inner try.
     */
    public void setFeedbackViewFromInapp(String result) {
        try {
            JSONObject resultObject = new JSONObject(result);

            if (AppUtils.isValidString(resultObject.getString("rating"))) {
                // For example, "4.5" sets four and a half stars, and "0" hides the bar.
                float rating = Float.valueOf(resultObject.getString("rating"));
                if (rating != 0)
                    ratingView.setRating(rating);
                else
                    ratingView.setVisibility(View.GONE);
            }

            if (AppUtils.isValidString(resultObject.getString("modifiedTs")))
                textViewDate.setText(AppUtils.formatMillisInDefaultZone(Long.valueOf(resultObject.getString("modifiedTs")), "dd MMM yyyy"));


            if (AppUtils.isValidString(resultObject.getString("customerName")))
                textViewTypeBasedText.setText(getString(R.string.consultation_add_goal_layout_big_by) + " " + resultObject.getString("customerName"));

            try {
                if (AppUtils.isValidString(resultObject.getString("comment"))) {
                    String feedbackString = resultObject.getString("comment");
                    SpannableString spanString = new SpannableString(resultObject.getString("comment"));
                    spanString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.list_row_3_text)), 0, feedbackString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    CharSequence concatSpan = TextUtils.concat("", "", spanString);
                    String message = "" + concatSpan;
                    textViewDescription.setText(message);
                }

            } catch (Exception e) {
            }

            // The content replaces layInfo only if parsing reached this point without throwing.
            scrollView.setVisibility(View.VISIBLE);
            layInfo.setVisibility(View.GONE);

            // getBoolean also throws when the flag is missing, which skips the Google row and the
            // empty-content check below.
            if (resultObject.getBoolean("externalReviewLinkClicked")) {
                // Only the first link is read, and an empty array throws into the outer catch.
                JSONObject resultObject2 = resultObject.getJSONArray("externalReviewLinks").getJSONObject(0);

                // The logo is loaded only when stored metadata is non-empty and the link type is
                // "GOOGLE", in any letter case.
                if (!AppPrefs.getMetadata(activityMain).equals("") && resultObject2.getString("externalReviewUrlType").equalsIgnoreCase("GOOGLE")) {
                    try {
                        JSONObject metaDataObject = new JSONObject(AppPrefs.getMetadata(activityMain));
                        if (AppUtils.hasValue(metaDataObject, "appCDNBasePath")) {
                            String appCdnBasePath = metaDataObject.getString("appCDNBasePath");
                            // The logo path is the CDN base from metadata plus the fixed
                            // /images/feedback/google_logo.png suffix.
                            String imagePath = appCdnBasePath + "/images/feedback/google_logo.png";

                            // The progress bar is created once and reused on later loads.
                            if (imgIcon.progressBar == null) {
                                imgIcon.createProgressBar(3);
                            }
                            AppUtils.loadImage(imgIcon.context, imgIcon.imageView, imagePath, R.drawable.loading, imgIcon.imageOnLoadingError, imgIcon.progressBar);
                            imgIcon.clearLayoutBackgrounds();

                        }
                    } catch (Exception e) {
                    }

                    // Shown even if the logo could not load, because the inner catch swallows that
                    // failure.
                    layGoogle.setVisibility(View.VISIBLE);
                }

            }

            // Checks for an empty description together with a zero rating. In that case the label
            // switches to the external-review message and both views are hidden.
            if ((textViewDescription.getText().equals("")) && (ratingView.getRating() == 0)) {
                textGoogle.setText(getResources().getString(R.string.feedback_opted_provide_external));
                textViewDescription.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }


    }
}
