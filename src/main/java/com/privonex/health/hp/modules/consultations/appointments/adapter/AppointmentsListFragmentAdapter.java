/*
 * Binds a mixed list of date-header rows and appointment detail rows into a RecyclerView, choosing
 * the row type from each model's getType value. A detail bind fills patient, time, fee, time zone,
 * avatar and status views, then clears and rebuilds the row's action buttons. It takes the video
 * or walk-in path by appointment type, and each path switches on the string state id, permissions
 * and timing. Each button click is forwarded to the hosting AppointmentsListFragment with an
 * enabled flag and an extra int flag. Binding also asks the fragment for more appointments at the
 * list edges and reports the month being scrolled. The feedback_state field and the static
 * location rectangle hold state between calls, so setRating and the popup depend on the step that
 * writes them first.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.consultations.appointments.adapter.wraper.AppointmentListDetailRowHolder;
import com.privonex.health.hp.modules.consultations.appointments.adapter.wraper.AppointmetnListYearTitleViewHolder;
import com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListFragment;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentListModel;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PHR;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.session.AppPrefs;
import app.util.AppUtils;

/**
 * Every list lookup reads reportsListModels at call time, and updateList changes entries of that
 * same list in place.
 */
public class AppointmentsListFragmentAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * This is cast to AppointmentsListFragment for paging, detail navigation, button actions and
     * compareDueTime.
     */
    private Fragment fragment;
    private Context context;
    private ArrayList<AppointmentListModel> reportsListModels;
    /**
     * Only doAnimation reads this, to reach the child views it animates.
     */
    private VerticalRecyclerView verticalRecyclerView;
    public GetOrganizationInfo getOrganizationInfo;

    /**
     * Supplies the current employee user id. Video states 2 and 7 compare it case-insensitively
     * with the appointment's requested-for employee id.
     */
    private OrganizationInfoController organizationInfoController;
    /**
     * Holds 300 after construction. Each getVideoStartBufferTime call recomputes it, so read it
     * through that method.
     */
    public long videoStartBufferTime;
    /**
     * This holds the feedback state of the row bound most recently and is shared by all rows. It
     * is set on each detail bind to the row's non-null state, or to "" when there is none or
     * reading it throws. A row with no rating object therefore gets "".
     */
    public String feedback_state = "";

    /**
     * Static, so every adapter instance shares it. locateView writes it, and setPHRIndicator reads
     * it right after its own locateView call.
     */
    private static Rect location;

    /**
     * The fragment must be non-null, because the controller is built from its context before any
     * bind.
     */
    public AppointmentsListFragmentAdapter(Fragment fragment, ArrayList<AppointmentListModel> reportsListModels, VerticalRecyclerView verticalRecyclerView, Context context, GetOrganizationInfo getOrganizationInfo ) {
        this.videoStartBufferTime = 5 * 60;
        this.reportsListModels = reportsListModels;
        this.fragment = fragment;
        this.verticalRecyclerView = verticalRecyclerView;
        this.context = context;
        this.getOrganizationInfo = getOrganizationInfo;

        organizationInfoController = new OrganizationInfoController(fragment.getContext());
    }

    /**
     * Gives the same count as getItemCount. The paging check uses it to find the last index.
     */
    private int getItemMaxCount() {
        return reportsListModels != null ? reportsListModels.size() : 0;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a date header, 1 is an appointment detail row, and any other value gets
        // an empty placeholder. Inflating with a null parent means the row root's layout_ params
        // from XML are not applied.
        switch (viewType) {
            case 0:
                AppointmetnListYearTitleViewHolder yearTitleViewHolder = new AppointmetnListYearTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_appointment_list_fragment_row_zero, null));
                return yearTitleViewHolder;
            case 1:
                AppointmentListDetailRowHolder reportViewHolder = new AppointmentListDetailRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_appointment_list_fragment_row_one, null));
                return reportViewHolder;
            default:
                return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_empty_view, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // A header row shows only its model's date string, converted between the two patterns and
        // upper-cased.
        switch (holder.getItemViewType()) {
            case 0:
                AppointmetnListYearTitleViewHolder viewHolder = (AppointmetnListYearTitleViewHolder) holder;
                viewHolder.getTextViewTitle().setText(AppUtils.formatDateString(reportsListModels.get(position).getDate(), "MMM dd, EEE", "dd MMMM yyyy, EEEE").toUpperCase());
                break;
            case 1:
                // A detail row that throws part way is logged and left partly filled rather than
                // crashing the list. Because holders are recycled, views not reached keep the
                // values of the row they last showed.
                try {
                    setAppointmentListDetailRow((AppointmentListDetailRowHolder) holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        /** Get Next Appointment Logic **/
        if (this.fragment instanceof AppointmentsListFragment && getItemCount() != 0) {

            // Binding the last index, for example position 19 of 20 items, asks the fragment for
            // older appointments, and binding position 1 asks for newer ones. Both fire again
            // whenever those positions are rebound.
            if (position == getItemMaxCount() - 1) {

                if (fragment != null) {
                    ((AppointmentsListFragment) fragment).getNextPastAppointent();
                }
            } else if (position == 1) {
                if (fragment != null) {
                    ((AppointmentsListFragment) fragment).getNextFutureAppointent();
                }
            }
        }

    }


    private void setAppointmentListDetailRow(final AppointmentListDetailRowHolder reportViewHolder, final int position) {
        // Each getter chain here throws on a null link, for example a null user, and the catch in
        // onBindViewHolder ends the bind.
        reportViewHolder.getTextViewTitle().setText(reportsListModels.get(position).getSingleAppointment().getUser().getName());

        // Requested time is parsed as minutes and formatted. This runs before the state check, so
        // it is the fallback. A null value leaves the text empty. A non-numeric value throws here
        // and aborts the rest of the row.
        reportViewHolder.getAppointmentTime().setText( reportsListModels.get(position).getSingleAppointment().getRequestedTime() == null ? "" : AppUtils.formatMinutesAsTime(Long.parseLong(reportsListModels.get(position).getSingleAppointment().getRequestedTime())));

        // The state check is case-insensitive. A rescheduled appointment replaces the time with
        // its scheduled time when both scheduled time and date are set, for example 600 becomes
        // formatMinutesAsTime(600). Any other state shows the requested time again only when the
        // requested date is also set. A null state throws.
        if(reportsListModels.get(position).getSingleAppointment().getState().equalsIgnoreCase("rescheduled")){
            if(reportsListModels.get(position).getSingleAppointment().getScheduledTime() != null && reportsListModels.get(position).getSingleAppointment().getScheduledDate() != null){
                reportViewHolder.getAppointmentTime().setText( AppUtils.formatMinutesAsTime(Long.parseLong(reportsListModels.get(position).getSingleAppointment().getScheduledTime())));
            }
        }else{
            if(reportsListModels.get(position).getSingleAppointment().getRequestedTime() != null && reportsListModels.get(position).getSingleAppointment().getRequestedDate() != null){
                reportViewHolder.getAppointmentTime().setText( AppUtils.formatMinutesAsTime(Long.parseLong(reportsListModels.get(position).getSingleAppointment().getRequestedTime())));
            }
        }

        // A null or blank fee leaves the label and icon as the recycled holder had them. A fee
        // containing "Unpaid" (case-sensitive) is shown in red and hides the paid icon. Any other
        // text uses the label color and sets the indicator image.
        if(reportsListModels.get(position).getSingleAppointment().getConsultationFee() != null && !reportsListModels.get(position).getSingleAppointment().getConsultationFee().trim().isEmpty() ){
            if(reportsListModels.get(position).getSingleAppointment().getConsultationFee().contains("Unpaid")){
                reportViewHolder.getIconpaid().setVisibility(View.GONE);
                reportViewHolder.getLblInfoPaid().setTextColor( Color.parseColor("#FF5151"));
                reportViewHolder.getLblInfoPaid().setText(reportsListModels.get(position).getSingleAppointment().getConsultationFee());
            }else{
                reportViewHolder.getLblInfoPaid().setTextColor(context.getResources().getColor(R.color.app_label_color));
                reportViewHolder.getLblInfoPaid().setText(reportsListModels.get(position).getSingleAppointment().getConsultationFee());
                reportViewHolder.getIconpaid().setImageResource( R.drawable.active_monitoring_plan_indicator);
            }

        }

        reportViewHolder.getAppointmentTimeZone().setText( AppUtils.getAppointmentTimezone(reportsListModels.get(position).getSingleAppointment()) );

        // The same drawable is used for the default image and the loading-error image. A null
        // gender gets the neutral avatar.
        int drawable = 0;

        if(reportsListModels.get(position).getSingleAppointment().getUser().getPhr().getGender() == null){
            drawable = R.drawable.app_user_neutral;
        }else{
            drawable = AppUtils.getGenderDrawable(reportsListModels.get(position).getSingleAppointment().getUser().getPhr().getGender());
        }

        reportViewHolder.getImageViewPatient().setDefaultImage(drawable);

        CachedCircularImageView imageViewPatient = reportViewHolder.getImageViewPatient();
        imageViewPatient.imageOnLoadingError = drawable;
        imageViewPatient.loadingImage = R.drawable.loading;
        reportViewHolder.getImageViewPatient().loadImage(reportsListModels.get(position).getSingleAppointment().getUser().getProfileIcon(), 2);

        // Three separate calls compute the same appointment color, which paints the status strip,
        // tints the type icon and colors the status text.
        reportViewHolder.getAppointmentStatusLayout().setBackgroundColor(AppUtils.getAppointmentColor(reportsListModels.get(position).getSingleAppointment(), this.fragment.getActivity()));

        // Type "video" (case-insensitive) picks the video icon here and the video button builder
        // further down. Every other type is treated as in-clinic.
        if(reportsListModels.get(position).getSingleAppointment().getType().equalsIgnoreCase("video")){
            reportViewHolder.getImageViewViewAppoType().setImageResource(R.drawable.appointment_list_video_consultation);
        }else{
            reportViewHolder.getImageViewViewAppoType().setImageResource(R.drawable.appointment_list_in_clinic_appointment);
        }

        reportViewHolder.getImageViewViewAppoType().setColorFilter( AppUtils.getAppointmentColor(reportsListModels.get(position).getSingleAppointment(), this.fragment.getActivity()) );

        reportViewHolder.getTextViewStatusText().setTextColor( AppUtils.getAppointmentColor(reportsListModels.get(position).getSingleAppointment(), this.fragment.getActivity()) );
        // Underscores in the employee state become spaces before capitalizeFirst, so "no_show" is
        // passed on as "no show".
        reportViewHolder.getTextViewStatusText().setText( AppUtils.capitalizeFirst( reportsListModels.get(position).getSingleAppointment().getEmployeeState().replace("_", " ")) );

        // The text is the localized "with" string, one space, then the requested-for employee's
        // name.
        reportViewHolder.getTextViewDoctorname().setText( context.getResources().getString(R.string.with) + ' ' + reportsListModels.get(position).getSingleAppointment().getRequestedForEmployee().getName());

        try {
            // The listener keeps the position it was bound with and reads the model at that index
            // when clicked. A host that is not an AppointmentsListFragment ignores the click.
            reportViewHolder.getAppointmentBaseList().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (fragment instanceof AppointmentsListFragment) {
                        ((AppointmentsListFragment) fragment).goToDetail(
                                reportsListModels.get(position).getSingleAppointment().getUuid(),
                                reportsListModels.get(position).getSingleAppointment().getType(),
                                position);
                    }
                }
            });
        } catch (Exception ex) {
        }


        /** Current month watch when scroll **/

        if (fragment instanceof AppointmentsListFragment) {
            ((AppointmentsListFragment) fragment).setScrollCurrentDate(AppUtils.formatTimestampInZone(reportsListModels.get(position).getAppointmentTime(), "MMMM yyyy", null));
        }

        // The rating view is hidden before the buttons are built, so only the walk-in states that
        // call setRating can show it.
        reportViewHolder.getRatingView().setVisibility(View.GONE);

        // The trigger builder runs before the subtitles below. If it throws, the subtitles keep
        // the recycled row's text.
        if(reportsListModels.get(position).getSingleAppointment().getType().equalsIgnoreCase("video")){
            setAppointmentTriggersVideo(reportViewHolder, reportsListModels.get(position).getSingleAppointment(), position);
        }else{

            setAppointmentTriggersWalkIn(reportViewHolder, reportsListModels.get(position).getSingleAppointment(), position);
        }

        // The second subtitle is the service name, the scheduled duration and a localized unit in
        // parentheses, for example "General (15 <unit>)".
        reportViewHolder.getTextViewSubTitle().setText( reportsListModels.get(position).getSingleAppointment().getBranch().getName());
        reportViewHolder.getTextViewSubTitle2().setText( reportsListModels.get(position).getSingleAppointment().getServiceOffering().getName() + " (" + reportsListModels.get(position).getSingleAppointment().getServiceOffering().getScheduledDurationInMins() +" " + fragment.getString(R.string.service_model_sheduled_minutes) + ")" );

        // Tapping the minor badge opens the age and gender popup anchored to the badge.
        reportViewHolder.getMinorIndicatorImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPHRIndicator(reportViewHolder.getMinorIndicatorImageView(), reportsListModels.get(position).getSingleAppointment().getUser().getPhr());

            }
        });

        // The badge shows only for a known age below 18, so 17 shows it while 18 or a null age
        // hides it.
        if(reportsListModels.get(position).getSingleAppointment().getUser().getPhr().getAge() != null && reportsListModels.get(position).getSingleAppointment().getUser().getPhr().getAge() < 18 ){
            reportViewHolder.getMinorIndicatorImageView().setVisibility(View.VISIBLE);

        }else{
            reportViewHolder.getMinorIndicatorImageView().setVisibility(View.GONE);

        }

    }

    /**
     * Each call appends one button to textBase, so the call order sets the order of buttons in the
     * row. The label resource is upper-cased, and setEnable only picks the text color. The click
     * always goes to the fragment's doAction with the clicked view, setEnable, the appointment,
     * the position and flag. A disabled-looking button still receives clicks. The cast assumes the
     * host is an AppointmentsListFragment.
     */
    private void addTriggerTextInBase(LinearLayout textBase, int objId, final boolean setEnable, final SingleAppointment singleAppointment, final int position, final int flag) {

        View triggerRow = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.appointment_list_text_trigger_item, null);
        DialogOkCancelTextView textView = triggerRow.findViewById(R.id.textViewOneTrigger);
        textView.setText(fragment.getString(objId).toUpperCase());
        // Enabled buttons use the tertiary medium label color, and disabled ones use the secondary
        // label color.
        textView.setTextColor(AppUtils.getColor2(fragment.getContext(), setEnable ? R.color.app_label_medium_color_tertiary : R.color.app_label_color_secondary));


        try {
            triggerRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppointmentsListFragment) fragment).doAction(v, setEnable, singleAppointment, position, flag);
                }
            });
        } catch (Exception ex) {
        }

        triggerRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        textBase.addView(triggerRow);
    }

    /**
     * Builds the video-appointment buttons from the state id. Each branch adds only the buttons
     * whose permissions the current user holds, then the bill button is appended for every state.
     */
    private void setAppointmentTriggersVideo(AppointmentListDetailRowHolder appointmentListDetailRowHolder, SingleAppointment singleAppointment, final int position) {

        // Holders are reused, so without clearing, the buttons of earlier rows would pile up in
        // this layout.
        appointmentListDetailRowHolder.getBaseText().removeAllViews();

        try {
            if (singleAppointment.getEmployeeInteractionRating().getFeedBackState() != null) {
                feedback_state = singleAppointment.getEmployeeInteractionRating().getFeedBackState();
            } else {
                feedback_state = "";
            }
        } catch (Exception ex) {
            feedback_state = "";
        }

        // The value passed to isDateNotExpired ends up as the scheduled or requested date string,
        // or stays "0" when the matching time or date is null.
        String dateToCompare = "0";

        // The string state ids are compared exactly. An id not listed here adds no state buttons,
        // only the bill button.
        switch (singleAppointment.getStateId()) {
            /**  Appointment states  **/
            case "1":

                // In state 1, Confirm needs only the upcoming check and the permission. It does
                // not consult getShowConfirmButton as states 4 and 6 do.
                if(AppUtils.hasPermission( "emp.appointment.cancel.edit")){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }

                if(AppUtils.hasPermission( "emp.appointment.reschedule.add")){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0);
                }

                if(AppUtils.isAppointmentUpcoming(singleAppointment) && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_confirm, true, singleAppointment, position, 0);
                }

                break;

            case "2":
                // Only a payment status of exactly "2" (case-insensitive) leads to Not Visited and
                // Start. Any other status offers just Cancel. A null payment status throws.
                if(singleAppointment.getPaymentStatus().equalsIgnoreCase("2")){


                    if(singleAppointment.getState().equalsIgnoreCase("rescheduled")){
                        if(singleAppointment.getScheduledTime() != null && singleAppointment.getScheduledDate() != null){
                            dateToCompare = singleAppointment.getScheduledTime();
                            dateToCompare = singleAppointment.getScheduledDateString();

                        }
                    }else{
                        if(singleAppointment.getRequestedTime() != null && singleAppointment.getRequestedDate() != null){
                            dateToCompare = singleAppointment.getRequestedTime();
                            dateToCompare =singleAppointment.getRequestedDateString();

                        }
                    }

                    // Not Visited is added without a permission check.
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_not_visited, true, singleAppointment, position, 0);

                    if(AppUtils.hasPermission("emp.appointment.cancel.edit")){
                        addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                    }


                    // Start appears only when the date is not expired, the user has the video
                    // consultation permission and is the requested-for employee. Otherwise no
                    // Start button is added.
                    if(AppUtils.isDateNotExpired(dateToCompare, AppUtils.getOrganizationTimezoneName(singleAppointment)) && AppUtils.hasPermission("emp.services.video_consultation_availability")
                            && organizationInfoController.getEmployeeUserId().equalsIgnoreCase(singleAppointment.getRequestedForEmployee().getId())){
                        // A due-soon appointment with a due time at or below the buffer gets an
                        // enabled Start with flag 0, for example 200 against 300. A larger due
                        // time, such as 400, calls compareDueTime and adds a disabled Start with
                        // flag 1. An appointment that is not due soon gets a disabled Start with
                        // flag 0.
                        if(AppUtils.isAppointmentDueSoon(singleAppointment)){
                            String checkinMS = singleAppointment.getstartTime().toString();
                            String timeZone = AppUtils.getOrganizationTimezoneName(singleAppointment);

                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", AppUtils.locale);
                            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

                            long ms = 0;
                            try {
                                // A start time that does not parse leaves ms at 0 rather than
                                // failing the bind.
                                ms = Long.parseLong(checkinMS);
                            } catch (Exception ex) {
                            }

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(ms);
                            String formatedDate = dateFormat.format(calendar.getTime());

                            // A null or non-numeric requested time makes parseLong throw here. The
                            // exception reaches the catch in onBindViewHolder, so the remaining
                            // buttons and subtitles for this row are not set.
                            String time = AppUtils.formatMinutesAsTime(Long.parseLong(singleAppointment.getRequestedTime()));
                            // The row index is stored on the appointment object, which is the
                            // object passed to compareDueTime below.
                            singleAppointment.setPosition(position);
                            String ampm= singleAppointment.getRequestedTime();
                            String ampm123= reportsListModels.get(position).isDateStatus();
                            if(singleAppointment.getDuetime() <= getVideoStartBufferTime()) {
                                addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_Start, true, singleAppointment, position, 0);
                            }else{
                                ((AppointmentsListFragment) fragment).compareDueTime(singleAppointment);

                                addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_Start, false, singleAppointment, position, 1);

                            }
                        }else{
                            addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_Start, false, singleAppointment, position, 0);
                        }
                    }
                }else{

                    if(AppUtils.hasPermission("emp.appointment.cancel.edit")){
                        addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                    }
                }

                break;

            // In state 7, an eligible requested-for employee with an unexpired date gets Resume
            // and Conclude. Otherwise, the same employee gets Consult only when there is no
            // encounter yet.
            case "7":

                if(singleAppointment.getState().equalsIgnoreCase("rescheduled")){
                    if(singleAppointment.getScheduledTime() != null && singleAppointment.getScheduledDate() != null){
                        dateToCompare = singleAppointment.getScheduledTime();
                        dateToCompare = singleAppointment.getScheduledDateString();

                    }
                }else{
                    if(singleAppointment.getRequestedTime() != null && singleAppointment.getRequestedDate() != null){
                        dateToCompare = singleAppointment.getRequestedTime();
                        dateToCompare =singleAppointment.getRequestedDateString();
                    }
                }

                if(AppUtils.isDateNotExpired(dateToCompare, AppUtils.getOrganizationTimezoneName(singleAppointment)) && AppUtils.hasPermission("emp.services.video_consultation_availability") && organizationInfoController.getEmployeeUserId().equalsIgnoreCase(singleAppointment.getRequestedForEmployee().getId()) ){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_Resume, true, singleAppointment, position, 0);
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_Conclude, true, singleAppointment, position, 0);

                }else{
                    if( singleAppointment.getEncounter() == null && organizationInfoController.getEmployeeUserId().equalsIgnoreCase(singleAppointment.getRequestedForEmployee().getId()) ){
                        getConsult( appointmentListDetailRowHolder.getBaseText(), R.string.appointment_consult, true, singleAppointment, position);
                    }
                }

                break;

            // getConsult applies its own permission check, so a missing encounter alone does not
            // guarantee a Consult button.
            case "8":

                if(singleAppointment.getEncounter() == null){
                    getConsult( appointmentListDetailRowHolder.getBaseText(), R.string.appointment_consult, true, singleAppointment, position);
                }

                // The feedback button label is the resource id that getFeedbackButtonText returns
                // for the current feedback_state. The button shows when that state is COMPLETED or
                // appointment feedback is enabled.
                if(feedback_state.equalsIgnoreCase("COMPLETED") || AppUtils.isFeedbackEnabled(fragment.getActivity(), "FEEDBACK_APPOINTMENT") ){
                    addTriggerTextInBase( appointmentListDetailRowHolder.getBaseText(), AppUtils.getFeedbackButtonText(feedback_state), true, singleAppointment, position, 0);
                }

                break;

            // State 10 adds View Summary behind its permission, then the same Consult and feedback
            // rules as state 8.
            case "10":

                if(AppUtils.hasPermission("emp.services.consultation_note.download_view")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_View_Summary, true, singleAppointment, position, 0);
                }

                if(singleAppointment.getEncounter() == null){
                    getConsult( appointmentListDetailRowHolder.getBaseText(), R.string.appointment_consult, true, singleAppointment, position);
                }
                if(feedback_state.equalsIgnoreCase("COMPLETED") || AppUtils.isFeedbackEnabled(fragment.getActivity(), "FEEDBACK_APPOINTMENT") ){

                    addTriggerTextInBase( appointmentListDetailRowHolder.getBaseText(), AppUtils.getFeedbackButtonText(feedback_state), true, singleAppointment, position, 0);
                }
                break;

            // State 12 offers Cancel and Reschedule only, each behind its permission.
            case "12":

                if(AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }

                if(AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0 );
                }
                break;

            // Unlike state 1, Confirm here also needs getShowConfirmButton to be true.
            case "4":

                if(AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }

                if(AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0 );
                }

                AppUtils.isAppointmentUpcoming(singleAppointment);
                if(AppUtils.isAppointmentUpcoming(singleAppointment) && singleAppointment.getShowConfirmButton() && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_confirm, true, singleAppointment, position, 0);
                }
                break;

            // State 6 builds the same buttons as state 4.
            case "6":

                if(AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }

                if(AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0 );
                }

                if(AppUtils.isAppointmentUpcoming(singleAppointment) && singleAppointment.getShowConfirmButton() && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_confirm, true, singleAppointment, position, 0);
                }
                break;


        }

        // The bill button is appended after the state buttons for every state id, including
        // unlisted ones.
        showBillButton(appointmentListDetailRowHolder,singleAppointment,position);
    }


    /**
     * Adds BILL only when the user can view bills, the payment status equals "2" ignoring case,
     * and an invoice is present. A null payment status throws.
     */
    private void showBillButton(AppointmentListDetailRowHolder appointmentListDetailRowHolder, SingleAppointment singleAppointment, int position) {
        if(AppUtils.hasPermission("emp.payment.any_bill.view")) {
            singleAppointment.getStateId();

            if (singleAppointment.getPaymentStatus().equalsIgnoreCase("2") && singleAppointment.getInvoice() != null) {
                addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.bill_caps, true, singleAppointment, position, 0);
            }

        }
    }


    /**
     * Reads the shared feedback_state, so it must run after the trigger builder has set it during
     * the same bind. With COMPLETED and a non-zero rating, the stars are shown. With COMPLETED and
     * a rating of 0, visibility is left unchanged, which is hidden after a normal bind. Any other
     * state or an exception hides the view.
     */
    public void setRating(AppointmentListDetailRowHolder appointmentListDetailRowHolder, SingleAppointment singleAppointment) {

        try {
            if (feedback_state.equalsIgnoreCase("COMPLETED")) {
                if (singleAppointment.getEmployeeInteractionRating() != null && singleAppointment.getEmployeeInteractionRating().getRating() != 0) {
                    appointmentListDetailRowHolder.getRatingView().setRating(singleAppointment.getEmployeeInteractionRating().getRating());
                    appointmentListDetailRowHolder.getRatingView().setVisibility(View.VISIBLE);
                }
            } else {
                appointmentListDetailRowHolder.getRatingView().setVisibility(View.GONE);

            }
        } catch (Exception ex) {
            appointmentListDetailRowHolder.getRatingView().setVisibility(View.GONE);
        }
    }

    /**
     * Builds the walk-in buttons. Unlike the video path, feedback_state takes the row's state here
     * only when appointment feedback is enabled, and is otherwise set to "".
     */
    private void setAppointmentTriggersWalkIn( AppointmentListDetailRowHolder appointmentListDetailRowHolder, SingleAppointment singleAppointment, final int position) {
        // The layout is cleared for the same reuse reason as in the video path.
        appointmentListDetailRowHolder.getBaseText().removeAllViews();

        try {
            if (singleAppointment.getEmployeeInteractionRating().getFeedBackState() != null && AppUtils.isFeedbackEnabled(fragment.getActivity(), "FEEDBACK_APPOINTMENT")) {
                feedback_state = singleAppointment.getEmployeeInteractionRating().getFeedBackState();
            } else {
                feedback_state = "";
            }
        } catch (Exception ex) {
            feedback_state = "";
        }

        // State ids not listed, such as "7", add no state buttons here, only the bill button.
        switch (singleAppointment.getStateId()) {

            /**  Appointment states  **/

            case "1":

                if(AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }
                if(AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0 );
                }


                if(AppUtils.isAppointmentUpcoming(singleAppointment) && singleAppointment.getShowConfirmButton() && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(),  R.string.appointment_confirm,true, singleAppointment, position, 0 );
                }

                break;

            // Walk-in state 2 has no payment-status branch. Cancel is behind its permission, Not
            // Visited is always added, and Consult is added when there is no encounter.
            case "2":

                if(AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }
                addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_not_visited, true, singleAppointment, position, 0);

                if(singleAppointment.getEncounter() == null){
                    getConsult( appointmentListDetailRowHolder.getBaseText(), R.string.appointment_consult, true, singleAppointment, position);
                }


                break;

            // Walk-in state 8 adds feedback first, then View Summary, then Consult, an order that
            // differs from the video path.
            case "8":

                if (feedback_state.equalsIgnoreCase("COMPLETED") || AppUtils.isFeedbackEnabled(fragment.getActivity(), "FEEDBACK_APPOINTMENT") ){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), AppUtils.getFeedbackButtonText(feedback_state), true,singleAppointment, position, 0);
                }

                if(AppUtils.hasPermission("emp.services.consultation_note.download_view")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_View_Summary, true, singleAppointment, position, 0);
                }

                if(singleAppointment.getEncounter() == null){
                    getConsult( appointmentListDetailRowHolder.getBaseText(), R.string.appointment_consult, true, singleAppointment, position);
                }

                // Only states 8 and 10 set the rating view. In other states it stays hidden, as
                // each detail bind hides it first.
                setRating(appointmentListDetailRowHolder, singleAppointment);
                break;

            case "10":

                if (feedback_state.equalsIgnoreCase("COMPLETED") || AppUtils.isFeedbackEnabled(fragment.getActivity(), "FEEDBACK_APPOINTMENT") ){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), AppUtils.getFeedbackButtonText(feedback_state), true,singleAppointment, position, 0);
                }
                if(AppUtils.hasPermission("emp.services.consultation_note.download_view")){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_View_Summary, true, singleAppointment, position, 0);
                }

                if(singleAppointment.getEncounter() == null){
                    getConsult( appointmentListDetailRowHolder.getBaseText(), R.string.appointment_consult, true, singleAppointment, position);
                }

                setRating(appointmentListDetailRowHolder, singleAppointment);
                break;

            // State 11 is handled only on the walk-in path. It offers Cancel, Not Visited and
            // Reschedule, and Not Visited needs no permission.
            case "11":
                if(AppUtils.hasPermission("emp.appointment.cancel.edit")){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }
                addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_not_visited, true, singleAppointment, position, 0);
                if(AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0 );
                }
                break;

            case "12":
                if(AppUtils.hasPermission("emp.appointment.cancel.edit")){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }
                if(AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0 );
                }
                break;

            // States 4 and 6 share one branch. Confirm needs upcoming, getShowConfirmButton and
            // the confirm permission.
            case "4":
            case "6":

                if(AppUtils.hasPermission("emp.appointment.cancel.edit")){
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_cancel, true, singleAppointment, position, 0);
                }

                if( AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(), R.string.appointment_reschedule, true, singleAppointment, position, 0 );
                }

                if (AppUtils.isAppointmentUpcoming(singleAppointment) && singleAppointment.getShowConfirmButton() && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    addTriggerTextInBase(appointmentListDetailRowHolder.getBaseText(),  R.string.appointment_confirm,true, singleAppointment, position, 0 );
                }

                break;

        }

        // As in the video path, the bill check runs for every state.
        showBillButton(appointmentListDetailRowHolder,singleAppointment,position);

    }

    @Override
    public int getItemCount() {
        return reportsListModels != null ? reportsListModels.size() : 0;
    }

    /**
     * RecyclerView asks only for positions below getItemCount, so a null list is never indexed
     * here. Values other than 0 and 1 get the empty placeholder row.
     */
    @Override
    public int getItemViewType(int position) {

        return reportsListModels.get(position).getType();
    }

    /**
     * Finds the first appointment whose uuid equals ack_Id, sets its due time to 0 and stops.
     * Header rows without an appointment and appointments without a uuid are skipped, and a null
     * ack_Id matches nothing. No notify call is made, so the row changes only on its next bind.
     * With the default buffer of 300, a due time of 0 then passes the Start check as enabled.
     */
    public void updateList(String ack_Id) {

        for (int i = 0; i < reportsListModels.size(); i++) {

            if (reportsListModels.get(i).getSingleAppointment() != null) {
                if (reportsListModels.get(i).getSingleAppointment().getUuid() != null) {
                    String ser = reportsListModels.get(i).getSingleAppointment().getUuid();

                    ser = reportsListModels.get(i).getSingleAppointment().getUuid();
                    if (ser.equals(ack_Id)) {

                        reportsListModels.get(i).getSingleAppointment().setDuetime(0L);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Slides the child view out to the right over 500 ms. getChildAt indexes the currently
     * attached child views and returns null for an index outside them. The resulting exception is
     * caught and logged.
     */
    public void doAnimation(final int position) {

        try {

            Animation slideLeftHide = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.slide_out_right);
            slideLeftHide.setDuration(500);
            verticalRecyclerView.getRecyclerViewCustom().getChildAt(position).startAnimation(slideLeftHide);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }
    /**
     * The value is reset to 300 on every call. A non-zero stored preference replaces it with the
     * preference times 60, for example 10 gives 600.
     */
    public long getVideoStartBufferTime() {

        videoStartBufferTime = 5 * 60;
        if (AppPrefs.getVideoBufferTime(context).intValue() != 0) {
            this.videoStartBufferTime = AppPrefs.getVideoBufferTime(context).intValue() * 60;
        }
        return videoStartBufferTime;
    }

    /**
     * When the clinic consultation permission is held, this always adds the Consult label,
     * enabled, with flag 0.
     */
    public void getConsult(LinearLayout baseLayout, int id, boolean enableOrNot, SingleAppointment singleAppointment, final int position) {

        if(AppUtils.hasPermission("emp.services.clinic_consultation_availability")){
            addTriggerTextInBase(baseLayout, R.string.appointment_consult, true, singleAppointment, position ,0);

        }
    }

    /**
     * Builds a focusable popup from custom_in_marker showing the patient's age and gender, placed
     * near the tapped view. Any exception, including a null model or a null location, is swallowed
     * and no popup appears.
     */
    public void setPHRIndicator(View markerview, PHR model) {
        try {
            LayoutInflater layoutInflater
                    = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.custom_in_marker, null);
            // create the popup window
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            final TextView txtAge = (TextViewBase) popupView.findViewById(R.id.txtAge);
            final TextView txtGender = (TextViewBase) popupView.findViewById(R.id.txtGender);

            // The age line is built from the date of birth, formatted as dd-MM-yyyy. It shows the
            // age text followed by that date in parentheses.
            if (AppUtils.isNotNullString(model.getAge() + "")) {

                String dob = AppUtils.formatTimestampInZone(model.getDob() + "","dd-MM-yyyy",null);
                txtAge.setText(AppUtils.getAgeText(dob, fragment.getActivity()) + " (" + dob + ")");
            }

            if (AppUtils.isNotNullString(model.getGenderTxt() + "")) {
                txtGender.setText(model.getGenderTxt() + "");
            }

            // locateView must run before showAtLocation because it writes the static location read
            // there. If it returns early, the location kept from an earlier call, or null, is
            // used.
            View view = markerview;
            // updates the shared location used below
            locateView(view);

            // show the popup window
            popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, location.left, location.top);
            // dismiss the popup window when touched
            popupView.setOnTouchListener(new View.OnTouchListener() {

                // Touching the popup content dismisses it and consumes the event.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                    return true;
                }
            });


        } catch (Exception e) {


        }
    }

    /**
     * Returns a rectangle for the view's on-screen position, moved 180 pixels left and 150 up and
     * sized to the view. A view at (400, 900) of size 48 by 48 gives left 220, top 750, right 268
     * and bottom 798. The static field points to the same rectangle object before its coordinates
     * are filled, so it sees the final values.
     */
    public static Rect locateView(View v) {
        Rect loc = null;
        try {

            int[] location = new int[2];
            // A null view returns null and leaves the static location unchanged.
            if (v == null) return null;
            try {
                v.getLocationOnScreen(location);
            } catch (NullPointerException npe) {
                return null;
            }
            loc = new Rect();
            AppointmentsListFragmentAdapter.location = loc;

            loc.left = location[0] - 180;
            loc.top = location[1] - 150;

            int left = loc.left;
            int top = loc.top;
            loc.right = loc.left + v.getWidth();
            loc.bottom = loc.top + v.getHeight();


        } catch (Exception e) {
            loc = null;
        }
        return loc;
    }
}
