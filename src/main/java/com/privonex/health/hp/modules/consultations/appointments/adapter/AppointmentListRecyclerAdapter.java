/*
 * Renders a day's time slots as rows, each showing the slot time, the organization timezone code
 * and a vertical stack of the appointments booked in that slot. onBindViewHolder fills one
 * CustomViewHolder per slot, clears its inner LinearLayout and, for each SingleAppointment, has
 * addLayout inflate a child view bound through AppointmentViewHolder. Taps on the slot time or on
 * the stack ask the host fragment to start a booking when the slot can be booked, and otherwise
 * show a toast. Taps on a child view open that appointment's detail. The fragment passed to the
 * constructor is the shared link back to the host screen for the timezone code, booking and
 * navigation.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentInDayObject;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.AppointmentsFragment;

import java.util.List;

public class AppointmentListRecyclerAdapter extends RecyclerView.Adapter<AppointmentListRecyclerAdapter.CustomViewHolder> {

    private List<AppointmentInDayObject> appointmentInDayObjects;
    private BaseActivity baseActivity;
    public Fragment fragment;
    public String filterString = "";

    /**
     * Only an AppointmentsFragment host can supply the code; a null fragment or any other fragment
     * type yields an empty string, so the timezone label shows blank.
     */
    private String getOrganizationTimezoneCode() {
        if(this.fragment == null){
            return "";
        }else {
            if(this.fragment instanceof AppointmentsFragment){
                AppointmentsFragment appointmentsFragment = (AppointmentsFragment)fragment;
                return appointmentsFragment.getOrganizationTimezoneCode();
            }else{
                return "";
            }
        }
    }

     /**
      * Plain helper, not a RecyclerView holder, created for each inner appointment view that
      * addLayout inflates; it is used for one bind only, because the inner views are rebuilt on
      * every slot bind.
      */
     public class AppointmentViewHolder{

        public View baseDivider1;
        public MediumTextViewSecondary textViewName;
        public SmallTextView textViewInfo;
        public ImageView imageViewAppoint;
        public SmallTextView textViewAppointmentTime;

        // Image view
        public CachedCircularImageView imageViewPatient;

        public AppointmentViewHolder(View rootView) {
            baseDivider1 = rootView.findViewById(R.id.baseDivider1);
            textViewName = rootView.findViewById(R.id.textViewName);
            textViewInfo = rootView.findViewById(R.id.textViewInfo);
            imageViewPatient = rootView.findViewById(R.id.imageViewPatient);
            // Neutral placeholders are set up front so the image has something to show before any
            // appointment is bound.
            imageViewPatient.imageOnLoadingError = R.drawable.app_user_neutral;
            imageViewPatient.loadingImage = R.drawable.app_user_neutral;
            imageViewAppoint = rootView.findViewById(R.id.imageViewAppoint);
            textViewAppointmentTime = rootView.findViewById(R.id.textViewAppointmentTime);
        }

        /**
         * isLast is true only for the final appointment in the slot, whose divider is hidden so
         * the stack does not end in a stray line.
         */
        public void bindViewHolder(final SingleAppointment singleAppointment,boolean isLast) {
            if(singleAppointment.getUser()!=null) {
                // Gender chooses the placeholder avatar, and a null gender keeps the neutral one;
                // while the profile icon downloads the loading drawable shows, and on failure the
                // gender drawable is used.
                int gender_drawable = R.drawable.app_user_neutral;
                if(singleAppointment.getUser().getPhr().getGender()==null){
                    gender_drawable = R.drawable.app_user_neutral;
                }else {
                    gender_drawable = AppUtils.getGenderDrawable(singleAppointment.getUser().getPhr().getGender());
                }
                imageViewPatient.setDefaultImage(gender_drawable);
                imageViewPatient.imageOnLoadingError = gender_drawable;
                imageViewPatient.loadingImage = R.drawable.loading;
                imageViewPatient.loadImage(singleAppointment.getUser().getProfileIcon(),2);

                textViewName.setText(singleAppointment.getUser().getName());

                // A null, empty or whitespace-only reason hides the info line instead of leaving a
                // blank gap.
                if(singleAppointment.getReason() == null || singleAppointment.getReason().trim().isEmpty()){
                    textViewInfo.setVisibility(View.GONE);
                }else{
                    textViewInfo.setText(singleAppointment.getReason());
                    textViewInfo.setVisibility(View.VISIBLE);
                }

                String appointmentTime = "";

                String time = "";
                // Rescheduled appointments (state matched case-insensitively) show the scheduled
                // time, and all others show the requested time; the value is a string of minutes
                // that is parsed as a long and formatted by AppUtils. If the chosen time is null,
                // time stays empty and only the timezone is shown.
                if(singleAppointment.getState().equalsIgnoreCase("rescheduled")){
                    if (singleAppointment.getScheduledTime() != null) {
                        time = singleAppointment.getScheduledTime();
                        time = AppUtils.formatMinutesAsTime(Long.parseLong(time));
                    }
                }else {
                    if (singleAppointment.getRequestedTime() != null) {
                        time = singleAppointment.getRequestedTime();
                        time = AppUtils.formatMinutesAsTime(Long.parseLong(time));
                    }
                }
                appointmentTime = time + " "+ AppUtils.getAppointmentTimezone(singleAppointment);
                // trim drops the leading space left when time is empty, so a null time with
                // timezone code "X" shows "X" rather than " X".
                textViewAppointmentTime.setText(appointmentTime.trim());

                if (isLast){
                    baseDivider1.setVisibility(View.INVISIBLE);
                }else{
                    baseDivider1.setVisibility(View.VISIBLE);
                }
            }else{
                // Without a user, only the patient image is reset; the name, info, time and
                // divider keep whatever the freshly inflated layout holds.
                imageViewPatient.loadImage("",2);
            }

            // A type of "video" (any case) gets the video icon and every other type gets the other
            // icon; the tint comes from AppUtils for this appointment.
            if (singleAppointment.getType().equalsIgnoreCase("video")){
                imageViewAppoint.setImageResource(R.drawable.video_consultation_icon);
            }else {
                imageViewAppoint.setImageResource(R.drawable.vp_appointment_flot_icon);
            }

            imageViewAppoint.setColorFilter(AppUtils.getAppointmentColor(singleAppointment, baseActivity));
        }
     }

    public AppointmentListRecyclerAdapter(BaseActivity baseActivity, Fragment fragment, List<AppointmentInDayObject> appointmentInDayObjects) {

        this.appointmentInDayObjects = appointmentInDayObjects;
        this.baseActivity = baseActivity;
        this.fragment = fragment;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_appointment_list_adapter_row, null);
        return new CustomViewHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // A null list is treated as zero rows instead of failing.
        return appointmentInDayObjects!=null ? appointmentInDayObjects.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        final AppointmentInDayObject appointmentInDayObject = appointmentInDayObjects.get(i);

        // Every row shows the same organization timezone code.
        customViewHolder.lblOrganizationTimezone.setText(getOrganizationTimezoneCode());

        customViewHolder.textViewTime.setText(appointmentInDayObject.getTime());

        // The time text passed to the booking dialog is the slot time set on the line above; the
        // stack listener below does exactly the same, so a tap anywhere on the slot behaves alike.
        customViewHolder.textViewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(appointmentInDayObject.getCanBook()) {
                    AppointmentsFragment appointmentsFragment = (AppointmentsFragment)fragment;
                    appointmentsFragment.showImageChooseDialog(false, customViewHolder.textViewTime.getText().toString());
                }else{
                    AppUtils.showToast(baseActivity, baseActivity.getString(R.string.appointment_Booking_Appointment_Unavailable), Toast.LENGTH_SHORT);
                }
            }
        });

        customViewHolder.multipleAppointmentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(appointmentInDayObject.getCanBook()) {
                    AppointmentsFragment appointmentsFragment = (AppointmentsFragment)fragment;
                    appointmentsFragment.showImageChooseDialog(false, customViewHolder.textViewTime.getText().toString());
                }else{
                    AppUtils.showToast(baseActivity, baseActivity.getString(R.string.appointment_Booking_Appointment_Unavailable), Toast.LENGTH_SHORT);
                }
            }
        });

        // The unavailable overlay shows only for a slot that cannot be booked and has no
        // appointments. INVISIBLE keeps its space in the layout, so row heights do not shift.
        if(appointmentInDayObject.getCanBook() ||
                (appointmentInDayObject.getAppointments() !=null && appointmentInDayObject.getAppointments().size() > 0)){
            customViewHolder.unAvailable.setVisibility(View.INVISIBLE);
        }else{
            customViewHolder.unAvailable.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so the inner stack is cleared first; otherwise appointments from a
        // previously bound slot would stay above this slot's ones.
        customViewHolder.multipleAppointmentList.removeAllViews();

         if(appointmentInDayObject.getAppointments() !=null && appointmentInDayObject.getAppointments().size() > 0){
             appointmentInDayObject.getAppointments().size();
             for (int j = 0; j < appointmentInDayObject.getAppointments().size(); j++) {
                 final SingleAppointment singleAppointment = appointmentInDayObject.getAppointments().get(j);
                 boolean isLast = false;
                 // Only the final index is last; with 3 appointments, j = 2 gets isLast true.
                 if(j == appointmentInDayObject.getAppointments().size()-1){
                     isLast = true;
                 }
                 customViewHolder.addLayout(singleAppointment, isLast);
             }
         }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setFilter(String filter){
        this.filterString = filter;
    }

    /**
     * Holds the views of one time-slot row; its inner LinearLayout is refilled on every bind.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder{

        public TextViewTertiary textViewTime;

        public TextViewBase lblOrganizationTimezone;

        public LinearLayout multipleAppointmentList;

        public RelativeLayout unAvailable;

        public CustomViewHolder(View rootView) {

            super(rootView);
            textViewTime = rootView.findViewById(R.id.textViewTime);
            lblOrganizationTimezone = rootView.findViewById(R.id.lblOrganizationTimezone);
            multipleAppointmentList = rootView.findViewById(R.id.multipleAppointmentList);
            unAvailable = rootView.findViewById(R.id.unAvailable);
        }

        /**
         * Inflating with the stack as parent but attachToRoot false gives the view LinearLayout
         * params, and the view is then added explicitly at the end. A tap opens the detail with
         * the appointment's id and type only when the host is an AppointmentsFragment.
         */
        private void addLayout(final SingleAppointment singleAppointment, boolean isLast){
            View viewRecord = LayoutInflater.from(baseActivity).inflate(R.layout.vp_adapter_inner_view_single_appointment, multipleAppointmentList, false);

            AppointmentViewHolder appointmentViewHolder = new AppointmentViewHolder(viewRecord);
            appointmentViewHolder.bindViewHolder(singleAppointment, isLast);

            viewRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(fragment instanceof AppointmentsFragment) {
                        AppointmentsFragment appointmentsFragment = (AppointmentsFragment)fragment;
                        appointmentsFragment.goToDetail(singleAppointment.getId(), singleAppointment.getType());
                    }
                }
            });
            multipleAppointmentList.addView(viewRecord);
        }
    }

}
