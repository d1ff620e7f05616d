/*
 * Shows one day of organization appointments under a week calendar, and lets the user page through
 * dates, filter the list and start new bookings. On create it reads the stored organization info,
 * wires the views and listeners, then fetches either consultations (portal type "individual") or
 * doctors, and takes the first entry as the default selection. That selection, held in the
 * CONSULTATION_ID, SELECTION_TYPE, APPOINTMENT_SELECT_STRING and SELECT_MODEL fields, feeds the
 * header and the query that loads appointments for dateTimeNow. Calendar clicks, the today
 * control, the filter screen's result and returns from the add or detail screens all refresh that
 * one-day list.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.base.BaseModel;
import api.ApiService;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;
import app.events2.EventBus;
import com.privonex.health.hp.customview.week_calendar.listener.OnDateClickListener;

import com.android.volley.VolleyError;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.customview.week_calendar.WeekCalendar;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.consultations.appointments.adapter.AppointmentListRecyclerAdapter;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentInDayObject;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentListCalendarView;
import com.privonex.health.hp.modules.consultations.appointments.models.Consultation;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationsListOrOrg;
import com.privonex.health.hp.modules.consultations.appointments.models.DetailsForOrgAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.Doctor;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.mydoctor.ui.DoctorsListActivityUpdated;

import com.privonex.health.hp.customview.week_calendar.eventbus.Event;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * State is per instance and set up in onCreate in a fixed order: init must run before setAction
 * and before any request, because both read views and organization info that init assigns.
 */
public class AppointmentsActivity extends BaseActivity {

    public CachedCircularImageView imageViewProfileUrl;
    public SmallTextView textViewInfo;
    public MediumTextViewSecondary textViewOrgOrDrName;
    public TextViewTertiary textViewToday;
    public MediumTextView textViewDateTest;
    public TextViewTertiary txtMonth;
    public TextViewTertiary txtYear;
    public RelativeLayout relViewBack;
    public RelativeLayout relViewNext;
    public VerticalRecyclerView recyclerViewAppointment;
    /**
     * Parsed in init from the JSON kept in prefs; every later method reads the portal type, roles
     * or services from it.
     */
    public GetOrganizationInfo getOrganizationInfo;
    private WeekCalendar weekCalendar;

    /**
     * The date every query, header title and add-form default is built from; calendar clicks,
     * paging, month arrows and the today control all move it.
     */
    public DateTime dateTimeNow = null;
    /**
     * Handed to the adapter once in init and afterwards only cleared and refilled, never replaced.
     */
    private List<AppointmentInDayObject> appointmentInDayObjects;
    public AppointmentListRecyclerAdapter appointmentListRecyclerAdapter;


    @Override
    public int setActionBarTitle() {
        return R.string.home_Clinic_Appointments;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots, one of them 0.
        return new int[]{R.drawable.logo_back, 0, R.drawable.filter_icon_white, R.drawable.add_icon_white};
    }

    @Override
    public String getActivityId() {
        return "AppointmentsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_appointments_calendar_view;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
        Intent intent = new Intent(this, AppointmentFilterViewRN.class);
        // The result comes back to onActivityResult under RESULT_CODE_FILTER_VIEW.
        startActivityForResult(intent, RESULT_CODE_FILTER_VIEW);

    }

    @Override
    public void onMenuMainButtonClick() {
        showImageChooseDialog(true, "");
    }

    @Override
    public void onSearchButtonClick(String textSearch) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    private void changeTitleDate(DateTime dateObject) {
        // The month number is sent as plain text and reformatted from pattern "M" to "MMMM", so 3
        // becomes the full name of the third month.
        String monthName = AppUtils.formatDateString(dateObject.getMonthOfYear() + "", "MMMM", "M");
        txtYear.setText(dateObject.getYear() + "");
        txtMonth.setText(monthName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init, then setAction, then the fetch: setAction attaches listeners to views that init
        // looks up, and the fetch reads organization info that init parses.
        init();
        setAction();
        getDoctorOrConsultationList();
    }

    private void init() {

        try {
            // Reads the organization, roles and portal type that the header, the URLs and the add
            // flow depend on; an IOException is only printed.
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

        textViewInfo = findViewById(R.id.textViewInfo);
        textViewOrgOrDrName = findViewById(R.id.textViewOrgOrDrName);
        imageViewProfileUrl = findViewById(R.id.imageViewProfileUrl);
        // Both placeholders are set before any image is loaded, so loading and failed loads show
        // the neutral avatar.
        imageViewProfileUrl.imageOnLoadingError = R.drawable.app_user_neutral;
        imageViewProfileUrl.loadingImage = R.drawable.app_user_neutral;
        textViewToday = findViewById(R.id.textViewToday);

        appointmentInDayObjects = new ArrayList<AppointmentInDayObject>();

        // The cast holds because the list was just created as an ArrayList.
        appointmentListRecyclerAdapter = new AppointmentListRecyclerAdapter(
                this, null, (ArrayList<AppointmentInDayObject>) appointmentInDayObjects);

        recyclerViewAppointment = findViewById(R.id.recyclerViewAppointment);
        recyclerViewAppointment.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAppointment.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        recyclerViewAppointment.setInfoText(R.string.all_appontment_list_text_1, R.string.all_appontment_list__text_2, R.string.all_appontment_list_buton_text);
        // The empty view's action button is hidden, so an empty day shows only the image and texts
        // set above.
        recyclerViewAppointment.getDoActionButtonVList().setVisibility(View.GONE);
        recyclerViewAppointment.setAdapter(appointmentListRecyclerAdapter);

        textViewDateTest = findViewById(R.id.textViewDateTest);

        // back and next
        relViewBack = findViewById(R.id.relViewBack);
        relViewNext = findViewById(R.id.relViewNext);

        Button resetButton = findViewById(R.id.today);
        Button startSelectedDateButton = findViewById(R.id.selectedDateButton);
        Button startDateButton = findViewById(R.id.startDate);

        txtMonth = findViewById(R.id.txtMonth);
        txtYear = findViewById(R.id.txtYear);

        dateTimeNow = new DateTime();
        changeTitleDate(dateTimeNow);

        // The three button labels show the same dates that onResetClick, onSelectedDateClick and
        // onStartDateClick act on: today, today plus 50 days and today plus 7 days.
        resetButton.setText(new DateTime().toLocalDate().toString() + " (Reset Button)");
        startSelectedDateButton.setText(new DateTime().plusDays(50).toLocalDate().toString() + " (Set Selected Date Button)");
        startDateButton.setText(new DateTime().plusDays(7).toLocalDate().toString() + " (Set Start Date Button)");

        weekCalendar = findViewById(R.id.weekCalendar);
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            public void onDateClick(DateTime dateTime) {
                dateTimeNow = dateTime;
                // Builds an unpadded "d M yyyy" string and reformats it with "dd/MMM/yyyy", giving
                // a two-digit day, short month name and year joined by slashes.
                textViewDateTest.setText(AppUtils.formatDateString(dateTimeNow.getDayOfMonth() + " "
                        + dateTimeNow.getMonthOfYear() + " " + dateTimeNow.getYear(), "dd/MMM/yyyy", "dd MM yyyy"));

                // Each date click reloads the list for that single day.
                getAppointmentLogList(true, createNowDate(dateTime));
            }

            @Override
            public void onPageChangeListener(int position) {
                // A negative position moves the held date back a week and any other value moves it
                // forward, so the title follows the visible week; no list is loaded here.
                if (position < 0) {
                    dateTimeNow = dateTimeNow.plusDays(-7);
                } else {
                    dateTimeNow = dateTimeNow.plusDays(7);
                }
                changeTitleDate(dateTimeNow);
            }
        });
    }

    public void onResetClick(View view) {
        // Sends the reset event on the shared event bus instead of calling the calendar directly.
        EventBus.getInstance().post(new Event.ResetEvent());
    }

    public void onSelectedDateClick(View view) {
        weekCalendar.setSelectedDate(new DateTime().plusDays(50));
    }

    public void onStartDateClick(View view) {
        weekCalendar.setStartDate(new DateTime().plusDays(7));
    }

    public void onPreviousClick(View view) {
        // Pages the calendar by posting -1 or +1 as a page event.
        EventBus.getInstance().post(new Event.SetCurrentPageEvent(-1));
    }

    public void onNextClick(View view) {
        EventBus.getInstance().post(new Event.SetCurrentPageEvent(1));
    }

    /**
     * Day, month and year with no zero padding, so day 5 of month 3 becomes "5-3-" and the year;
     * the list query sends this string as both start and end date.
     */
    private String createNowDate(DateTime dateTimeNow) {
        String str_date = dateTimeNow.getDayOfMonth() + "-" + dateTimeNow.getMonthOfYear() + "-" + dateTimeNow.getYear();
        return str_date;
    }


    private void setAction() {
        relViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month arrows shift the held date by one month, move the calendar selection
                // and update the title; only the today control also reloads the list here.
                dateTimeNow = dateTimeNow.plusMonths(-1);
                weekCalendar.setSelectedDate(dateTimeNow);
                changeTitleDate(dateTimeNow);
            }
        });
        relViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimeNow = dateTimeNow.plusMonths(1);
                weekCalendar.setSelectedDate(dateTimeNow);
                changeTitleDate(dateTimeNow);
            }
        });

        textViewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to the current moment, then reloads that day's appointments.
                dateTimeNow = new DateTime();
                weekCalendar.setSelectedDate(dateTimeNow);
                changeTitleDate(dateTimeNow);
                getAppointmentLogList(true, createNowDate(dateTimeNow));
            }
        });
    }

    public void showImageChooseDialog(boolean titleFlag, String title) {

        // A service counts as enabled when its object is non-null: both enabled opens a chooser
        // dialog, one enabled goes straight to that consultation type, none shows a toast.
        boolean phyConsultation = getOrganizationInfo.getOrganization().getClinicService() != null ? true : false;
        boolean videoConsultation = getOrganizationInfo.getOrganization().getVideoService() != null ? true : false;
        if (phyConsultation && videoConsultation) {
            ChooseVideoOrAppointmentDialog chooseVideoOrAppointmentDialog = new ChooseVideoOrAppointmentDialog(AppointmentsActivity.this, new ChooseVideoOrAppointmentDialog.OnButtonClickListener() {
                @Override
                public void negativeClicked() {


                }

                @Override
                public void selectVideo() {


                    // Admins go to the doctor list with the consultation type; a doctor who is not
                    // an admin goes straight to the add form for themselves. A user who is neither
                    // gets no screen.
                    if (getOrganizationInfo.getIsAdmin()) {
                        Intent intent = new Intent(getApplication().getApplicationContext(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        startActivity(intent);
                    } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {

                        // The add form receives the organization uuid, the current user's profile
                        // image and the user's own employee uuid as the doctor.
                        String orgId = getOrganizationInfo.getOrganization().getUuid();
                        String logo = AppUtils.getProfileDetails().getUserProfileImage();
                        String doctorId = getOrganizationInfo.getEmployeeUser().getUuid();

                        Intent intent = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        intent.putExtra("ORGANIZATIONID", orgId);
                        intent.putExtra("LOGOURL", logo);
                        intent.putExtra("DOCTOR_UUID", doctorId);

                        startActivity(intent);
                    }

                }

                @Override
                public void selectAppointment() {


                    if (getOrganizationInfo.getIsAdmin()) {
                        Intent intent = new Intent(getApplication().getApplicationContext(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        startActivity(intent);
                    } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {

                        String orgId = getOrganizationInfo.getOrganization().getUuid();
                        String logo = AppUtils.getProfileDetails().getUserProfileImage();
                        String doctorId = getOrganizationInfo.getEmployeeUser().getUuid();

                        Intent intent = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        intent.putExtra("ORGANIZATIONID", orgId);
                        intent.putExtra("LOGOURL", logo);
                        intent.putExtra("DOCTOR_UUID", doctorId);
                        startActivity(intent);
                    }
                }

            });

            // A transparent window background lets the dialog's own layout show without the
            // default frame.
            chooseVideoOrAppointmentDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            chooseVideoOrAppointmentDialog.show();
        } else
        if (phyConsultation) {

                if (getOrganizationInfo.getIsAdmin()) {
                    Intent intent = new Intent(getApplication().getApplicationContext(), DoctorsListActivityUpdated.class);
                    intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                    startActivity(intent);
                } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {

                    String orgId = getOrganizationInfo.getOrganization().getUuid();
                    String logo = AppUtils.getProfileDetails().getUserProfileImage();
                    String doctorId = getOrganizationInfo.getEmployeeUser().getUuid();

                    Intent intent = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                    intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                    intent.putExtra("ORGANIZATIONID", orgId);
                    intent.putExtra("LOGOURL", logo);
                    intent.putExtra("DOCTOR_UUID", doctorId);
                    startActivity(intent);
                }

        } else  if (videoConsultation){

                if (getOrganizationInfo.getIsAdmin()) {
                    Intent intent = new Intent(getApplication().getApplicationContext(), DoctorsListActivityUpdated.class);
                    intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                    startActivity(intent);
                } else if (getOrganizationInfo.getIsDoc() && !getOrganizationInfo.getIsAdmin()) {

                    String orgId = getOrganizationInfo.getOrganization().getUuid();
                    String logo = AppUtils.getProfileDetails().getUserProfileImage();
                    String doctorId = getOrganizationInfo.getEmployeeUser().getUuid();

                    Intent intent = new Intent(getApplication().getApplicationContext(), AddNewAppointmentUpdated.class);
                    intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                    intent.putExtra("ORGANIZATIONID", orgId);
                    intent.putExtra("LOGOURL", logo);
                    intent.putExtra("DOCTOR_UUID", doctorId);
                    startActivity(intent);
                }
        }else{
            AppUtils.showToast(this, getResources().getString(R.string.Doctor_not_enabled_In_person_video), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Android creates activities through this public no-argument constructor.
     */
    public AppointmentsActivity() {

    }

    private void getDoctorOrConsultationList() {
        try {

            // The portal type picks both the endpoint and the response class; "individual" asks
            // for consultations, anything else for doctors with video appointments excluded.
            if (getOrganizationInfo.getOrganization().getPortalType().equalsIgnoreCase("individual")) {
                String url = ApiEndpoints.getConsultationsListForDoctor + "organizationId=" + AppPrefs.getOrganisationId(this) + "&timezoneOffset=" + AppUtils.getUtcOffset()
                        + "&token=" + AppPrefs.getUserAuthToken(this);
                // The response class goes with the URL to the service, and the success callback
                // branches on the runtime type of what comes back.
                getDoctorOrConsultationList(ConsultationsListOrOrg.class, url);
            } else {
                String url = ApiEndpoints.getDetailsForOrgAppointmentView + "organizationId=" + AppPrefs.getOrganisationId(this) + "&timezoneOffset=" + AppUtils.getUtcOffset()
                        + "&token=" + AppPrefs.getUserAuthToken(this) + "&isForVideoAppointment=false";
                getDoctorOrConsultationList(DetailsForOrgAppointment.class, url);
            }


        } catch (Exception e) {
            // Any failure while building the request is only printed, so no default selection is
            // made and no list is loaded.
            e.printStackTrace();
        }
    }

    /**
     * Current filter selection: the consultation or employee id, the state, the appointment type
     * and the model shown in the header; the first fetch and the filter screen both overwrite
     * them.
     */
    public String CONSULTATION_ID = "";
    public String APPOINTMENT_SELECT_STRING = "0";
    public String SELECTION_TYPE = "-1";//Appointment/Consulatation Type
    public BaseModel SELECT_MODEL = null;

    private <T> void getDoctorOrConsultationList(T t, String url) {
        AppointmentService.getInstance().getOrgOrConsultationsList(false, this, new AppointmentService.ServiceListener<T>() {
            @Override
            public void serviceSuccess(T response) {

                // Only the first consultation or doctor is used as the default selection, and
                // an empty list leaves no default selection. The filter fields are reset to their defaults,
                // "0" for state and "-1" for type, before the first day is loaded.
                if (response instanceof ConsultationsListOrOrg && !((ConsultationsListOrOrg) response).getConsultation().isEmpty()) {
                    Consultation model = ((ConsultationsListOrOrg) response).getConsultation().get(0);
                    CONSULTATION_ID = model.getId();
                    APPOINTMENT_SELECT_STRING = "0";
                    SELECTION_TYPE = "-1";
                    SELECT_MODEL = model;

                } else if (response instanceof DetailsForOrgAppointment && !((DetailsForOrgAppointment) response).getDoctors().isEmpty()) {
                    Doctor model = ((DetailsForOrgAppointment) response).getDoctors().get(0);
                    CONSULTATION_ID = model.getId();
                    APPOINTMENT_SELECT_STRING = "0";
                    SELECTION_TYPE = "-1";
                    SELECT_MODEL = model;
                }

                // Runs even when both lists were empty; SELECT_MODEL then keeps its earlier value,
                // null on first load, and the header is left unchanged.
                setDoctorOrConsultationInfo(SELECT_MODEL);
                // The first day's list loads only after the default selection is set, so the query
                // carries the first item's id.
                getAppointmentLogList(true, createNowDate(dateTimeNow));
            }

            @Override
            public void serviceFailed(String object) {

            }
        }, t, url);
    }


    /**
     * The model's class must match the portal type, since it is cast to Consultation for
     * "individual" and to Doctor otherwise; a mismatch throws ClassCastException.
     */
    private void setDoctorOrConsultationInfo(BaseModel model) {

        if (model == null)
            return;

        if (getOrganizationInfo.getOrganization().getPortalType().equalsIgnoreCase("individual")) {
            Consultation data = ((Consultation) model);
            textViewInfo.setText(data.getDesignation());
            textViewOrgOrDrName.setText(data.getOrganizationName());
            // Individual portals show a fixed hospital avatar instead of a remote image.
            imageViewProfileUrl.setImageResource2(R.drawable.vp_hospital_avatar_icon);
        } else {
            Doctor data = ((Doctor) model);
            textViewOrgOrDrName.setText(data.getName());
            imageViewProfileUrl.loadImage(data.getProfileImg(), 2);
        }

    }

    /**
     * Builds a one-day query from the selection fields, then replaces the list contents with the
     * result.
     */
    public void getAppointmentLogList(boolean showProgress, String date) {

        String url = "";

        String type = "-1";
        // Only the id parameter's name differs by portal: consultationId for "individual",
        // employeeId otherwise. When SELECTION_TYPE is "2" the id is sent as "-1" instead of
        // CONSULTATION_ID; after the first fetch, for example, the query carries the first item's
        // id, appointmentType "-1" and state "0".
        if (getOrganizationInfo.getOrganization().getPortalType().equalsIgnoreCase("individual")) {
            url = ApiEndpoints.listCalendarViewForAdmin + "organizationId=" + AppPrefs.getOrganisationId(this)
                    + "&startDate=" + date + "&endDate=" + date + "&token="
                    + AppPrefs.getUserAuthToken(this) + "&consultationId=" + (SELECTION_TYPE.equalsIgnoreCase("2") ? type : CONSULTATION_ID) + "&appointmentType=" + SELECTION_TYPE + "&state=" + APPOINTMENT_SELECT_STRING;

        } else {
            url = ApiEndpoints.listCalendarViewForAdmin + "organizationId=" + AppPrefs.getOrganisationId(this)
                    + "&startDate=" + date + "&endDate=" + date + "&token="
                    + AppPrefs.getUserAuthToken(this) + "&employeeId=" + (SELECTION_TYPE.equalsIgnoreCase("2") ? type : CONSULTATION_ID) + "&appointmentType=" + SELECTION_TYPE + "&state=" + APPOINTMENT_SELECT_STRING;

        }


        AppointmentService.getInstance().getAppointmentList(showProgress, this, new AppointmentService.ServiceListener<AppointmentListCalendarView>() {
            @Override
            public void serviceSuccess(AppointmentListCalendarView response) {


                int size = response.getAppointmentInDay().size();


                // Cleared and refilled in place because this is the object given to the adapter in
                // init; assigning a new list to the field would not reach the adapter.
                appointmentInDayObjects.clear();
                appointmentInDayObjects.addAll(response.getAppointmentInDay());
                // Re-evaluates the recycler's empty view after the contents change.
                recyclerViewAppointment.refreshEmptyState();

            }

            @Override
            public void serviceFailed(String object) {

            }
        }, url);

    }


    /**
     * Request codes for the detail, add and filter screens, matched in onActivityResult.
     */
    public final int RESULT_CODE_DETAILVIEW = 1988;
    public final int RESULT_CODE_ADD_VIEW = 1989;
    public final int RESULT_CODE_FILTER_VIEW = 1990;

    public void goToDetail(SingleAppointment appointment) {

        Intent intent;
        // A type of "video", in any case, opens the video detail view; every other type opens the
        // standard detail view.
        if (appointment.getType().equalsIgnoreCase("video")) {
            intent = new Intent(this, AppointmentVideoDetailView.class);
        } else {
            intent = new Intent(this, AppointmentDetailView.class);
        }
        intent.putExtra("MODEL", appointment);
        // A RESULT_OK from the detail screen reloads the current day.
        startActivityForResult(intent, RESULT_CODE_DETAILVIEW);
    }

    public void goTOAddForm(boolean isTimeSet, String changedHour, String type) {
        Intent intent = new Intent(this, AddNewAppointmentUpdated.class);
        intent.putExtra("TYPE", type);
        // With no time set, DATE is the selected day at the given hour and minute; a time such as
        // "02:30 PM" reads as "hh:mm a", yields "14" and "30", and gives 14:30:00.000. When
        // isTimeSet is true no DATE extra is sent.
        if (!isTimeSet) {
            intent.putExtra("DATE", new DateTime().withDate(dateTimeNow.getYear(), dateTimeNow.getMonthOfYear(), dateTimeNow.getDayOfMonth())
                    .withTime(Integer.parseInt(AppUtils.formatDateString(changedHour, "HH", "hh:mm a")), Integer.parseInt(AppUtils.formatDateString(changedHour, "mm", "hh:mm a")), 0, 0));
        }
        startActivityForResult(intent, RESULT_CODE_ADD_VIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled screen leaves the list as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_FILTER_VIEW: {

                    if (data.getExtras() != null) {
                        // All four selection fields are replaced from the extras, so the next
                        // query and the header use the filter screen's choice.
                        CONSULTATION_ID = data.getExtras().getString("CONSULTATION_ID");
                        APPOINTMENT_SELECT_STRING = data.getExtras().getString("APPOINTMENT_SELECT_STRING");
                        SELECTION_TYPE = data.getExtras().getString("SELECTION_TYPE");
                        SELECT_MODEL = (BaseModel) data.getExtras().getSerializable("SELECT_MODEL");

                        String selectedType = "";
                        // Maps the type for the adapter's local filter: "0" clears it, "1" gives
                        // "video", and any other value, including "-1" and "2", gives
                        // "in_patient".
                        if (SELECTION_TYPE.equalsIgnoreCase("0")) {
                            selectedType = "";
                        } else if (SELECTION_TYPE.equalsIgnoreCase("1")) {
                            selectedType = "video";

                        } else {
                            selectedType = "in_patient";

                        }

                        appointmentListRecyclerAdapter.setFilter(selectedType);

                        // SELECT_MODEL must match the portal type, as setDoctorOrConsultationInfo
                        // casts it.
                        setDoctorOrConsultationInfo(SELECT_MODEL);

                    } else {

                        // Without extras it returns before the fall-through below, so nothing is
                        // reloaded.
                        return;
                    }
                }
                // With no break above, a filter result falls through to here and reloads the
                // current day with the new selection.
                case RESULT_CODE_ADD_VIEW: {
                    getAppointmentLogList(true, createNowDate(dateTimeNow));
                    return;
                }
                case RESULT_CODE_DETAILVIEW: {
                    getAppointmentLogList(true, createNowDate(dateTimeNow));
                    return;
                }
            }
        } else {
            return;
        }
    }

    public void goToEmployeeList(String doctorName) {


        // Keys and values are parallel arrays: values[i] is sent under keys[i], so both must keep
        // nine entries in the same order.
        String[] keys = {"offset", "fields", "status", "organizationId", "appRoles", "token", "numberOfRows", "sourceType", "authOrganizationId"};
        String[] values = {"0", "[\"branches\", \"departments\", \"offeringTypes\", \"services\", \"roles\"]", "-1", AppPrefs.getOrganizationUuid(getApplicationContext()), "[EMPLOYEE_PROVIDER]", AppPrefs.getUserAuthToken(getApplicationContext()), "100", "6", AppPrefs.getOrganizationUuid(getApplicationContext())};
        // Posts the employee search for the stored organization uuid, starting at offset 0 and
        // asking for up to 100 rows with the EMPLOYEE_PROVIDER role.
        ApiService clientService = new ApiService(ApiEndpoints.employeeSearch, true, getProgressViewLayout());
        clientService.post(AppointmentsActivity.this, keys, values, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String result) {

            }

            @Override
            public void responseFailure(VolleyError error) {

                String err = Objects.toString(error);
            }
        });
    }
}
