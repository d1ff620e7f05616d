/*
 * Shows the consultation summary page, with rows for questions, video consultations and in-person
 * appointments. Each row has an unread badge and a count with a caption. onCreateView inflates the
 * layout, binds the badge, count, caption, container and divider views into fields, and then calls
 * updateCounts. updateCounts reads a notification JSON string from AppPrefs through
 * ContinuousCareHome.currentInstance and sets each row from six counter keys. Being public,
 * updateCounts can refresh the page again, but only after onCreateView has bound the fields;
 * otherwise they are null.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.ContinuousCareHome;

import org.json.JSONObject;

public class ConsultationSummaryFragment extends Fragment
{
	/**
	 * Badge containers are hidden with INVISIBLE rather than GONE, so each row keeps its layout
	 * space when its count is zero or absent.
	 */
	public LinearLayout questionCountBase, videoBase, appointmentBase;
	public MediumTextViewSecondary questionNotificationCount, 
								   videoNotificationCount, appointmentNotificationCount;
	public View questionDivider, videoDivider, appointmentDivider;
	/**
	 * Count and caption views for each row; a zero count hides the number and switches the caption
	 * to a create-new prompt.
	 */
	public TextViewTertiary questionCount, questionText, videoCount, videoText, appointmentCount, appointmentText;
	public ConsultationSummaryFragment() {
		// Required empty public constructor
	}

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "somedata" argument, which needs getArguments() to be non-null;
        // HomePagerFragment supplies an empty Bundle for this.
        getArguments().getString("somedata");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.
        		pager_item_consultation_new_2, 
        		container, false);
        
        
        
        RelativeLayout relQuestionLayout = (RelativeLayout) v.
        		findViewById(R.id.relBaseQuestionBase);
        RelativeLayout relBaseHealthMonitoringLayout = (RelativeLayout) v.
        		findViewById(R.id.relBaseHealthMonitoring);
        RelativeLayout relBaseVideoLayout = (RelativeLayout) v.
        		findViewById(R.id.relBaseVideo);
        RelativeLayout relBaseAppointmentLayout = (RelativeLayout) v.
        		findViewById(R.id.relBaseAppointment);
        
        
        
        
        ImageView imageViewquestion1 = (ImageView) v.findViewById(R.id.imageViewquestionVideo);
        ImageView imageViewquestion2 = (ImageView) v.findViewById(R.id.imageViewquestion3);
        ImageView imageViewquestion3 = (ImageView) v.findViewById(R.id.imageViewquestionAppointment); 
        
        
        
        questionNotificationCount = (MediumTextViewSecondary) v.findViewById(R.id.textViewQuestionNotificationCount);
        questionCount = (TextViewTertiary) v.findViewById(R.id.textViewQuestionsCount);
        questionText = (TextViewTertiary) v.findViewById(R.id.textViewQuestionsText);
        
        videoNotificationCount = (MediumTextViewSecondary) v.findViewById(R.id.textViewVideoNotificationCount);
        videoCount = (TextViewTertiary) v.findViewById(R.id.textViewVideoCount);
        videoText = (TextViewTertiary) v.findViewById(R.id.textViewVideoText);
        
        appointmentCount = (TextViewTertiary) v.findViewById(R.id.textViewAppointmentCount);
        appointmentText = (TextViewTertiary) v.findViewById(R.id.textViewAppointmentText);
        appointmentNotificationCount = (MediumTextViewSecondary) v.findViewById(R.id.textViewAppointmentNotificationCount);
        
        questionCountBase = (LinearLayout) v.findViewById(R.id.llQuestionCountBase);
        questionDivider = v.findViewById(R.id.viewQuestionDiv);
        videoBase = (LinearLayout) v.findViewById(R.id.llVideoBase);
        videoDivider = v.findViewById(R.id.viewVideoDiv);
        appointmentBase = (LinearLayout) v.findViewById(R.id.llBaseAppointment);
        appointmentDivider = v.findViewById(R.id.viewAppointmentDiv);
        
        // Fills the counts before the view is returned, so the first display already shows stored
        // values; every field above must be bound before this call.
        updateCounts();
        
		return v;
    } 
    
    public final void updateCounts() 
    {
    	// Without a host instance there is no context for reading preferences, so the views keep
    	// their layout defaults.
    	if(null != ContinuousCareHome.currentInstance)
    	{
    		// An empty stored string skips parsing, leaving the views in whatever state they
    		// already have.
    		if(AppPrefs.getNotificationJson(ContinuousCareHome.currentInstance).length() > 0)
    		{
    			try 
    			{
					JSONObject json = new JSONObject(AppPrefs.
					getNotificationJson(ContinuousCareHome.currentInstance));
					json.toString();
					
					// Unread question replies: a missing key or the string "0" hides the badge and
					// divider. Any other value, e.g. "3", is shown verbatim in the badge, because
					// values are compared as text, not numbers.
					if(AppUtils.hasValue(json, "questionReplyUnreadCount"))
					{
						if(json.optString("questionReplyUnreadCount").equalsIgnoreCase("0"))
						{
							questionCountBase.setVisibility(View.INVISIBLE);
							questionDivider.setVisibility(View.INVISIBLE);
						}
						else
						{
							questionNotificationCount.setText(json.optString("questionReplyUnreadCount"));
							questionCountBase.setVisibility(View.VISIBLE);
							questionDivider.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						questionCountBase.setVisibility(View.INVISIBLE);
						questionDivider.setVisibility(View.INVISIBLE);
					}
					
					// Answered questions: unlike the badge keys, a missing key leaves the count
					// and caption untouched. "0" hides the number and shows the create-new
					// caption; e.g. "5" shows 5 with the answered caption.
					if(AppUtils.hasValue(json, "questionAnswerCount"))
					{
						if(json.optString("questionAnswerCount").equalsIgnoreCase("0"))
						{
							questionCount.setVisibility(View.INVISIBLE);
							// Resources come from getActivity(), so this needs the fragment to be
							// attached to an activity.
							questionText.setText(getActivity().getResources().
									getString(R.string.
									ask_question_tap_hear_to_create_new));
						}
						else
						{
							questionCount.setText(json.optString("questionAnswerCount"));
							questionCount.setVisibility(View.VISIBLE);
							questionText.setText(getActivity().getResources().
									getString(R.string.
									ask_question_Questions_and_Answered));
						}
					}
					
					// Video badge: same rule as the question badge, where a missing key or "0"
					// hides the badge and divider and anything else is shown.
					if(AppUtils.hasValue(json, "videoAppointmentCount"))
					{
						if(json.optString("videoAppointmentCount").equalsIgnoreCase("0"))
						{
							videoBase.setVisibility(View.INVISIBLE);
							videoDivider.setVisibility(View.INVISIBLE);
						}
						else
						{
							videoNotificationCount.setText(json.optString("videoAppointmentCount"));
							videoBase.setVisibility(View.VISIBLE);
							videoDivider.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						videoBase.setVisibility(View.INVISIBLE);
						videoDivider.setVisibility(View.INVISIBLE);
					}
					
					// Confirmed video consultations drive the count and caption, following the
					// answered-question rule, so a missing key changes nothing.
					if(AppUtils.hasValue(json, "videoAppointmentConfirmCount"))
					{
						if(json.optString("videoAppointmentConfirmCount").equalsIgnoreCase("0"))
						{
							videoCount.setVisibility(View.INVISIBLE);
							videoText.setText(getActivity().getResources().getString(R.string.video_consultation_tap_hear_to_create_new));
						}
						else
						{
							videoCount.setText(json.optString("videoAppointmentConfirmCount"));
							videoCount.setVisibility(View.VISIBLE);
							videoText.setText(getActivity().getResources().getString(R.string.video_consultation_Confirmed_Consultation));
						}
					}
					
					
					
					// In-person appointment badge, following the same hide-or-show rule as the
					// other badges.
					if(AppUtils.hasValue(json, "inPersonAppointmentCount"))
					{
						if(json.optString("inPersonAppointmentCount").equalsIgnoreCase("0"))
						{
							appointmentBase.setVisibility(View.INVISIBLE);
							appointmentDivider.setVisibility(View.INVISIBLE);
						}
						else
						{
							appointmentNotificationCount.setText(json.optString("inPersonAppointmentCount"));
							appointmentBase.setVisibility(View.VISIBLE);
							appointmentDivider.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						appointmentBase.setVisibility(View.INVISIBLE);
						appointmentDivider.setVisibility(View.INVISIBLE);
					}
					
					// Confirmed in-person appointments drive the appointment count and caption;
					// "0" switches to the create-new caption.
					if(AppUtils.hasValue(json, "inPersonAppointmentConfirmCount"))
					{
						if(json.optString("inPersonAppointmentConfirmCount").equalsIgnoreCase("0"))
						{
							appointmentCount.setVisibility(View.INVISIBLE);
							appointmentText.setText(getActivity().getResources().getString(R.string.Appointment_tap_hear_to_create_new));
						}
						else
						{
							appointmentCount.setText(json.optString("inPersonAppointmentConfirmCount"));
							appointmentCount.setVisibility(View.VISIBLE);
							appointmentText.setText(getActivity().getResources().getString(R.string.Appointment_Confirmed_Appointments));
						}
					}
				} 
    			catch(Exception ex)
    			{
					// Any exception, such as malformed JSON, abandons the rows not yet updated and
					// only prints the stack trace.
					ex.printStackTrace();
				}
    		}
    	}
    }
}
