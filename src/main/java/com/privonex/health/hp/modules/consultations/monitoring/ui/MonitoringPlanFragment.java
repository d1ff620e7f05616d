/*
 * Shows a patient's monitoring subscription for one package. Once the host activity is created,
 * the fragment reads the package and patient from its arguments, waits one second, then requests
 * the package details using their ids and the stored auth token. On success the loading screen is
 * hidden, the scroll view is shown, and setValues fills in status, remaining validity, period,
 * payment method, previous-invoice count, price and payment status, then builds one row per
 * tracked item. init must run before any of this, because it binds every view field and prepares
 * the label strings that setValues and addTracker read.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageDetails;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;
import com.privonex.health.hp.modules.consultations.monitoring.model.TrackableRecord;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.template.MonitoringPricingPlan;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.payment.model.Invoice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MonitoringPlanFragment extends Fragment
{
	private MediumTextViewTertiary txtPreviousSub;
	/**
	 * Wraps the lytSubscription view; setValues passes it the price text and the payment
	 * frequency.
	 */
	private MonitoringPricingPlan subscription;
	private ImageView icnPaymentStatus;
	private SmallTextView txtExpiryOn;
	private SmallTextView txtMethod;
	private RelativeLayout lytStatus;
	private TextViewBase txtStatus;
	private SmallTextView txtPeriod;
	private RelativeLayout btnRenew;
	private RelativeLayout loadingScreen;
	private LinearLayout lytTrackers;
	/**
	 * Label prefixes coloured once in init and reused for every tracker row, so each row's label
	 * keeps the same colour span.
	 */
	private SpannableString TRACKER_LIST_DETAIL_1;
	private SpannableString TRACKER_LIST_DETAIL_2;
	private SpannableString TRACKER_LIST_DETAIL_3;
	/**
	 * Format strings with one placeholder; their formatted result is parsed as HTML before
	 * display.
	 */
	private String PAYMENT_METHOD;
	private String VALID_FOR;
	private MediumTextViewSecondary txtPaymentStatus;
	private RelativeLayout lytPreviousSub;
	private RelativeLayout btnPreviousSub;
	private com.privonex.health.hp.modules.consultations.monitoring.model.Package mPackage;
	private PatientProfileInfo patient;
	private ScrollView sclBase;
	private View lytMonitoredTrackers;

	/**
	 * Android recreates fragments through a public no-argument constructor, so data arrives only
	 * through the arguments bundle.
	 */
	public MonitoringPlanFragment ()
	{
	}

	/**
	 * Binds every view the other methods write to. It runs from onViewCreated, so the fields are
	 * set before the delayed load can call setValues.
	 */
	private void init(View rootView) {
		txtStatus			= (TextViewBase) rootView.findViewById(R.id.txtStatus);
		txtPeriod 			= (SmallTextView) rootView.findViewById(R.id.txtPeriod);
		txtPaymentStatus 	= (MediumTextViewSecondary) rootView.findViewById(R.id.txtPaymentStatus);
		txtPreviousSub 		= (MediumTextViewTertiary) rootView.findViewById(R.id.txtPreviousSub);
		txtExpiryOn         = (SmallTextView) rootView.findViewById(R.id.txtExpiryOn);
		txtMethod         	= (SmallTextView) rootView.findViewById(R.id.txtMethod);
		lytTrackers 		= (LinearLayout) rootView.findViewById(R.id.lytTrackers);
		lytStatus 			= (RelativeLayout) rootView.findViewById(R.id.lytStatus);
		btnRenew 			= (RelativeLayout) rootView.findViewById(R.id.btnRenew);
		lytPreviousSub 		= (RelativeLayout) rootView.findViewById(R.id.lytPreviousSub);
		btnPreviousSub 		= (RelativeLayout) rootView.findViewById(R.id.btnPreviousSub);
		loadingScreen 		= (RelativeLayout) rootView.findViewById(R.id.loadingScreen);
		icnPaymentStatus 	= (ImageView) rootView.findViewById(R.id.icnPaymentStatus);
		lytMonitoredTrackers = rootView.findViewById(R.id.lytMonitoredTrackers);
		sclBase = (ScrollView) rootView.findViewById(R.id.sclBase);

		subscription = new MonitoringPricingPlan(rootView.findViewById(R.id.lytSubscription));

		VALID_FOR = getString(R.string.monitoring_detail_patient_plan_validity);
		PAYMENT_METHOD = getString(R.string.monitoring_detail_patient_plan_method);

		TRACKER_LIST_DETAIL_1 = new SpannableString(getString(R.string.monitoring_detail_patient_plan_tracker_update));
		TRACKER_LIST_DETAIL_2 = new SpannableString(getString(R.string.monitoring_detail_patient_plan_tracker_monitoring_frequency));
		TRACKER_LIST_DETAIL_3 = new SpannableString(getString(R.string.monitoring_detail_patient_plan_tracker_control_range));

		TRACKER_LIST_DETAIL_1.setSpan(new ForegroundColorSpan(AppUtils.getColor2(getContext(),R.color.app_small_label_color)), 0, TRACKER_LIST_DETAIL_1.length(), 0);
		TRACKER_LIST_DETAIL_2.setSpan(new ForegroundColorSpan(AppUtils.getColor2(getContext(),R.color.app_small_label_color)),0,TRACKER_LIST_DETAIL_2.length(),0);
		TRACKER_LIST_DETAIL_3.setSpan(new ForegroundColorSpan(AppUtils.getColor2(getContext(),R.color.app_small_label_color)),0,TRACKER_LIST_DETAIL_3.length(),0);

		// Renew and payment-status views stay hidden until loaded data decides whether they apply.
		btnRenew.setVisibility(View.GONE);
		lytStatus.setVisibility(View.GONE);
	}

	/**
	 * One listener shared by both buttons, dispatching on the clicked view's id.
	 */
	public class Events implements View.OnClickListener
	{
		private Events()
		{
		}

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.btnPreviousSub) {
				showPreviousSub();
			} else if (id == R.id.btnRenew) {
				renewPackage();
			}
		}
	}

	/**
	 * The int is passed as the "context" extra; renewPackage sends 5.
	 */
	private void openNextVersionInfoActivity(int context)
	{
		Intent launchActivity = new Intent(getActivity(),
				NextVersionInfoActivity.class);
		launchActivity.putExtra("context", context);
		startActivity(launchActivity);
	}

	private void setAction() {
		Events events = new Events ();
		btnRenew.setOnClickListener(events);
		btnPreviousSub.setOnClickListener(events);
	}

	/**
	 * An empty or null list hides both the tracker container and its section header; otherwise
	 * both are shown and the rows are rebuilt.
	 */
	private void setPackage(List<TrackableRecord> trackables) {
		if (trackables == null || trackables.isEmpty()){
			lytTrackers.setVisibility(View.GONE);
			lytMonitoredTrackers.setVisibility(View.GONE);
		}else {
			lytMonitoredTrackers.setVisibility(View.VISIBLE);
			lytTrackers.setVisibility(View.VISIBLE);
			setTrackers(trackables);
		}
	}

	/**
	 * Does nothing on a null response. Subscription fields are filled only when a subscription is
	 * present, and tracker rows only when the subscription also carries a trackables list.
	 */
	private void setValues(GetMonitoredPackageDetails resp)
	{
		if(resp == null)
			return;

		if(resp.getSubscription()!=null){
			Subscription sub = resp.getSubscription();

			// Status label and colour; a plan that shows its expiry gets the short expired label
			Context context = getContext();
			Integer statusCode = sub.getSubscriptionStatus();
			boolean showExpiry = sub.getShowExpiry() != null && sub.getShowExpiry();
			SpannableString statusLabel = new SpannableString("");
			// A null status code leaves the label as an empty string.
			if (statusCode != null) {
				int statusText = R.string.monitoring_plan_subscription_status_active;
				int statusColor = R.color.monitoring_plans_status_active;
				boolean knownStatus = true;
				// Codes not listed below fall to default and leave the label empty. For example, 8
				// gives the expired-trial text in the expired colour, and 4 keeps the active text
				// and colour.
				switch (statusCode) {
					case 1:
					case 6:
					case 12:
						statusText = R.string.monitoring_plan_subscription_status_inactive;
						statusColor = R.color.monitoring_plans_status_expired;
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 9:
					case 11:
						break;
					case 7:
						statusText = R.string.monitoring_plan_subscription_status_active_trial;
						break;
					case 8:
						statusText = R.string.monitoring_plan_subscription_status_expired_trial;
						statusColor = R.color.monitoring_plans_status_expired;
						break;
					case 10:
						statusText = R.string.monitoring_plan_subscription_status_expired;
						statusColor = R.color.monitoring_plans_status_expired;
						break;
					default:
						knownStatus = false;
						break;
				}
				// For any recognised code, a plan with showExpiry set is shown with the short
				// expired label in the expired colour. For example, code 7 with showExpiry becomes
				// expired rather than active trial.
				if (knownStatus) {
					if (showExpiry) {
						statusText = R.string.monitoring_plan_subscription_short_status_expired;
						statusColor = R.color.monitoring_plans_status_expired;
					}
					statusLabel = new SpannableString(context.getString(statusText));
					statusLabel.setSpan(new ForegroundColorSpan(AppUtils.getColor2(context, statusColor)), 0, statusLabel.length(), 0);
				}
			}
			txtStatus.setText(statusLabel);

			// Validity text appears only for a positive remaining-day count. A null, zero or
			// negative count hides it.
			if (sub.getNoOfDaysRemaining() != null){
				if (sub.getNoOfDaysRemaining() > 0){
					int validity;
					// Exactly one day selects the singular string; every larger count selects the
					// plural one.
					if (sub.getNoOfDaysRemaining() == 1){
						validity = R.string.monitoring_detail_patient_plan_validity_one_more_day;
					}else {
						validity = R.string.monitoring_detail_patient_plan_validity_many_more_days;
					}
					// The day count shown is recomputed from today and the next-renewal date, both
					// in "dd MMM yyyy" form, rather than taken from the server's count.
					try {
						String dcreated = AppUtils.getTodayDate();
						String dexpire = sub.getNextRenewal();
						SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy");
						Date dateCreated = null;
						Date dateExpire = null;
						try
						{
							dateCreated = myFormat.parse(dcreated);
							dateExpire = myFormat.parse(dexpire);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}
						// If either parse failed, its date is still null, so setTime throws and
						// the outer catch takes over.
						Calendar created = new GregorianCalendar();
						created.setTime(dateCreated);

						Calendar expire = new GregorianCalendar();
						expire.setTime(dateExpire);

						long diff = expire.getTimeInMillis() - created.getTimeInMillis();
						// Divides the millisecond difference by one day's length and truncates.
						// Dates ten days apart give 864000000 / 86400000 = 10.
						int days = (int)(diff/(1000*60*60*24f));
						txtExpiryOn.setText(Html.fromHtml(String.format(VALID_FOR, getString(validity,days+""))));
					}catch (Exception e){
						// Falls back to the server's remaining-day count whenever the date
						// arithmetic throws.
						txtExpiryOn.setText(Html.fromHtml(String.format(VALID_FOR, getString(validity,sub.getNoOfDaysRemaining().toString()))));
					}
					txtExpiryOn.setVisibility(View.VISIBLE);
				}else {
					txtExpiryOn.setVisibility(View.GONE);
				}
			}else {
				txtExpiryOn.setVisibility(View.GONE);
			}



			String started = "";
			String expired = "";

			if(sub.getLastRenewed()!=null && !sub.getLastRenewed().trim().isEmpty()){
				started = sub.getLastRenewed().trim();
			}
			if(sub.getNextRenewal()!=null && !sub.getNextRenewal().trim().isEmpty()){
				expired = sub.getNextRenewal().trim();
			}

			if(sub.getPaymentMethod()!=null && !sub.getPaymentMethod().trim().isEmpty()){
				txtMethod.setText(Html.fromHtml(String.format(PAYMENT_METHOD,sub.getPaymentMethod().trim())));
				txtMethod.setVisibility(View.VISIBLE);
			}else {
				txtMethod.setText("");
				txtMethod.setVisibility(View.GONE);
			}





			// The separator is added only when a start date exists. With only an end date the
			// period is that date alone; with only a start date it is the start followed by " -"
			// once trimmed.
			String period = started.trim() + (started.trim().isEmpty()?"": " - ") + expired.trim();
			txtPeriod.setText(period.trim());

			if(sub.getInvoiceSize()!=null){
			    // The latest invoice is not counted as previous, so 3 invoices show 2. One invoice
			    // or none hides the row.
			    if (sub.getInvoiceSize() > 1){
					lytPreviousSub.setVisibility(View.VISIBLE);
					txtPreviousSub.setText(TextUtils.concat((sub.getInvoiceSize()-1)+""));
				}else {
					lytPreviousSub.setVisibility(View.GONE);
					txtPreviousSub.setText("");
				}
			}else {
				lytPreviousSub.setVisibility(View.GONE);
				txtPreviousSub.setText("");
			}

			Invoice invoice = sub.getLastInvoice();
			String total = "";
			if(invoice!=null){
				// A free invoice or payment status 7 shows the free label instead of an amount.
				if((invoice.getIsFree()!=null && invoice.getIsFree()) || (invoice.getPaymentStatus()!=null && invoice.getPaymentStatus() == 7)){
					total = getString(R.string.monitoring_detail_free);
				}else {
					// Builds currency code, a space, then the amount. With no currency the text
					// starts with the space; with no amount it is the code alone.
					if(sub.getLastInvoice().getCurrencyCode()!=null){
						total = sub.getLastInvoice().getCurrencyCode();
					}
					if(invoice.getTotalAmount()!=null){
						total += " "+sub.getLastInvoice().getTotalAmount();
					}
				}
			}

			// Without an invoice or status, -1 is passed, and that hides the status row.
			setPaymentStatus((invoice!=null && invoice.getPaymentStatus()!=null)?invoice.getPaymentStatus():-1);
			String frequq = sub.getPaymentFrequency();
			if(frequq == null)
				frequq = "";
			subscription.setValue(total,frequq.trim(),"");

			// Renew is offered only when the subscription flags its expiry.
			btnRenew.setVisibility((sub.getShowExpiry()!=null && sub.getShowExpiry())?View.VISIBLE:View.GONE);

		}

		if (resp.getSubscription() != null && resp.getSubscription().getTrackables() != null) {
			setPackage(resp.getSubscription().getTrackables());
		}
	}

	/**
	 * Status 1 shows unpaid and 2 shows paid; any other value hides the whole status row.
	 */
	private void setPaymentStatus(int status)
	{
		switch(status){
			case 1:{
				icnPaymentStatus.setImageResource(R.drawable.vp_payment_unpaid_icon);
				txtPaymentStatus.setText(R.string.payment_payment_status_unpaid);
				lytStatus.setVisibility(View.VISIBLE);
				break;
			}
			case 2: {
				icnPaymentStatus.setImageResource(R.drawable.vp_payment_paid_icon);
				txtPaymentStatus.setText(R.string.payment_payment_status_paid);
				lytStatus.setVisibility(View.VISIBLE);
				break;
			}
			default: {
				lytStatus.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vp_fragment_monitoring_patient_plan, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments, mPackage and patient stay null, and getMonitorPackage needs both to
		// build its URL.
		if (getArguments() != null) {
			mPackage = (com.privonex.health.hp.modules.consultations.monitoring.model.Package) getArguments().getSerializable("package");
			patient = (PatientProfileInfo) getArguments().getSerializable("patient");
		}
		setAction();
		// The handler posts to the looper of the thread running this callback, so the request
		// starts about one second later on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getMonitorPackage();
			}
		}, 1000L);
	}

	private void addTracker(TrackableRecord tracker) {
		// The row is inflated against lytTrackers for layout parameters but not attached, since
		// addView attaches it at the end.
		View trackerrow = LayoutInflater.from(getContext()).inflate(R.layout.vp_row_monitoring_patient_tracker_row,lytTrackers,false);
		ImageView trackerImage = trackerrow.findViewById(R.id.imgIcon);
		TextViewBase txtTrackerName = trackerrow.findViewById(R.id.txtTrackerName);
		TextViewBase detail1 = trackerrow.findViewById(R.id.txtDetail1);
		TextViewBase detail2 = trackerrow.findViewById(R.id.txtDetail2);
		TextViewBase detail3 = trackerrow.findViewById(R.id.txtDetail3);

		String name = "";
		String detail1n = "";
		String detail2n = "";
		String detail3n = "";

		// Icon, tint and translated name are set only when the trackable has a non-blank name;
		// otherwise the name is cleared.
		if (tracker.getTrackable() != null && tracker.getTrackable().getName() !=null && !tracker.getTrackable().getName().trim().isEmpty()) {
			name = tracker.getTrackable().getName().trim();
			txtTrackerName.setText(AppUtils.translateTrackerLabel(getActivity(),name));
			trackerImage.setImageResource(TrackerUtils.getTrackerIcon(tracker.getTrackable().getName(), getContext()));
			trackerImage.setColorFilter(AppUtils.getColor2(getActivity(),R.color.app_label_color_four));
		}else {
			txtTrackerName.setText("");
		}

		if (tracker.getLoggingFrequency()!= null && !tracker.getLoggingFrequency().trim().isEmpty()) {
			detail1n = tracker.getLoggingFrequency().trim();
		}

		if (tracker.getFrequencyOfMonitoring()!= null && !tracker.getFrequencyOfMonitoring().trim().isEmpty()) {
			// Checked after trimming but stored untrimmed, so surrounding spaces stay in the shown
			// text.
			detail2n = tracker.getFrequencyOfMonitoring();
		}

		if (tracker.getPersonalizedThreshold()!= null && !tracker.getPersonalizedThreshold().trim().isEmpty()) {
			// The leading newline puts the threshold value on its own line below its label.
			detail3n = "\n"+tracker.getPersonalizedThreshold().trim();
		}

		// Each detail line shows only when it has text, and then it is the coloured label, a space
		// and the value.
		if(!detail1n.trim().isEmpty()){
			detail1.setVisibility(View.VISIBLE);
			detail1.setText(TextUtils.concat(TRACKER_LIST_DETAIL_1,  " "+detail1n));
		}else {
			detail1.setVisibility(View.GONE);
		}
		if(!detail2n.trim().isEmpty()){
			detail2.setVisibility(View.VISIBLE);
			detail2.setText(TextUtils.concat(TRACKER_LIST_DETAIL_2, " "+detail2n));
		}else {
			detail2.setVisibility(View.GONE);
		}
		if(!detail3n.trim().isEmpty()){
			detail3.setVisibility(View.VISIBLE);
			detail3.setText(TextUtils.concat(TRACKER_LIST_DETAIL_3, " "+detail3n));
		}else {
			detail3.setVisibility(View.GONE);
		}

		lytTrackers.addView(trackerrow);
	}

	private void setTrackers(List<TrackableRecord> trackers)
	{
		if(trackers == null)
			return;
		// Clears earlier rows first, so loading again replaces the list instead of appending to
		// it.
		lytTrackers.removeAllViews();
		for(TrackableRecord tracker:trackers){
			addTracker(tracker);
		}
	}

	public  void getMonitorPackage()
	{
		// Builds the query from the package id, the patient's profile id and the saved auth token,
		// appended after the endpoint prefix.
		String url = ApiEndpoints.getMonitoredPackageDetails + "packageId=" + mPackage.getId() + "&patientId=" + patient.getProfileInfo().getId() + "&token=" + AppPrefs.getUserAuthToken(getActivity());

		// On failure the loading screen is removed; ContinuousCareController shows the error
		// message.
		MonitoringService.getInstance().getMonitoredPackageDetails(true, (BaseActivity) getActivity(), new MonitoringService.ServiceListener<GetMonitoredPackageDetails>() {
			@Override
			public void serviceSuccess(GetMonitoredPackageDetails object) {
				// The content is made visible before setValues runs, so it is shown even when the
				// response is null and no fields are filled.
				loadingScreen.setVisibility(View.GONE);
				sclBase.setVisibility(View.VISIBLE);
				setValues(object);
			}

			@Override
			public void serviceFailed(String error) {
				loadingScreen.setVisibility(View.GONE);
			}
		}, url);
	}

	public void renewPackage() {
		// Renewal opens NextVersionInfoActivity with context value 5.
		openNextVersionInfoActivity(5);
	}

	public void showPreviousSub() {

	}
}
