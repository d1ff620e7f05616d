/*
 * Shows one day's appointments under a swipeable week calendar and keeps the header, the filter
 * state and the list in step. onCreate resolves the header words, then onCreateView runs init,
 * setAction and getDoctorOrConsultationList in that order. The first server answer picks a doctor
 * or consultation, merges it with the filter saved in AppPrefs, fills the header and loads the
 * list for dateTimeNow. After that, calendar taps, month arrows, the Today label and filter
 * results (through setFilterContents) change dateTimeNow or the filter fields and reload through
 * getAppointmentLogList. Other screens are opened with request codes 3000 for detail, 3001 for
 * adding and 3002 for the filter.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.ApiController;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.config.AppCallback;
import app.events2.EventBus;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.customview.week_calendar.WeekCalendar;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.consultations.appointments.adapter.AppointmentListRecyclerAdapter;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentInDayObject;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentListCalendarView;
import com.privonex.health.hp.modules.consultations.appointments.models.Consultation;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationsListOrOrg;
import com.privonex.health.hp.modules.consultations.appointments.models.DetailsForOrgAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.Doctor;
import com.privonex.health.hp.modules.consultations.appointments.ui.AddNewAppointmentUpdated;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentFilterViewRN;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;
import com.privonex.health.hp.modules.home_fragments.patients.model.bundle.PatientFragmentBundle;
import com.privonex.health.hp.modules.mydoctor.ui.DoctorsListActivityUpdated;

import com.privonex.health.hp.customview.week_calendar.eventbus.Event;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import com.privonex.health.hp.customview.week_calendar.listener.OnDateClickListener;

public class AppointmentsFragment extends Fragment implements AppCallback {
    /**
     * The doctor or consultation the header describes. It is a Consultation on individual portals
     * and a Doctor otherwise, and setDoctorOrConsultationInfo casts it to match.
     */
    public BaseModel SELECT_MODEL = null;
    /**
     * Appointment type codes sent as appointmentType; only the video code "2" is compared against
     * in this class.
     */
    private final String APPOINTMENT_TYPE_ALL = "0";
    private final String APPOINTMENT_TYPE_IN_PERSON = "1";
    private final String APPOINTMENT_TYPE_VIDEO = "2";

    private WeekCalendar weekCalendar;
    public RelativeLayout imageViewSwitchView;
    public RelativeLayout imageViewFilterButtonBase;
    public RipplesButton imageViewFilterButtonApp;
    public SmallTextView textViewInfo;
    public MediumTextViewSecondary textViewOrgOrDrName;
    public MediumTextView textViewDateTest;
    public CachedCircularImageView imageViewProfileUrl;
    public RelativeLayout relViewBack;
    public RelativeLayout relViewNext;
    public TextViewTertiary textViewToday;
    public TextViewTertiary txtMonth,txtYear;

    /**
     * Holds a consultation id on individual portals and a doctor id on organization portals, where
     * "0" means all doctors; it is sent as consultationId or employeeId.
     */
    public String CONSULTATION_ID = "";
    /**
     * Sent as the state parameter of the list request; "0" counts as unset when merged with the
     * saved preference.
     */
    public String APPOINTMENT_SELECT_STRING = "0";
    /**
     * Stays "-1" until the first doctor or consultation answer sets it to "0" or to a saved value.
     */
    public String SELECTION_TYPE = "-1";

    /**
     * The same list instance is given to the adapter, so reloads must clear and refill it rather
     * than replace it.
     */
    private List<AppointmentInDayObject> appointmentInDayObjects;
    public AppointmentListRecyclerAdapter appointmentListRecyclerAdapter;
    public VerticalRecyclerView recyclerViewAppointment;

    public GetOrganizationInfo getOrganizationInfo;

    private static AppointmentsFragment appointmentsFragment;
    /**
     * The day shown and requested; month arrows, week swipes, date taps and the Today label all
     * move it.
     */
    public DateTime dateTimeNow = null;

    private void addFragmentWithDelay(View view){
        if(getActivity()==null || !isAdded()  ){
            addFragmentWithDelay(view);
        }
        else {
            // init must come first because setAction attaches listeners to the views init looks
            // up. The data load comes last because its callback uses getOrganizationInfo and those
            // views.
            init(view);
            setAction();
            getDoctorOrConsultationList();
        }
    }

    private void init(View view){

        imageViewSwitchView=view.findViewById(R.id.imageViewSwitchView);
        weekCalendar = (WeekCalendar) view.findViewById(R.id.weekCalendar);

        imageViewFilterButtonBase = (RelativeLayout) view.findViewById(R.id.imageViewFilterButtonBase);
        try {
            // Parsed once from the stored organization JSON; the portal type, employee ids and
            // timezone settings below are all read from it. It stays null if parsing throws.
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(getActivity()), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageViewFilterButtonApp = (RipplesButton) view.findViewById(R.id.imageViewFilterButtonApp);

        textViewInfo = (SmallTextView) view.findViewById(R.id.textViewInfo);
        textViewOrgOrDrName = (MediumTextViewSecondary) view.findViewById(R.id.textViewOrgOrDrName);
        textViewOrgOrDrName.setTextColor(AppUtils.getColor(getActivity(),R.color.app_label_upload_link));

        imageViewProfileUrl = (CachedCircularImageView) view.findViewById(R.id.imageViewProfileUrl);
        imageViewProfileUrl.imageOnLoadingError = R.drawable.app_user_neutral;
        imageViewProfileUrl.loadingImage = R.drawable.app_user_neutral;

        textViewToday = (TextViewTertiary) view.findViewById(R.id.textViewToday);

        appointmentInDayObjects = new ArrayList<>();
        // The adapter gets this fragment as well, so its rows can call back into the public
        // methods such as goToDetail and goTOAddForm.
        appointmentListRecyclerAdapter = new AppointmentListRecyclerAdapter((BaseActivity) getActivity(), this, appointmentInDayObjects);
        recyclerViewAppointment = (VerticalRecyclerView) view.findViewById(R.id.recyclerViewAppointment);
        recyclerViewAppointment.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerViewAppointment.setEmptyCaseImage(R.drawable.appointments_emptycase);
        recyclerViewAppointment.setInfoText(R.string.all_Appointment_list_text_main_1,
                R.string.all_Appointment_list__text_main_2,
                R.string.all_Appointment_list_main_buton_text);
        // The empty state shows only an image and text here; its action button is hidden.
        recyclerViewAppointment.getDoActionButtonVList().setVisibility(View.GONE);


        recyclerViewAppointment.setAdapter(appointmentListRecyclerAdapter);


        textViewDateTest = (MediumTextView) view.findViewById(R.id.textViewDateTest);

        dateTimeNow = new DateTime();


         relViewBack = (RelativeLayout) view.findViewById(R.id.relViewBack);
         relViewNext = (RelativeLayout) view.findViewById(R.id.relViewNext);

        Button todayButton = (Button)view.findViewById(R.id.today);
        Button selectedDateButton = (Button)view.findViewById(R.id.selectedDateButton);
        Button startDateButton = (Button)view.findViewById(R.id.startDate);


        txtMonth= (TextViewTertiary) view.findViewById(R.id.txtMonth);
        txtYear= (TextViewTertiary) view.findViewById(R.id.txtYear);

        // These three labels name the dates that onResetClick, onSelectedDateClick and
        // onStartDateClick use: today, 50 days ahead and 7 days ahead.
        todayButton.setText(new DateTime().toLocalDate().toString() + " (Reset Button)");
        selectedDateButton.setText(
                new DateTime().plusDays(50).toLocalDate().toString() + " (Set Selected Date Button)");
        startDateButton.setText(
                new DateTime().plusDays(7).toLocalDate().toString() + " (Set Start Date Button)");

        // Fills the month and year title for today before any data arrives.
        changeTitleDate(dateTimeNow);
        swipeWeekDay();
    }

    private void changeTitleDate(DateTime dateTime){
        // Sets the title from a date. The month number is parsed with pattern "M" and printed with
        // "MMMM", so 3 becomes the full name of the third month, while the year is printed as a
        // plain number.
        txtYear.setText(dateTime.getYear()+"");
        txtMonth.setText(AppUtils.convertDateFormat(dateTime.getMonthOfYear()+"","MMMM","M"));
    }

    private void setAction(){

        imageViewSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VirtualPracticeDashboard virtualPracticeDashboard = ((VirtualPracticeDashboard)getActivity());
                Objects.requireNonNull(virtualPracticeDashboard);
                // The cast assumes the host activity is VirtualPracticeDashboard; requireNonNull
                // fails fast when the fragment is detached and getActivity() is null.
                virtualPracticeDashboard.selectTab(5);
            }
        });

        relViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one month, moves the calendar selection there and updates the title.
                // The appointment list is not reloaded here.
                dateTimeNow = dateTimeNow.plusMonths(-1);
                weekCalendar.setSelectedDate(dateTimeNow);
                changeTitleDate(dateTimeNow);

            }
        });
        relViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one month, with the same rule as the back arrow: only the calendar
                // and the title move.
                dateTimeNow = dateTimeNow.plusMonths(+1);
                weekCalendar.setSelectedDate(dateTimeNow);
                changeTitleDate(dateTimeNow);
            }
        });

        textViewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the month arrows, jumping to today also reloads the list for that day.
                dateTimeNow = new DateTime();
                weekCalendar.setSelectedDate(dateTimeNow);
                changeTitleDate(dateTimeNow);
                getAppointmentLogList(true,createNowDate(dateTimeNow));
            }
        });

        imageViewFilterButtonApp.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AppointmentFilterViewRN.class);
                // Launched from the activity, so the result with code 3002 arrives at the
                // activity's onActivityResult.
                getActivity().startActivityForResult(intent, 3002);
            }
        });

        imageViewFilterButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFilter();
            }
        });

        imageViewFilterButtonApp.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                goToFilter();
            }
        });

        // A tap selects a day and loads its appointments. A page swipe only moves dateTimeNow by a
        // week and updates the title.
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            public void onDateClick(DateTime date) {
                dateTimeNow = date;
                // Builds "day month year" with unpadded numbers, parses it as "dd MM yyyy" and
                // shows it as "dd/MMM/yyyy"; day 5 of month 3 reads as 05 followed by the short
                // name of the third month and the year.
                textViewDateTest.setText(AppUtils.convertDateFormat(date.getDayOfMonth()+" "+date.getMonthOfYear()+" "+date.getYear(),"dd/MMM/yyyy","dd MM yyyy"));

                getAppointmentLogList(true, createNowDate(date));
            }

            @Override
            public void onPageChangeListener(int position) {
                // A negative page position is a swipe back, so 7 days are subtracted; any other
                // value adds 7. No list request is made here.
                dateTimeNow = (position<0) ?  dateTimeNow.plusDays(-7) : dateTimeNow.plusDays(7);
                changeTitleDate(dateTimeNow);
            }
        });
    }

    private void swipeWeekDay(){
        int init = weekCalendar.getWeekPager().getCurrentItem();

        // Posts to the main looper, so the calendar is reselected on the UI thread two seconds
        // after setup. It uses the value dateTimeNow holds at that moment, which may already
        // differ from the value at setup.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                weekCalendar.setSelectedDate(dateTimeNow);
            }
        }, 2000);

    }

    public static AppointmentsFragment newInstance(PatientFragmentBundle patientFragmentBundle) {
        // Returns a new fragment with no arguments set.
        return new AppointmentsFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view is returned at once while setup works on it directly; listeners and requests
        // are wired before the fragment is shown.
        View view = inflater.inflate(R.layout.fragment_appointments_calendar_view, container, false);
        addFragmentWithDelay(view);
        return view;
    }

    // Respond to next page button click
    public void onNextClick(View v) {
        // Fails with NullPointerException if setup has not yet found the week calendar; the page
        // change itself travels through the event bus to the calendar.
        Objects.requireNonNull(weekCalendar);
        EventBus.getInstance().post(new Event.SetCurrentPageEvent(1));
    }

    // Respond to previous page button click
    public void onPreviousClick(View view) {
        Objects.requireNonNull(weekCalendar);
        EventBus.getInstance().post(new Event.SetCurrentPageEvent(-1));
    }

    // Respond to start date button click
    public void onStartDateClick(View view) {
        //use a start date 7 days from today
        weekCalendar.setStartDate(new DateTime().plusDays(7));
    }

    // Respond to selected date button click
    public void onSelectedDateClick(View view) {
        // Selects the day 50 days from now on the calendar.
        weekCalendar.setSelectedDate(new DateTime().plusDays(50));
    }

    // Respond to reset button click
    public void onResetClick(View view) {
        Objects.requireNonNull(weekCalendar);
        // Asks the calendar, through the event bus, to return to its initial state.
        EventBus.getInstance().post(new Event.ResetEvent());
    }

    /**
     * Organization portals fetch the doctor list here, individual portals their consultations
     * list. Either answer sets the filter values and makes the first list load.
     */
    private void getDoctorOrConsultationList(){
        try {
            // Reads the organization JSON again instead of the field, so this check holds even if
            // init could not parse it.
            GetOrganizationInfo  getOrganizationInfo1 = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(getActivity()), GetOrganizationInfo.class);
            // Organization portals load the doctor list; individual portals their consultations
            if (!getOrganizationInfo1.getOrganization().getPortalType().equalsIgnoreCase("individual")) {

                // Organization portals ask for the doctors available for in-person booking, which
                // is why isForVideoAppointment is false. The answer is decoded as
                // DetailsForOrgAppointment.
                String requestUrl = ApiEndpoints.getDetailsForOrgAppointmentView +
                        "organizationId=" + AppPrefs.getOrganisationId(getActivity()) +
                        "&timezoneOffset=" + AppUtils.getTimezoneOffset() +
                        "&token=" + AppPrefs.getUserAuthToken(getActivity()) +
                        "&isForVideoAppointment=false";

                getDoctorOrConsultationList(DetailsForOrgAppointment.class, requestUrl);
            } else {
                // Individual portals ask for the doctor's consultations, decoded as
                // ConsultationsListOrOrg. Both requests carry the same organization id, timezone
                // offset and auth token.
                String requestUrl = ApiEndpoints.getConsultationsListForDoctor +
                        "organizationId=" + AppPrefs.getOrganisationId(getActivity()) +
                        "&timezoneOffset=" + AppUtils.getTimezoneOffset() +
                        "&token=" + AppPrefs.getUserAuthToken(getActivity());

                getDoctorOrConsultationList(ConsultationsListOrOrg.class, requestUrl);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value passed as t tells the service which model type to decode, and the callback
     * branches on the decoded object's class. Either branch leaves CONSULTATION_ID, SELECT_MODEL,
     * SELECTION_TYPE and ORGANIZATION_TIMEZONE set before the shared tail runs.
     */
    private <T> void getDoctorOrConsultationList(T t, String requestUrl) {

        AppointmentService.getInstance().getOrgOrConsultationsList(false, (BaseActivity) getActivity(), new AppointmentService.ServiceListener<T>() {
            @Override
            public void serviceSuccess(T object) {
                try {
                    // The answer can arrive after the fragment has left its activity; every later
                    // step needs getActivity(), so it stops here.
                    if(getActivity() == null || !isAdded()) return;

                    if (object instanceof ConsultationsListOrOrg) {
                        // Take the first consultation, if any
                        if (((ConsultationsListOrOrg) object).getConsultation() != null && ((ConsultationsListOrOrg) object).getConsultation().size() != 0) {
                            // Only the first consultation is used. If none came back, a toast is
                            // shown and CONSULTATION_ID and SELECT_MODEL keep their earlier
                            // values.
                            Consultation consultation = ((ConsultationsListOrOrg) object).getConsultation().get(0);
                            CONSULTATION_ID = consultation.getId();
                            SELECT_MODEL = consultation;
                        } else {
                            AppUtils.showToast(getActivity(), getActivity().getString(R.string.vp_no_consultations_for_doctor), Toast.LENGTH_SHORT);
                        }
                        APPOINTMENT_SELECT_STRING = "0";
                        SELECTION_TYPE = "0";
                        ORGANIZATION_TIMEZONE = ((ConsultationsListOrOrg) object).getOrgTimeZone();
                    } else if (object instanceof DetailsForOrgAppointment) {
                        // A logged-in doctor is picked from the list; otherwise all doctors are selected

                        Doctor doctor = null;
                        // A doctor who is logged in is matched by employee user id,
                        // case-insensitively, and the loop stops at the first match.
                        if (isLoggedInDoctor()) {
                            for (Doctor candidate : ((DetailsForOrgAppointment) object).getDoctors()) {
                                if (getOrganizationInfo.getEmployeeUser().getId().equalsIgnoreCase(candidate.getId())) {
                                    doctor = candidate;
                                    break;
                                }
                            }
                        } else {
                            // Anyone else gets a synthetic entry with id "0", which
                            // setDoctorOrConsultationInfo reads as all doctors of the
                            // organization. It uses the logged-in user's profile picture.
                            doctor = new Doctor();
                            doctor.setId("0");
                            doctor.setName(getString(R.string.appointment_filter_all_doctors));
                            doctor.setProfileImg(AppUtils.getLoggedInUser().getUserProfileImage());
                        }

                        CONSULTATION_ID = doctor.getId();
                        APPOINTMENT_SELECT_STRING = "0";
                        SELECTION_TYPE = "0";
                        SELECT_MODEL = doctor;

                        ORGANIZATION_TIMEZONE = ((DetailsForOrgAppointment) object).getOrgTimeZone();
                    }

                    // A saved, non-blank consultation id wins over the one just chosen. Only when
                    // none is saved is the fresh one stored, so the user's last filter survives a
                    // reload.
                    if (!AppPrefs.getConsultationId(getActivity()).trim().isEmpty()) {
                        CONSULTATION_ID = AppPrefs.getConsultationId(getActivity());
                    } else {
                        AppPrefs.setConsultationId(CONSULTATION_ID, getActivity());
                    }
                    // Selection type and appointment state follow the same rule, except that a
                    // saved "0" counts as unset. For example, a saved type "2" replaces the fresh
                    // "0", while a saved "0" is overwritten with "0".
                    if (!AppPrefs.getSelectionType(getActivity()).equalsIgnoreCase("0")) {
                        SELECTION_TYPE = AppPrefs.getSelectionType(getActivity());
                    } else {
                        AppPrefs.setSelectionType(SELECTION_TYPE, getActivity());
                    }

                    if (!AppPrefs.getAppointmentSelectString(getActivity()).equalsIgnoreCase("0")) {
                        APPOINTMENT_SELECT_STRING = AppPrefs.getAppointmentSelectString(getActivity());
                    } else {
                        AppPrefs.setAppointmentSelectString(APPOINTMENT_SELECT_STRING, getActivity());
                    }
                    // Saves the merged filter as a whole once all three values are settled.
                    AppPrefs.saveAppointmentFilter(getActivity());

                    // Reads the header type back from the preference just merged, then loads the
                    // list for the day in dateTimeNow.
                    setDoctorOrConsultationInfo(SELECT_MODEL, AppPrefs.getSelectionType(getActivity()));
                    getAppointmentLogList(true, createNowDate(dateTimeNow));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void serviceFailed(String string) {

            }
        }, t, requestUrl);
    }

    public String createNowDate() {
        // Formats dateTimeNow as day-month-year with no zero padding; day 5 of month 3 gives
        // "5-3-" followed by the year.
        return dateTimeNow.getDayOfMonth() + "-" + dateTimeNow.getMonthOfYear() + "-" + dateTimeNow.getYear();
    }

    private String createNowDate(DateTime today) {
        // Same format as the public overload, for any given date.
        return today.getDayOfMonth() + "-" + today.getMonthOfYear() + "-" + today.getYear();
    }

    /**
     * Builds the day's calendar query from the filter fields and refills the shared list.
     * startDate and endDate both take requestDate, so exactly one day is requested.
     */
    public void getAppointmentLogList(boolean isSwipeLoader, String requestDate) {


        String requestUrl = "";

        // Individual portals send the consultation id except for video, where SELECTION_TYPE "2"
        // drops it. With the "show mine" preference set, the employee's own id is added too.
        if (getOrganizationInfo.getOrganization().getPortalType().equalsIgnoreCase("individual")) {
            requestUrl = ApiEndpoints.listCalendarViewForAdmin +
                    "organizationId=" + AppPrefs.getOrganisationId(getActivity()) +
                    "&startDate=" + requestDate +
                    "&endDate=" + requestDate +
                    "&token=" + AppPrefs.getUserAuthToken(getActivity()) +
                    ((SELECTION_TYPE.equalsIgnoreCase(APPOINTMENT_TYPE_VIDEO)) ? "" : ("&consultationId=" + CONSULTATION_ID)) +
                    "&appointmentType=" + SELECTION_TYPE +
                    "&state=" + APPOINTMENT_SELECT_STRING;

            if(getContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("APPOINTMENT_SHOW_MINE_FILTER", false)){
                requestUrl += "&employeeId=" + getOrganizationInfo.getEmployeeUser().getId();
            }

        } else {
            // Organization portals send employeeId instead. For video it is the logged-in
            // employee's id, for any other type it is CONSULTATION_ID, which holds the chosen
            // doctor's id or "0" for all.
            requestUrl = ApiEndpoints.listCalendarViewForAdmin +
                    "organizationId=" + AppPrefs.getOrganisationId(getActivity()) +
                    "&startDate=" + requestDate +
                    "&employeeId=" + (SELECTION_TYPE.equalsIgnoreCase(APPOINTMENT_TYPE_VIDEO) ? getOrganizationInfo.getEmployeeUser().getId() : CONSULTATION_ID) +
                    "&endDate=" + requestDate +
                    "&token=" + AppPrefs.getUserAuthToken(getActivity()) +
                    "&appointmentType=" + SELECTION_TYPE  +
                    "&state=" + APPOINTMENT_SELECT_STRING;
        }

        AppointmentService.getInstance().getAppointmentList(isSwipeLoader, (BaseActivity) getActivity(), new AppointmentService.ServiceListener<AppointmentListCalendarView>() {
            @Override
            public void serviceSuccess(AppointmentListCalendarView object) {
                if (object.getAppointmentInDay() != null) {
                    int size = object.getAppointmentInDay().size();
                }
                // Refills the list in place so the adapter, which holds the same list, sees the
                // new rows; refreshing the empty state then switches between the list and the
                // empty-case view.
                appointmentInDayObjects.clear();
                appointmentInDayObjects.addAll(object.getAppointmentInDay());

                //EMPTY STATE
                recyclerViewAppointment.refreshEmptyState();
            }

            @Override
            public void serviceFailed(String string) {
                // A failure body is parsed as JSON. A false status with an err field swaps the
                // empty-state text for a no-slots message naming the day.
                if (string!=null && string.length() !=0) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        if(AppUtils.hasValue(jsonObject,"status")){
                            if (!jsonObject.optBoolean("status")  && (AppUtils.hasValue(jsonObject,"err") )){

                                // The date is parsed as "dd-MM-yyyy" from the unpadded request
                                // string and printed as "dd MMM yyyy" in the message.
                                recyclerViewAppointment.setInfoTextString(getActivity().getString(R.string.all_Appointment_list_text_main_1),
                                        getActivity().getString(R.string.all_Appointment_No_time_slots_available_for)+" "+ AppUtils.convertDateFormat(requestDate,"dd MMM yyyy","dd-MM-yyyy"),
                                        getActivity().getString(R.string.all_Appointment_list_main_buton_text));
                            }
                            // Any answer that has a status field clears the old rows, so the
                            // previous day's appointments are not left on screen.
                            appointmentInDayObjects.clear();
                            recyclerViewAppointment.refreshEmptyState();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, requestUrl);
    }

    /**
     * Gives the timezone from the last doctor or consultation answer, trimmed, if it has one.
     * Otherwise it falls back to the configured timezone code. Each missing level of the
     * configuration, or a blank code, returns null.
     */
    public String getOrganizationTimezoneCode() {
        if (ORGANIZATION_TIMEZONE != null &&!ORGANIZATION_TIMEZONE.trim().isEmpty()) {
            return ORGANIZATION_TIMEZONE.trim();
        } else {

            if (getOrganizationInfo == null) {
                return null;
            } else if (getOrganizationInfo.getConfiguration() == null) {
                return null;
            } else if (getOrganizationInfo.getConfiguration().getTimezone() == null) {
                return null;
            } else if (getOrganizationInfo.getConfiguration().getTimezone().getTimezoneCode()== null || getOrganizationInfo.getConfiguration().getTimezone().getTimezoneCode().trim().isEmpty()) {
                return null;
            }
            return getOrganizationInfo.getConfiguration().getTimezone().getTimezoneCode().trim();
        }
    }

    private String getOrganizationTimezone() {
        // Returns the configured timezone's trimmed name, or null when the configuration, the
        // timezone or the name is missing or blank.
        if (getOrganizationInfo != null && getOrganizationInfo.getConfiguration() != null && getOrganizationInfo.getConfiguration().getTimezone() != null &&
                getOrganizationInfo.getConfiguration().getTimezone().getName() != null && !getOrganizationInfo.getConfiguration().getTimezone().getName().trim().isEmpty()) {
            return getOrganizationInfo.getConfiguration().getTimezone().getName().trim();
        } else {
            return null;
        }
    }

    public void goTOAddForm(boolean isAppointmentCase, String time, String appointmentType){
        dateTimeNow.getDayOfMonth();
        dateTimeNow.getMonthOfYear();
        dateTimeNow.getYear();

        Intent intent = new Intent(getActivity(), AddNewAppointmentUpdated.class);
        intent.putExtra("TYPE", appointmentType);
        // The source extra tells the add screen whether it came from the appointment flow or from
        // a calendar time slot.
        intent.putExtra("source", isAppointmentCase ? "appointment_page" : "calender_view");

        DateTime dateTime = null;
        // For a calendar slot, the chosen day comes from dateTimeNow and the clock time from the
        // slot text in "hh:mm a". For example "02:30 PM" gives hour 14 and minute 30, with seconds
        // and milliseconds zeroed. The appointment flow sends no DATE.
        if (!isAppointmentCase) {
            dateTime = new DateTime();
            dateTime = dateTime.withDate(dateTimeNow.getYear(), dateTimeNow.getMonthOfYear(), dateTimeNow.getDayOfMonth());

            int hour = Integer.parseInt(AppUtils.convertDateFormat(time, "HH", "hh:mm a"));
            int minute = Integer.parseInt(AppUtils.convertDateFormat(time, "mm", "hh:mm a"));
            dateTime = dateTime.withTime(hour, minute, 0, 0);
            intent.putExtra("DATE", dateTime);
        }

        // The result comes back to the activity with code 3001.
        getActivity().startActivityForResult(intent, 3001);
    }

    private void setDoctorOrConsultationInfo(BaseModel baseModel, String selectionType) {
        String infoText = "";
        String orgOrDrName = "";
        // With no selected model, the header text is left unchanged.
        if (baseModel == null) {

        } else {
            if (getOrganizationInfo.getOrganization().getPortalType().equalsIgnoreCase("individual")) {

                // On individual portals the model must be a Consultation. The header starts with
                // the word for all when the user may see all doctors and the "show mine"
                // preference is off, and with the word for my otherwise.
                Consultation consultation = (Consultation) baseModel;

                imageViewProfileUrl.imageOnLoadingError = R.drawable.vp_hospital_avatar_icon;
                imageViewProfileUrl.loadingImage = R.drawable.vp_hospital_avatar_icon;

                String allOrFavOrMe = (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items") &&
                        !getContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("APPOINTMENT_SHOW_MINE_FILTER", false) ) ?
                        DialogHelper.concatStrings(new StringBuilder(), ALL, " ") : DialogHelper.concatStrings(new StringBuilder(), MY, " ");
                infoText = allOrFavOrMe;
                orgOrDrName = "@ " + consultation.getOrganizationName();

                imageViewProfileUrl.setImageResource2(R.drawable.vp_hospital_avatar_icon);
                // Type "1" adds the clinic word. Type "2" adds the video word and also names the
                // organization and shows the stored practice image in place of the hospital icon.
                if ("1".equalsIgnoreCase(selectionType)) {
                    infoText =  DialogHelper.concatStrings(new StringBuilder(infoText), CLINIC, " ");
                } else if ("2".equalsIgnoreCase(selectionType)) {
                    infoText = DialogHelper.concatStrings(new StringBuilder(infoText), VIDEO, " ");
                    orgOrDrName = "@ " + getOrganizationInfo.getOrganization().getName();
                    imageViewProfileUrl.loadImage(getActivity().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("CURRENT_VP_PROFILE_IMAGE", ""), 2);
                }

            } else {
                // On organization portals the model must be a Doctor. With the all-doctors
                // permission, id "0" gives the all form naming the organization, and any other id
                // names that doctor with their photo. Without the permission, the my form names
                // the organization.
                Doctor doctor = (Doctor) baseModel;
                boolean hasAllDoctorsFetchPermission = AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items");
                if (hasAllDoctorsFetchPermission) {
                    if ("0".equalsIgnoreCase(doctor.getId())) {
                        infoText = DialogHelper.concatStrings(new StringBuilder(), ALL, " ");
                        orgOrDrName = OF + " " + getOrganizationInfo.getOrganization().getName();
                        imageViewProfileUrl.imageOnLoadingError = R.drawable.vp_hospital_avatar_icon;
                        imageViewProfileUrl.loadingImage = R.drawable.vp_hospital_avatar_icon;
                        imageViewProfileUrl.loadImage(getActivity().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("CURRENT_VP_PROFILE_IMAGE", ""), 2);
                    } else {
                        orgOrDrName = FOR + " " + doctor.getName();
                        imageViewProfileUrl.imageOnLoadingError = R.drawable.app_provider_neutral;
                        imageViewProfileUrl.loadingImage = R.drawable.app_provider_neutral;
                        imageViewProfileUrl.loadImage(doctor.getProfileImg(), 2);
                    }
                } else {
                    infoText = DialogHelper.concatStrings(new StringBuilder(), MY, " ");
                    orgOrDrName = IN + " " + getOrganizationInfo.getOrganization().getName();
                    imageViewProfileUrl.loadImage(doctor.getProfileImg(), 2);
                }

                // The type word follows the same codes as above: "1" adds clinic, "2" adds video.
                // For example id "0" with type "2" builds the all word, then video, then the
                // appointments word.
                if ("1".equalsIgnoreCase(selectionType)) {
                    infoText = DialogHelper.concatStrings(new StringBuilder(infoText), CLINIC, " ");
                } else if ("2".equalsIgnoreCase(selectionType)) {
                    infoText = DialogHelper.concatStrings(new StringBuilder(infoText), VIDEO, " ");
                }
            }

            // Every header ends with the word for appointments.
            infoText = infoText + APPOINTMENTS;

            textViewInfo.setText(infoText);
            textViewOrgOrDrName.setText(orgOrDrName);
        }
    }

    private boolean isLoggedInDoctor() {
        // Treats a missing organization info or a missing doctor flag as not a doctor.
        return getOrganizationInfo != null && getOrganizationInfo.getIsDoc() != null ? getOrganizationInfo.getIsDoc() : false;
    }

    private void goToFilter() {

        Intent intent = new Intent(getActivity(), AppointmentFilterViewRN.class);
        // Same filter launch as the base button, answered with code 3002 at the activity.
        getActivity().startActivityForResult(intent, 3002);
    }

    /**
     * Header words resolved once in onCreate. Fragment onCreate runs before onCreateView, so they
     * are ready before any header is built.
     */
    private String MY,ALL,CLINIC,VIDEO,APPOINTMENTS,FOR,IN,OF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MY= getContext().getString(R.string.appointment_calender_view_my);
        ALL=getContext().getString(R.string.appointment_calender_view_all);
        CLINIC= getContext().getString(R.string.appointment_calender_view_clinic);
        VIDEO= getContext().getString(R.string.appointment_calender_view_video);
        APPOINTMENTS= getContext().getString(R.string.appointment_calender_view_appointments);
        FOR= getContext().getString(R.string.appointment_calender_view_for);
        IN= getContext().getString(R.string.appointment_calender_view_in);
        OF= getContext().getString(R.string.appointment_calender_view_of);
    }

    public void showImageChooseDialog(boolean isFirstTime, String sharedKey) {
        // Both organization flags decide the flow: both on opens a chooser, one on goes straight
        // to that type, neither shows a toast.
        boolean isAppoMentsEnable = getOrganizationInfo.getIsAppointments();
        boolean isVideoEnable = getOrganizationInfo.getAppointmentConfig().getHasVideoAppointment();

        if (isAppoMentsEnable && isVideoEnable) {

            // Each choice repeats the same rule. Users who may see all doctors pick a doctor
            // first, while others open the add form directly with their own employee uuid and the
            // organization uuid.
            ChooseVideoOrAppointmentDialog chooseImageDialog = new ChooseVideoOrAppointmentDialog(getActivity(), new ChooseVideoOrAppointmentDialog.OnButtonClickListener() {
                @Override
                public void selectVideo() {

                    Intent intent;
                    if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {

                        intent = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        // Unlike the list-screen launches, this uses the fragment's
                        // startActivityForResult, so code 3001 is answered through this fragment.
                        startActivityForResult(intent, 3001);
                    } else {
                        String orgUUID = getOrganizationInfo.getOrganization().getUuid();
                        String logoURL = AppUtils.getLoggedInUser().getUserProfileImage();
                        String empUUID = getOrganizationInfo.getEmployeeUser().getUuid();

                        intent = new Intent(getActivity(), AddNewAppointmentUpdated.class);
                        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                        intent.putExtra("ORGANIZATIONID", orgUUID);
                        intent.putExtra("LOGOURL", logoURL);
                        intent.putExtra("DOCTOR_UUID", empUUID);

                        startActivityForResult(intent, 3001);
                    }
                }

                @Override
                public void selectAppointment() {
                    Intent intent;
                    if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {

                        intent = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        startActivityForResult(intent, 3001);
                    } else {
                        String orgUUID = getOrganizationInfo.getOrganization().getUuid();
                        String logoURL = AppUtils.getLoggedInUser().getUserProfileImage();
                        String empUUID = getOrganizationInfo.getEmployeeUser().getUuid();

                        intent = new Intent(getActivity(), AddNewAppointmentUpdated.class);
                        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        intent.putExtra("ORGANIZATIONID", orgUUID);
                        intent.putExtra("LOGOURL", logoURL);
                        intent.putExtra("DOCTOR_UUID", empUUID);
                        startActivityForResult(intent, 3001);
                    }
                }

                @Override
                public void negativeClicked() {
                }
            });
            // A transparent window background leaves the dialog's own layout as its only visible
            // frame.
            chooseImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            chooseImageDialog.show();

        } else if (isAppoMentsEnable) {

            Intent intent;
            if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {

                intent = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                startActivityForResult(intent, 3001);
            } else {
                String orgUUID = getOrganizationInfo.getOrganization().getUuid();
                String logoURL = AppUtils.getLoggedInUser().getUserProfileImage();
                String empUUID = getOrganizationInfo.getEmployeeUser().getUuid();

                intent = new Intent(getActivity(), AddNewAppointmentUpdated.class);
                intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                intent.putExtra("ORGANIZATIONID", orgUUID);
                intent.putExtra("LOGOURL", logoURL);
                intent.putExtra("DOCTOR_UUID", empUUID);
                startActivityForResult(intent, 3001);
            }

        } else if (isVideoEnable) {

            Intent intent;
            if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {

                intent = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                startActivityForResult(intent, 3001);
            } else {
                String orgUUID = getOrganizationInfo.getOrganization().getUuid();
                String logoURL = AppUtils.getLoggedInUser().getUserProfileImage();
                String empUUID = getOrganizationInfo.getEmployeeUser().getUuid();

                intent = new Intent(getActivity(), AddNewAppointmentUpdated.class);
                intent.putExtra("TYPE", "VIDEO_CONSULTATION");
                intent.putExtra("ORGANIZATIONID", orgUUID);
                intent.putExtra("LOGOURL", logoURL);
                intent.putExtra("DOCTOR_UUID", empUUID);

                startActivityForResult(intent, 3001);
            }
        } else {

            AppUtils.showToast(getActivity(), getResources().getString(R.string.Doctor_not_enabled_In_person_video), Toast.LENGTH_SHORT);
        }
    }

    public void setFilterContents(Intent data) {
        // The filter screen returns all four values; without extras the current filter and list
        // stay as they are.
        if (data.getExtras() != null) {
            CONSULTATION_ID = data.getExtras().getString("CONSULTATION_ID");
            APPOINTMENT_SELECT_STRING = data.getExtras().getString("APPOINTMENT_SELECT_STRING");
            SELECTION_TYPE = data.getExtras().getString("SELECTION_TYPE");
            SELECT_MODEL = (BaseModel) data.getExtras().getSerializable("SELECT_MODEL");

            String filterStr = "";
            // Maps the selection type to the adapter's filter string: "0" gives an empty string,
            // "1" gives "video", any other value gives "in_patient".
            if ((SELECTION_TYPE).equalsIgnoreCase("0")) {
                filterStr = "";
            } else if ((SELECTION_TYPE).equalsIgnoreCase("1")) {
                filterStr = "video";
            } else {
                filterStr = "in_patient";
            }

            appointmentListRecyclerAdapter.setFilter(filterStr);
            // Rebuilds the header and reloads the current day with the new filter.
            setDoctorOrConsultationInfo(SELECT_MODEL, SELECTION_TYPE);
            getAppointmentLogList(true, createNowDate(dateTimeNow));
        }
    }

    public void goToDetail(String appointmentID, String eventType) {

        Intent intent;
        // The event type decides the screen; "video" in any case opens the video detail view, and
        // any other value opens the regular one. The result comes back with code 3000.
        if (eventType.equalsIgnoreCase("video")) {
            intent = new Intent(getActivity(), AppointmentVideoDetailView.class);
        } else {
            intent = new Intent(getActivity(), AppointmentDetailView.class);
        }
        intent.putExtra("ID", appointmentID);
        getActivity().startActivityForResult(intent, 3000);
    }

    public void goToEmployeeList() {

        // Names and values are paired by position, so both arrays must stay the same length and
        // order; "numberOfRows" pairs with "100", for example.
        String[] aparamArray = {"offset", "fields", "status", "organizationId", "appRoles", "token", "numberOfRows", "sourceType", "authOrganizationId"};
        String[] values = {"0", "[roles,branches,departments,offeringTypes,services]", "-1", AppPrefs.getOrganisationId(getActivity()), "[EMPLOYEE_PROVIDER]", AppPrefs.getUserAuthToken(getActivity()), "100", "6", AppPrefs.getOrganisationId(getActivity())};

        String url = ApiEndpoints.employeeSearch;
        // Cached and live answers are handled the same way.
        new ApiController(getActivity(), url, getView()).fetchWithParams(aparamArray, values, 1, new ApiController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String string) {
                parseApiResponse(string);
            }

            @Override
            public void responseFromCache(String string) {
                parseApiResponse(string);
            }

            @Override
            public void responseFromLiveError(String string) {
            }

            private void parseApiResponse(String string) {

                // The response body is not read; any answer opens the add form in the appointment
                // flow with type "2".
                goTOAddForm(true,"","2");

            }
        });
    }

    /**
     * Filled by the doctor or consultation answer and read first by getOrganizationTimezoneCode.
     */
    private String ORGANIZATION_TIMEZONE =null;
}
