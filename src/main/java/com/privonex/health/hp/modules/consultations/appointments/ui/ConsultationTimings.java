/*
 * Shows a practitioner's profile and weekly consultation timetable from data passed in the
 * launching Intent. onCreate runs init, which binds views, sets up the profile image and reads the
 * serialized timings list. It then runs getExtras, which reads the profile strings and shows the
 * time zone, and finally setValue, which fills the header and either builds per-day text from the
 * list or shows a no-timings message. getConsultationTimeTable groups entries by exact uppercase
 * day name into seven StringBuilder fields, turning minute-of-day values into clock text with
 * getTimeFromMins, and checkEmptyOrNull supplies a placeholder for blank text.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationTimingsModel;
import com.privonex.health.hp.modules.consultations.appointments.models.TimeTableModel;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.util.AppUtils;

public class ConsultationTimings extends BaseActivity {

    public MediumTextView textViewTitle2, textViewErrorTimings;
    public MediumTextViewSecondary textViewTitle3, textViewSpecialization, textViewTimeZone;
    public TextViewBase textViewSelectedService, textViewSelectedPracticeLocation;
    public SmallTextView textViewQualifications;
    public MediumTextView timeViewMonday, timeViewTuesday, timeViewWednesday, timeViewThursday, timeViewFriday, timeViewSaturday, timeViewSunday;
    /**
     * Starts as a single space and is overwritten in getExtras with the Intent's "timezoneId"
     * string, which is shown after the localized time-zone label.
     */
    public String timezoneId = " ";
    public ArrayList<TimeTableModel> timeTableModelArrayList;
    public ArrayList<ConsultationTimingsModel> consultationTimingsModelArrayList;
    public CachedImageView imageViewUserImage;

    public String name, designation, selectedService, selectedPracticeLcoation, profileIcon, qualification;

    public View progressViewLayout;
    public RelativeLayout layoutTimings;

    /**
     * One accumulator per weekday, filled by getConsultationTimeTable; they are fields and are not
     * reset there, so every call appends to whatever earlier calls left.
     */
    public StringBuilder MONDAY = new StringBuilder();
    public StringBuilder TUESDAY = new StringBuilder();
    public StringBuilder WEDNESDAY = new StringBuilder();
    public StringBuilder THURSDAY = new StringBuilder();
    public StringBuilder FRIDAY = new StringBuilder();
    public StringBuilder SATURDAY = new StringBuilder();
    public StringBuilder SUNDAY = new StringBuilder();
    /**
     * Set to 1 by getExtraIntent; setValue shows the no-timings message and toast only when this
     * is non-zero.
     */
    public int flag = 0;


    /**
     * The BaseActivity hooks from here to searchBackClicked return 0, an empty icon array, or do
     * nothing.
     */
    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[0];
    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String s) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }


    /**
     * Order matters: init binds the views that getExtras writes to (textViewTimeZone) and loads
     * the list that setValue reads, and setValue needs the strings from getExtras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getExtras();
        setAction();
        setValue();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_consultation_timings;
    }

    public View getProgressView() {
        return progressViewLayout;
    }

    @Override
    public String getActivityId() {
        return "ConsultationTimings";
    }

    private void init() {
        textViewTitle2 = (MediumTextView) findViewById(R.id.textViewTitle2);
        textViewTitle3 = (MediumTextViewSecondary) findViewById(R.id.textViewTitle3);

        textViewErrorTimings = (MediumTextView) findViewById(R.id.textViewErrorTimings);
        timeViewMonday = (MediumTextView) findViewById(R.id.timeViewMonday);
        timeViewTuesday = (MediumTextView) findViewById(R.id.timeViewTuesday);
        timeViewWednesday = (MediumTextView) findViewById(R.id.timeViewWednesday);
        timeViewThursday = (MediumTextView) findViewById(R.id.timeViewThursday);
        timeViewFriday = (MediumTextView) findViewById(R.id.timeViewFriday);
        timeViewSaturday = (MediumTextView) findViewById(R.id.timeViewSaturday);
        timeViewSunday = (MediumTextView) findViewById(R.id.timeViewSunday);
        textViewSpecialization = (MediumTextViewSecondary) findViewById(R.id.textViewSpecialization);
        textViewTimeZone = (MediumTextViewSecondary) findViewById(R.id.textViewTimeZone);
        textViewQualifications = (SmallTextView) findViewById(R.id.textViewQualifications);
        textViewSelectedService = (TextViewBase) findViewById(R.id.textViewSelectedService);
        textViewSelectedPracticeLocation = (TextViewBase) findViewById(R.id.textViewSelectedPracticeLocation);
        imageViewUserImage = (CachedImageView) findViewById(R.id.imageViewUserImage);
        // Profile photo is cropped to fill its view, with a loading drawable shown while it loads
        // and a default doctor icon if loading fails.
        imageViewUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewUserImage.imageOnLoadingError = R.drawable.default_doctor_icon_on_error_2;
        imageViewUserImage.loadingImage = R.drawable.loading;
        layoutTimings = (RelativeLayout) findViewById(R.id.layoutTimings);
        // Reads the timings list here, so it is ready before setValue runs later in onCreate.
        getExtraIntent();
    }

    public void getExtras() {
        // Each string comes from the Intent extras under its own key; a missing key yields null
        // for that field.
        name = getIntent().getExtras().getString("name");
        designation = getIntent().getExtras().getString("designation");
        selectedService = getIntent().getExtras().getString("selectedService");
        selectedPracticeLcoation = getIntent().getExtras().getString("selectedPracticeLocation");
        timezoneId = getIntent().getExtras().getString("timezoneId");
        profileIcon = getIntent().getExtras().getString("LOGOURL");

        String tx = getResources().getString(R.string.timezonetext_consultanttime);

        textViewTimeZone.setText(tx + " " + timezoneId);
    }

    private void getExtraIntent() {
        // The list arrives as a Serializable extra under "ConsultationTimingsModelsArray"; if
        // absent this stays null and setValue skips the timings section entirely.
        consultationTimingsModelArrayList = (ArrayList<ConsultationTimingsModel>) getIntent().getSerializableExtra("ConsultationTimingsModelsArray");
        flag = 1;
    }

    private void setAction() {
    }

    private void setValue() {
        textViewTitle2.setText(name);
        textViewTitle3.setText(designation);
        textViewQualifications.setText(qualification);
        textViewSelectedService.setText(selectedService);
        textViewSelectedPracticeLocation.setText(selectedPracticeLcoation);
        imageViewUserImage.loadImage(profileIcon, 2);

        // Three cases: a null list leaves the timings area untouched; a non-empty list hides the
        // error text and builds the timetable; an empty list hides layoutTimings, shows the error
        // text and posts a short toast.
        if (consultationTimingsModelArrayList != null) {
            if (consultationTimingsModelArrayList.size() > 0) {
                textViewErrorTimings.setVisibility(View.GONE);

                consultationTimingsModelArrayList.toString();
                getConsultationTimeTable(consultationTimingsModelArrayList);
            } else {
                if (flag != 0) {
                    consultationTimingsModelArrayList.toString();

                    layoutTimings.setVisibility(View.GONE);
                    textViewErrorTimings.setVisibility(View.VISIBLE);
                    textViewErrorTimings.setText("No timings for the selected Practice Location");
                    AppUtils.showToast(ConsultationTimings.this, getResources().getString(R.string.video_timing_not_avilable), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Each entry is routed by its exact day name, such as "MONDAY"; names in other case or
     * spelling match no branch and are skipped. A day's view is rewritten after each matching
     * entry, so several slots for one day end up on separate lines. Days with no entries keep
     * whatever text the layout gives them.
     */
    public void getConsultationTimeTable(ArrayList<ConsultationTimingsModel> data) {


        for (int i = 0; i < data.size(); i++) {
            ConsultationTimingsModel timeTableModel = data.get(i);

            data.get(i).getDayOfWeek();

            if (timeTableModel.getDayOfWeek().equals("MONDAY")) {
                String startTime = getTimeFromMins(timeTableModel.getStartTime());
                String endtime = getTimeFromMins(timeTableModel.getEndTime());

                // Each slot adds a line such as ": \t09:00 AM - 01:00 PM \n" for 540 to 780
                // minutes; the trim below removes only the final trailing space and newline, since
                // the line starts with ':'.
                MONDAY.append(": \t" + startTime + " - " + endtime + " \n");

                // The same append-then-display pattern repeats for each of the other six days
                // below.
                timeViewMonday.setText(checkEmptyOrNull(MONDAY.toString().trim()));
            } else if (timeTableModel.getDayOfWeek().equals("TUESDAY")) {
                String startTime = getTimeFromMins(timeTableModel.getStartTime());
                String endtime = getTimeFromMins(timeTableModel.getEndTime());

                TUESDAY.append(": \t" + startTime + " - " + endtime + " \n");

                timeViewTuesday.setText(checkEmptyOrNull(TUESDAY.toString().trim()));
            } else if (timeTableModel.getDayOfWeek().equals("WEDNESDAY")) {
                String startTime = getTimeFromMins(timeTableModel.getStartTime());
                String endtime = getTimeFromMins(timeTableModel.getEndTime());

                WEDNESDAY.append(": \t" + startTime + " - " + endtime + " \n");
                timeViewWednesday.setText(checkEmptyOrNull(WEDNESDAY.toString().trim()));
            } else if (timeTableModel.getDayOfWeek().equals("THURSDAY")) {
                String startTime = getTimeFromMins(timeTableModel.getStartTime());
                String endtime = getTimeFromMins(timeTableModel.getEndTime());

                THURSDAY.append(": \t" + startTime + " - " + endtime + " \n");

                timeViewThursday.setText(checkEmptyOrNull(THURSDAY.toString().trim()));
            } else if (timeTableModel.getDayOfWeek().equals("FRIDAY")) {
                String startTime = getTimeFromMins(timeTableModel.getStartTime());
                String endtime = getTimeFromMins(timeTableModel.getEndTime());

                FRIDAY.append(": \t" + startTime + " - " + endtime + " \n");

                timeViewFriday.setText(checkEmptyOrNull(FRIDAY.toString().trim()));
            } else if (timeTableModel.getDayOfWeek().equals("SATURDAY")) {
                String startTime = getTimeFromMins(timeTableModel.getStartTime());
                String endtime = getTimeFromMins(timeTableModel.getEndTime());

                SATURDAY.append(": \t" + startTime + " - " + endtime + " \n");

                timeViewSaturday.setText(checkEmptyOrNull(SATURDAY.toString().trim()));
            } else if (timeTableModel.getDayOfWeek().equals("SUNDAY")) {
                String startTime = getTimeFromMins(timeTableModel.getStartTime());
                String endtime = getTimeFromMins(timeTableModel.getEndTime());

                SUNDAY.append(": \t" + startTime + " - " + endtime + " \n");

                timeViewSunday.setText(checkEmptyOrNull(SUNDAY.toString().trim()));
            }

        }
    }

    // Formats minutes since midnight as "hh:mm AM/PM"
    public String getTimeFromMins(long mins) {
        // Example: 810 gives hr 13, tempHr 1 and min 30, so "01:30 PM"; 0 gives tempHr 0, which is
        // shown as 12, so "12:00 AM".
        int minut = (int) mins;
        int hr = minut / 60;
        int tempHr = hr % 12;
        // Maps hour 0 and hour 12 to 12 on the 12-hour clock instead of 0.
        if (tempHr == 0) tempHr = 12;
        int min = minut % 60;
        return ((tempHr < 10 ? "0" : "") + tempHr + ":" +
                (min < 10 ? "0" : "") + min + ((hr >= 12) ? " PM" : " AM"));
    }


    /**
     * Expects a non-null string; blank or whitespace-only text, or text equal to ":\t Not
     * Available", is replaced by the padded "Not Available" placeholder, and anything else is
     * returned unchanged.
     */
    public String checkEmptyOrNull(String a) {
        if (a.isEmpty() || (a.equals(":\t Not Available")) || (a.trim().equals(""))) {

            return ":\t\t\t Not Available";

        } else {
            return a;
        }

    }

}
