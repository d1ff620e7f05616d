/*
 * Shows the consultation tiles with unread and confirmed counts, read from a notification JSON
 * that AppPreference stores for the home activity. onCreateView inflates the layout, binds every
 * view in init and then fills in the counts through setNotificationCount, which the host can run
 * again through refreshNotificationCount. Each key follows one rule: a value other than "0" shows
 * its number, while a "0" or missing unread count hides that badge. A separate path asks the API
 * for an organization count and keeps the parsed value in organizationCount.
 */
package com.privonex.health.hp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.ContinuousCareHome;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationsFragment extends Fragment {
	private final String TAG = "ConsultationFragment";
	String[] CONSULTATION_LIST = {"Appointment", "Monitoring", "My Questions"};
	/**
	 * Starts at -100 and is replaced only when parseApiResponse sees a response whose status is
	 * true, so -100 means no successful count has arrived yet.
	 */
	private int organizationCount = -100;

	public static ConsultationsFragment newInstance(String someData){
		ConsultationsFragment consultationsFragment = new ConsultationsFragment();
		Bundle args = new Bundle();
		args.putString("somedata", "somedata");
		consultationsFragment.setArguments(args);

		return consultationsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String someData = getArguments().getString("somedata");
	}

	/**
	 * Binds the layout views to the fields declared below. It must run before
	 * setNotificationCount, or that method's view calls hit null fields and its catch block
	 * swallows the NullPointerException.
	 */
	public void init(View view){
		relBaseQuestionBase		= (RelativeLayout) view.findViewById(R.id.relBaseQuestionBase);
		relBaseHealthMonitoring		= (RelativeLayout) view.findViewById(R.id.relBaseHealthMonitoring);
		relBaseVideo		= (RelativeLayout) view.findViewById(R.id.relBaseVideo);
		relBaseAppointment		= (RelativeLayout) view.findViewById(R.id.relBaseAppointment);

		imageViewVideo3 = (ImageView) view.findViewById(R.id.imageViewquestionVideo);
		imageViewquestion3 = (ImageView) view.findViewById(R.id.imageViewquestion3);
		imageView_appointment3 = (ImageView) view.findViewById(R.id.imageViewquestionAppointment);
		textViewQuestionNotificationCount	= (MediumTextViewSecondary) view.findViewById(R.id.textViewQuestionNotificationCount);
		textViewQuestionsCount				= (TextViewTertiary) view.findViewById(R.id.textViewQuestionsCount);
		textViewQuestionsText				= (TextViewTertiary) view.findViewById(R.id.textViewQuestionsText);
		textViewVideoNotificationCount = (MediumTextViewSecondary) view.findViewById(R.id.textViewVideoNotificationCount);
		textViewVideoCount		= (TextViewTertiary) view.findViewById(R.id.textViewVideoCount);
		textViewVideoText		= (TextViewTertiary) view.findViewById(R.id.textViewVideoText);
		textViewAppointmentCount 			= (TextViewTertiary) view.findViewById(R.id.textViewAppointmentCount);
		textViewAppointmentText 			= (TextViewTertiary) view.findViewById(R.id.textViewAppointmentText);
		textViewAppointmentNotificationCount = (MediumTextViewSecondary) view.findViewById(R.id.textViewAppointmentNotificationCount);

		llQuestionCountBase	= (LinearLayout) view.findViewById(R.id.llQuestionCountBase);
		viewQuestionDiv		= view.findViewById(R.id.viewQuestionDiv);
		llVideoBase 		= (LinearLayout) view.findViewById(R.id.llVideoBase);
		viewVideoDiv 		= view.findViewById(R.id.viewVideoDiv);
		llBaseAppointment 	= (LinearLayout) view.findViewById(R.id.llBaseAppointment);
		viewAppointmentDiv 	= view.findViewById(R.id.viewAppointmentDiv);
	}

	LinearLayout llQuestionCountBase, llVideoBase, llBaseAppointment;
	View viewQuestionDiv, viewVideoDiv, viewAppointmentDiv;
	TextViewTertiary textViewQuestionsCount, textViewQuestionsText;
	TextViewTertiary textViewVideoCount, textViewVideoText;
	TextViewTertiary textViewAppointmentCount, textViewAppointmentText;
	MediumTextViewSecondary textViewQuestionNotificationCount, textViewVideoNotificationCount, textViewAppointmentNotificationCount;
	ImageView imageViewVideo3, imageViewquestion3, imageView_appointment3;
	RelativeLayout relBaseQuestionBase, relBaseHealthMonitoring, relBaseVideo, relBaseAppointment;

	/**
	 * Lets the host re-read the stored notifications. It has an effect only once onCreateView has
	 * bound the views.
	 */
	public void refreshNotificationCount() {
		setNotificationCount();
	}

	public void setNotificationCount(){
		// Uses ContinuousCareHome.currentInstance as the Context for reading preferences. If it is
		// null or the stored JSON is empty, no view is touched and the previous counts stay on
		// screen.
		if(null != ContinuousCareHome.currentInstance &&
				AppPreference.getNotificationJSON(ContinuousCareHome.currentInstance).length() > 0){
			try {
				// Malformed stored JSON throws JSONException here. The catch at the end only
				// prints it, so the views keep their previous state.
				JSONObject jsonObjectNotification = new JSONObject(
						AppPreference.getNotificationJSON(ContinuousCareHome.currentInstance));
				Log.v("LOG", "18Dec2015 " + jsonObjectNotification.toString());

				// optString turns a number into text, so both 5 and "5" show as 5, and the check
				// against "0" is a text comparison. For example, {"questionReplyUnreadCount":5}
				// shows the badge with 5 and its divider, while 0 hides both.
				if(Utils.checkHasOrNull(jsonObjectNotification, "questionReplyUnreadCount")) {
					if (!jsonObjectNotification.optString("questionReplyUnreadCount").equalsIgnoreCase("0")) {
						textViewQuestionNotificationCount
								.setText(jsonObjectNotification.optString("questionReplyUnreadCount"));
						llQuestionCountBase.setVisibility(View.VISIBLE);
						viewQuestionDiv.setVisibility(View.VISIBLE);
					} else {
						llQuestionCountBase.setVisibility(View.INVISIBLE);
						viewQuestionDiv.setVisibility(View.INVISIBLE);
					}
				} else {
					// A missing unread key hides the badge as well, so a count from an earlier
					// call does not stay visible.
					llQuestionCountBase.setVisibility(View.INVISIBLE);
					viewQuestionDiv.setVisibility(View.INVISIBLE);
				}
				// Unlike the unread badges, the total and confirmed counts have no else branch for
				// a missing key. The count and label then keep whatever the layout or the last
				// call set.
				if(Utils.checkHasOrNull(jsonObjectNotification, "questionAnswerCount")) {
					if (!jsonObjectNotification.optString("questionAnswerCount").equalsIgnoreCase("0")) {
						textViewQuestionsCount.setText(jsonObjectNotification.optString("questionAnswerCount"));
						textViewQuestionsCount.setVisibility(View.VISIBLE);
						// getActivity() is null while the fragment is detached, which makes this
						// line throw. The outer catch absorbs it, and the remaining keys are
						// skipped for this call.
						textViewQuestionsText.setText(getActivity().getResources().getString(R.string.ask_question_Questions_and_Answered));
					} else {
						textViewQuestionsCount.setVisibility(View.INVISIBLE);
						// With zero items the number is hidden, though it keeps its space, and the
						// label switches to a prompt to create a new one.
						textViewQuestionsText.setText(getActivity().getResources().getString(R.string.ask_question_tap_hear_to_create_new));
					}
				}
				// Applies the same show-or-hide rule as the question badge to the video badge and
				// its divider.
				if(Utils.checkHasOrNull(jsonObjectNotification, "videoAppointmentCount")) {
					if (!jsonObjectNotification.optString("videoAppointmentCount").equalsIgnoreCase("0")) {
						textViewVideoNotificationCount.setText(jsonObjectNotification.optString("videoAppointmentCount"));
						llVideoBase.setVisibility(View.VISIBLE);
						viewVideoDiv.setVisibility(View.VISIBLE);
					} else {
						llVideoBase.setVisibility(View.INVISIBLE);
						viewVideoDiv.setVisibility(View.INVISIBLE);
					}
				} else {
					llVideoBase.setVisibility(View.INVISIBLE);
					viewVideoDiv.setVisibility(View.INVISIBLE);
				}
				// For the confirmed video count, the same zero or non-zero test as the question
				// total chooses between showing the count with its label and showing the
				// create-new prompt.
				if(Utils.checkHasOrNull(jsonObjectNotification, "videoAppointmentConfirmCount")) {
					Log.v("LOG", " 16Oct22015  if(Utils.");
					if (!jsonObjectNotification.optString("videoAppointmentConfirmCount").equalsIgnoreCase("0")) {
						Log.v("LOG", " 16Oct22015 f (!jsonObjectNotification");
						textViewVideoCount.setText(jsonObjectNotification.optString("videoAppointmentConfirmCount"));
						textViewVideoCount.setVisibility(View.VISIBLE);
						textViewVideoText.setText(getActivity().getResources().getString(R.string.video_consultation_Confirmed_Consultation));
					} else {
						Log.v("LOG", " 16Oct22015 else {");
						textViewVideoCount.setVisibility(View.INVISIBLE);
						textViewVideoText.setText(getActivity().getResources().getString(R.string.video_consultation_tap_hear_to_create_new));
					}
				}
				/*In-Person Appointment Count*/
				if(Utils.checkHasOrNull(jsonObjectNotification, "inPersonAppointmentCount")) {
					// Applies the same badge rule as above to in-person appointments.
					if (!jsonObjectNotification.optString("inPersonAppointmentCount").equalsIgnoreCase("0")) {
						textViewAppointmentNotificationCount.setText(jsonObjectNotification.optString("inPersonAppointmentCount"));
						llBaseAppointment.setVisibility(View.VISIBLE);
						viewAppointmentDiv.setVisibility(View.VISIBLE);
					} else {
						llBaseAppointment.setVisibility(View.INVISIBLE);
						viewAppointmentDiv.setVisibility(View.INVISIBLE);
					}
				} else {
					llBaseAppointment.setVisibility(View.INVISIBLE);
					viewAppointmentDiv.setVisibility(View.INVISIBLE);
				}
				// For the confirmed in-person count, a missing key leaves the appointment text at
				// its previous value, as with the other totals.
				if(Utils.checkHasOrNull(jsonObjectNotification, "inPersonAppointmentConfirmCount")) {
					if (!jsonObjectNotification.optString("inPersonAppointmentConfirmCount").equalsIgnoreCase("0")) {
						textViewAppointmentCount.setText(jsonObjectNotification.optString("inPersonAppointmentConfirmCount"));
						textViewAppointmentCount.setVisibility(View.VISIBLE);
						textViewAppointmentText.setText(getActivity().getResources().getString(R.string.Appointment_Confirmed_Appointments));
					} else {
						textViewAppointmentCount.setVisibility(View.INVISIBLE);
						textViewAppointmentText.setText(getActivity().getResources().getString(R.string.Appointment_tap_hear_to_create_new));
					}
				}
			} catch (Exception e) {
				// Errors are only printed, so a failure part-way through leaves the keys before it
				// applied and the keys after it unchanged.
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.pager_item_consultation_new_2, container, false);
		init(view);
		setOnAction();
		// Runs after init so that the views exist. The counts on first display come from whatever
		// the preference holds at this moment.
		setNotificationCount();
		return view;
	}

	private void setOnAction(){

	}

	/**
	 * showFromCache is passed straight to getCachedResponse. The request URL appends the stored
	 * auth token as the token parameter.
	 */
	private void getOrganizationCount(boolean showFromCache){
		String url = ApiConstant.PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT + "&token=" +
				AppPreference.getAuthToken(getActivity());

		FetchCachedResponse fetchCachedResponse =
				new FetchCachedResponse(getActivity(),
						url,
						false,
						((ContinuousCareHome)getActivity()).getProgressViewLayout());

		// Logs only the base constant, so the appended token does not appear in the log.
		Log.v(TAG, "Get Organization Count url " + ApiConstant.PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT);
		fetchCachedResponse.getCachedResponse(showFromCache, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String response) {
				// A cached response is only logged and never parsed, so organizationCount changes
				// only on a live response.
				Log.v(TAG, "responseFromCache");
			}

			@Override
			public void responseFromLive(String response) {
				Log.v(TAG, "responseFromLive");
				try {
					// parseApiResponse handles JSONException itself, so this catch covers other
					// runtime errors.
					parseApiResponse(response);
				} catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void responseFromLiveError(String error) {

			}
		});
	}

	private void parseApiResponse(String response) {
		try {
			JSONObject responseObject = new JSONObject(response);
			if(Utils.checkHasOrNull(responseObject, "status")){
				// optBoolean treats true, or the string "true", as true; any other status leaves
				// the count alone. optInt falls back to 0 when count is absent or not a number, so
				// {"status":true} sets the count to 0 and {"status":true,"count":4} sets it to 4.
				if(responseObject.optBoolean("status")){
					this.organizationCount = responseObject.optInt("count");
				}
			}
		}catch (JSONException exception){
			exception.printStackTrace();
		}
	}
}
