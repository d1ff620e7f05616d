package com.privonex.health.hp.modules.consultations.appointments.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.FourViewDialog;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.consultations.appointments.action.DoAction;
import com.privonex.health.hp.modules.consultations.appointments.adapter.AppointmentsListFragmentAdapter;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.config.OpenTokConfig;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentListAPIEntry;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentListModel;
import com.privonex.health.hp.modules.consultations.appointments.models.ListPatientAppointments;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.VideoConsultationSession;
import com.privonex.health.hp.modules.consultations.appointments.ui.AddNewAppointmentUpdated;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentFilterViewRN;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.VideoConsultationActivity;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.mydoctor.ui.DoctorsListActivityUpdated;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import app.session.AppPrefs;

import app.util.AppUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import app.config.AppCallback;
import app.config.ApiEndpoints;

import app.base.BaseActivity;
import app.base.BaseModel;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import com.privonex.health.hp.managers.utils.DTOConverter;

public class AppointmentsListFragment extends Fragment implements AppCallback {
    /**
     * Seconds counted by the running CountDownTimer since the queued due times were last rebased;
     * onTick adds 1 per tick, correctDueTimeInList subtracts it from the other entries, and
     * resetTimeEscaped sets it back to 0.
     */
    public long timeEscaped;
    /**
     * Volatile because Run5MinTask.doInBackground reads it on a worker thread while onPreExecute,
     * onCancelled and removeTimer write it on the main thread; clearing it ends the polling loop.
     */
    public volatile boolean isPolling;
    /**
     * Index of the last row before a page was merged, recorded by
     * parsePatientAppointmentsToAppointmentListModels and used to choose the scroll position after
     * a "future" page loads.
     */
    public int previousIndexPositionForFutureScroll;
    public AppointmentsListFragmentAdapter appointmentsListFragmentAdapter;
    /**
     * Static, so it holds the filter view of whichever fragment instance ran init most recently.
     */
    public static RelativeLayout imageViewFilterBase;
    public RelativeLayout appointmentCount;
    public Run5MinTask run5MinTask;
    /**
     * Row position passed to the video and detail screens, so a result for that screen can be
     * matched to its row.
     */
    public int singleAppointmentPositionSendToDetailView;
    public View v;
    /**
     * Set while a start-video request is in flight so that a second call to startVideoSession() is
     * ignored; both service callbacks clear it.
     */
    private boolean videoSessionStarting = false;
    /**
     * True while a Start or Resume asked for from the detail screen is waiting on permissions;
     * onResume skips its full reload while it is set, so coming back from the permission prompt
     * keeps the list and the saved appointment.
     */
    private boolean startsessionflag = false;
    /**
     * Holds both header and appointment rows; the adapter reads this exact instance, so it must be
     * changed in place and not replaced.
     */
    public ArrayList<AppointmentListModel> appointmentListModelsFinal;

    public RelativeLayout imageViewSwitchView, textViewRefreshBaseMain;
    public VerticalRecyclerView listAppointmentRely;
    public ImageView appointmentRefreshButton;
    public GetOrganizationInfo getOrganizationInfo;
    /**
     * Guards against overlapping fetches and row actions; listPatientAppointments sets it and each
     * of its callback paths clears it.
     */
    public boolean serverCallInProgress;
    public String state;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextViewTertiary txtScrollDate, textViewRefresh, textViewConfirmAppointmentCount, textViewNewAppointmentCount;
    /**
     * currentDate starts as the device date in dd/MM/yyyy and is later replaced by the server's
     * value; currentTime stays empty until a response supplies one, so the first page of a reload
     * is asked for with the device date only.
     */
    public String currentDate = "", currentTime = "";
    /**
     * Entries for today whose start time is still ahead, read by the background poller; every
     * replacement, add and remove happens under the fragment's monitor.
     */
    public ArrayList<AppointmentListModel> todayModel;
    /**
     * Request code for the video consultation screen; since that screen is launched through the
     * activity, the result goes to the host activity's onActivityResult.
     */
    public final int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;
    /**
     * True for a full reload, which makes the success callback scroll near the boundary between
     * upcoming and past rows; the paging methods set it to false so a loaded page keeps the user's
     * position.
     */
    public boolean flag = true;
    private final int ADD_LOG_CONSULTATION = 1991;

    public Date lastSyncDate;
    public String timeZone;

    public static final int MINOR_AGE_LIMIT = 18;
    /**
     * Default video start buffer in seconds, 5 * 60 = 300.
     */
    public static final long FIVE_MIN_IN_SEC = 5 * 60L;
    /**
     * Upper limit in seconds for queueing a due time, 24 * 60 * 60 = 86400.
     */
    public static final long HOUR_24_IN_SEC = 24 * 60 * 60L;
    /**
     * Appointment and row position saved by doAction so startVideoSession() can resume the start
     * after the permission check.
     */
    public SingleAppointment appointmentWhichNeedPermissionCheck;
    public int positionOfappointmentWhichNeedPermissionCheckl;

    /**
     * Current filter values sent with each list request; "-1" marks an unset appointment type or
     * provider, and the type, location and service values "-1" are sent as empty strings.
     */
    public String APPOINTMENT_SELECT_STRING = "0", SELECTION_TYPE = "-1", SELECTED_PRACTICE_LOCATION = "",
            SELECTED_DEPARTMENT = "", SELECTED_HEALTHCARE_PROVIDER = "-1", SELECTED_SERVICES = "";
    public BaseModel SELECT_MODEL = null;
    private final String APPOINTMENT_TYPE_ALL = "0", APPOINTMENT_TYPE_IN_PERSON = "1", APPOINTMENT_TYPE_VIDEO = "2";

    /**
     * Video appointments waiting for their start buffer, kept sorted by due time ascending so the
     * head is the one the CountDownTimer is timing.
     */
    private ArrayList<SingleAppointment> dueTimeModelList = new ArrayList<>();
    /**
     * The entry whose countdown is currently running; correctDueTimeInList skips it and
     * compareDueTime compares the sorted head against it.
     */
    public SingleAppointment singleAppointmentTemp = new SingleAppointment();
    /**
     * Due time in seconds of the entry being timed, copied when a countdown starts and set to 0
     * when modifyList moves on.
     */
    public long leastDueTime = 0;
    public long leastDueTimeTemp = 0;
    /**
     * Buffer before an appointment's start, in seconds; getVideoStartBufferTime recomputes it from
     * preferences on each call.
     */
    public long videoStartBufferTime = 300L;
    private String ORGANIZATION_TIMEZONE;
    /**
     * Static, so it is shared by all instances; stopCountTimer cancels whichever timer was started
     * last.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Paging counters: the *Count fields hold the size of the last page per direction, the
     * *TotalCount fields the totals the server reports, and the offsets how far each direction has
     * been loaded.
     */
    public int upcomingAppointmentsCount = 0;
    public int upcomingAppointmentsTotalCount = 0;
    public int pastAppointmentsCount = 0;
    public int pastAppointmentsTotalCount = 0;
    public int offset = 0;
    public int max = 10;
    public int upcomingOffset = 0;
    public int pastOffset = 0;
    /**
     * Direction sent as "swipe": "all" for a full reload, "future" or "past" when paging.
     */
    public String swipe = "all";
    public String CONSULTATION_ID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in v because onResume passes it to addFragmentWithDelay.
        v = inflater.inflate(R.layout.fragment_appointments_list_view, container, false);
        currentDate = (DateFormat.format("dd/MM/yyyy", new Date()) + "");
        init(v);
        setAction();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poller and the countdown so neither calls back into a destroyed fragment.
        removeTimer();
        stopCountTimer();
    }

    private void init(View v) {
        try {
            // Parses the organization JSON stored in preferences; on IOException the field keeps
            // its previous value, and most request building below reads from it.
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(getActivity()), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        appointmentRefreshButton = (ImageView) v.findViewById(R.id.appointmentRefreshButton);
        textViewRefresh = (TextViewTertiary) v.findViewById(R.id.textViewRefresh);
        textViewRefreshBaseMain = (RelativeLayout) v.findViewById(R.id.textViewRefreshBaseMain);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh stays off until setFlagsAndValues sees a page with no upcoming
        // appointments.
        swipeRefreshLayout.setEnabled(false);
        txtScrollDate = (TextViewTertiary) v.findViewById(R.id.txtScrollDate);
        imageViewSwitchView = (RelativeLayout) v.findViewById(R.id.imageViewSwitchView);
        imageViewSwitchView.setVisibility(View.GONE);
        imageViewFilterBase = (RelativeLayout) v.findViewById(R.id.imageViewFilterBase);
        textViewConfirmAppointmentCount = (TextViewTertiary) v.findViewById(R.id.textViewConfirmAppointmentCount);
        textViewNewAppointmentCount = (TextViewTertiary) v.findViewById(R.id.textViewNewAppointmentCount);
        appointmentCount = (RelativeLayout) v.findViewById(R.id.appointmentCount);
        listAppointmentRely = (VerticalRecyclerView) v.findViewById(R.id.listAppointmentRely);
        appointmentListModelsFinal = new ArrayList<AppointmentListModel>();
        // Taken under the fragment's monitor because the poller thread reads todayModel under the
        // same lock.
        synchronized (AppointmentsListFragment.this) {
            todayModel = new ArrayList<AppointmentListModel>();
        }
        // The adapter gets the list instance itself plus this fragment, through which it calls
        // back into doAction, goToDetail and the paging methods.
        appointmentsListFragmentAdapter = new AppointmentsListFragmentAdapter(AppointmentsListFragment.this, appointmentListModelsFinal, listAppointmentRely, getContext(), getOrganizationInfo);
        listAppointmentRely.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        listAppointmentRely.setEmptyCaseImage(R.drawable.appointments_emptycase);
        listAppointmentRely.setInfoText(R.string.all_Appointment_list_text_main_1, R.string.all_Appointment_list__text_main_2, R.string.all_Appointment_list_main_buton_text);
        // The empty state's action button is hidden; only the image and info texts show when the
        // list is empty.
        listAppointmentRely.getDoActionButtonVList().setVisibility(View.GONE);
        listAppointmentRely.setAdapter(appointmentsListFragmentAdapter);
    }

    private void setAction() {
        // The refresh button, pull-to-refresh and the refresh text all do a full reload and hide
        // the "new appointments" banner.
        appointmentRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDataAndFetchAllNewOne();
                textViewRefreshBaseMain.setVisibility(View.GONE);
            }
        });
        imageViewSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VirtualPracticeDashboard) Objects.requireNonNull(getActivity())).selectTab(1);
            }
        });
        imageViewFilterBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFilter();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running fetch only stops the spinner, because
                // clearDataAndFetchAllNewOne would return at its guard anyway.
                if (serverCallInProgress) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                clearDataAndFetchAllNewOne();
                textViewRefreshBaseMain.setVisibility(View.GONE);
            }
        });
        textViewRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDataAndFetchAllNewOne();
                textViewRefreshBaseMain.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the filter screen; its result comes back with request code 3002 and is applied by
     * setFilterContents.
     */
    public void goToFilter() {
        Intent i = new Intent(getActivity(), AppointmentFilterViewRN.class);
        startActivityForResult(i, 3002);
    }

    /**
     * Shows the refresh banner; tapping its text does a full reload.
     */
    public void showRefreshOptionAfterAddNewAppointment() {
        textViewRefreshBaseMain.setVisibility(View.VISIBLE);
    }

    public void refreshAppointmentListAfterSession() {
        clearDataAndFetchAllNewOne();
        textViewRefreshBaseMain.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the list from the first page with the current filters; it returns early while a
     * fetch runs, though flag is already set to true by then.
     */
    public void clearDataAndFetchAllNewOne() {
        try {
            flag = true;
            if (serverCallInProgress) {
                return;
            }
            // The list is emptied and the adapter told before the counters reset, so the adapter
            // never binds rows from the previous load.
            appointmentListModelsFinal.clear();
            appointmentsListFragmentAdapter.notifyDataSetChanged();
            clearFlags();
            setFilterValue();
            // The due-time queue is emptied so it is rebuilt only from rows of the new load.
            dueTimeModelList.clear();
            callPatientAppointmentsFunction(false, false, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the new-appointment flow for the services the organization has enabled: both give a
     * choice dialog, one goes straight to it, and none shows a toast.
     */
    public void showImageChooseDialog(boolean isBackNeed, String currentSelectedId) {
        boolean isClinicServiceNeeded = AppUtils.isTrue(getOrganizationInfo.getOrganization().getClinicService().getServiceEnabled());
        boolean isVideoServiceNeeded = AppUtils.isTrue(getOrganizationInfo.getOrganization().getVideoService().getServiceEnabled());
        if (isClinicServiceNeeded && isVideoServiceNeeded) {
            ChooseVideoOrAppointmentDialog chooseVideoOrAppointmentDialog = new ChooseVideoOrAppointmentDialog(getActivity(), new ChooseVideoOrAppointmentDialog.OnButtonClickListener() {
                @Override
                public void negativeClicked() {

                }

                @Override
                public void selectAppointment() {
                    // Users who can fetch all doctors pick a doctor first (request 2019), and
                    // onActivityResult forwards that choice to the add screen; other users book
                    // for their own employee record.
                    if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                        Intent i = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                        i.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                        startActivityForResult(i, 2019);
                        return;
                    }
                    String orgId = getOrganizationInfo.getOrganization().getUuid();
                    String logoUrl = AppUtils.getLoggedInUser().getUserProfileImage();
                    String doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
                    Intent i = new Intent(getActivity(), AddNewAppointmentUpdated.class);
                    i.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                    i.putExtra("ORGANIZATIONID", orgId);
                    i.putExtra("LOGOURL", logoUrl);
                    i.putExtra("DOCTOR_UUID", doctorUuid);
                    startActivityForResult(i, 3001);
                }

                @Override
                public void selectVideo() {
                    if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                        Intent i = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                        i.putExtra("TYPE", "VIDEO_CONSULTATION");
                        startActivityForResult(i, 2019);
                        return;
                    }
                    String orgId = getOrganizationInfo.getOrganization().getUuid();
                    String logoUrl = AppUtils.getLoggedInUser().getUserProfileImage();
                    String doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
                    Intent i = new Intent(getActivity(), AddNewAppointmentUpdated.class);
                    i.putExtra("TYPE", "VIDEO_CONSULTATION");
                    i.putExtra("ORGANIZATIONID", orgId);
                    i.putExtra("LOGOURL", logoUrl);
                    i.putExtra("DOCTOR_UUID", doctorUuid);
                    startActivityForResult(i, 3001);

                }
            });
            // The dialog window background is made transparent so only the dialog's own layout
            // shows.
            chooseVideoOrAppointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chooseVideoOrAppointmentDialog.show();
        } else if (isClinicServiceNeeded) {
            Intent i;
            String orgId;
            String logoUrl;
            String doctorUuid;
            if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                i = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                i.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                startActivityForResult(i, 2019);
                return;
            }
            orgId = getOrganizationInfo.getOrganization().getUuid();
            logoUrl = AppUtils.getLoggedInUser().getUserProfileImage();
            doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
            i = new Intent(getActivity(), AddNewAppointmentUpdated.class);
            i.putExtra("TYPE", "PHYSICAL_CONSULTATION");
            i.putExtra("ORGANIZATIONID", orgId);
            i.putExtra("LOGOURL", logoUrl);
            i.putExtra("DOCTOR_UUID", doctorUuid);
            startActivityForResult(i, 3001);
        } else if (isVideoServiceNeeded) {
            Intent i;
            String orgId;
            String logoUrl;
            String doctorUuid;
            if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                i = new Intent(getActivity(), DoctorsListActivityUpdated.class);
                i.putExtra("TYPE", "VIDEO_CONSULTATION");
                startActivityForResult(i, 2019);
                return;
            }
            orgId = getOrganizationInfo.getOrganization().getUuid();
            logoUrl = AppUtils.getLoggedInUser().getUserProfileImage();
            doctorUuid = getOrganizationInfo.getEmployeeUser().getUuid();
            i = new Intent(getActivity(), AddNewAppointmentUpdated.class);
            i.putExtra("TYPE", "VIDEO_CONSULTATION");
            i.putExtra("ORGANIZATIONID", orgId);
            i.putExtra("LOGOURL", logoUrl);
            i.putExtra("DOCTOR_UUID", doctorUuid);
            startActivityForResult(i, 3001);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.Doctor_not_enabled_In_person_video), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Request 2019 carries the chosen doctor and organization, which are forwarded to the
     * add-appointment screen under request 3001; when its data or extras are missing it falls
     * through to the checks below, which match neither code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2019) {
            try {
                if (data != null && data.getExtras() != null) {
                    String orgId = data.getExtras().getString("ORGANIZATIONID");
                    String logoUrl = data.getExtras().getString("LOGOURL");
                    String doctorUuid = data.getExtras().getString("DOCTOR_UUID");
                    String from = data.getExtras().getString("FROM");
                    String type = data.getExtras().getString("TYPE");
                    Intent i = new Intent(getActivity(), AddNewAppointmentUpdated.class);
                    i.putExtra("ORGANIZATIONID", orgId);
                    i.putExtra("LOGOURL", logoUrl);
                    i.putExtra("TYPE", type);
                    i.putExtra("DOCTOR_UUID", doctorUuid);
                    i.putExtra("FROM", from);
                    startActivityForResult(i, 3001);
                    return;
                }
            } catch (Exception e) {

            }
        }

        try {
            // An add-appointment result with REFRESH_OR_NOT set to true triggers a full reload;
            // without that flag the list is left as it is.
            if (requestCode == 3001) {
                if (data != null && data.getExtras() != null && data.getBooleanExtra("REFRESH_OR_NOT", false)) {
                    clearDataAndFetchAllNewOne();
                }
                if (data != null && data.getBooleanExtra("REFRESH_OR_NOT", false)) {
                    clearDataAndFetchAllNewOne();
                }
            } else if (requestCode == 3002) {
                if (data != null)
                    setFilterContents(data);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the empty-state info text when the adapter's count matches the model list, which
        // always holds while both share the list.
        if (listAppointmentRely != null && appointmentsListFragmentAdapter != null && appointmentsListFragmentAdapter.getItemCount() == appointmentListModelsFinal.size()) {
            listAppointmentRely.getTextViewInfoText().setVisibility(View.VISIBLE);
        }
        // Each return to this screen reloads the list and reapplies the stored metadata to the
        // dashboard, unless a video start from the detail screen is still pending.
        if (!startsessionflag) {
            addFragmentWithDelay(v);
            BaseActivity.callMetaData(AppPrefs.getMetadata(getActivity()), VirtualPracticeDashboard.instance);
        }
    }

    /**
     * Reloads only when the fragment is attached to an activity, because the reload reads
     * preferences and resources through getActivity.
     */
    private void addFragmentWithDelay(View myRoot) {
        if (getActivity() != null && isAdded()) {
            clearDataAndFetchAllNewOne();
        } else {
            addFragmentWithDelay(myRoot);
        }
    }

    /**
     * Builds the ordered name/value pairs of the list request from the paging fields and the
     * filter values.
     */
    private void callPatientAppointmentsFunction(boolean isSwipe, boolean isFilter, int offset) {
        ListPatientAppointments listPatientAppointments = new ListPatientAppointments();
        ArrayList<AppointmentListAPIEntry> appointmentListModelArrayList;
        AppointmentListAPIEntry nameValue;
        // todayModel is replaced under the lock, so entries from the previous load stop being
        // polled.
        synchronized (AppointmentsListFragment.this) {
            todayModel = new ArrayList<AppointmentListModel>();
        }
        appointmentListModelArrayList = new ArrayList<>();
        nameValue = new AppointmentListAPIEntry<String>("organizationId", getOrganizationInfo.getOrganization().getUuid());
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("offset", offset + "");
        appointmentListModelArrayList.add(nameValue);
        // The page size sent is the literal 10, not the max field.
        nameValue = new AppointmentListAPIEntry<String>("max", 10 + "");
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("swipe", swipe);
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("currentDateString", currentDate);
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("currentTime", currentTime);
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("token", AppPrefs.getUserAuthToken(getActivity()));
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("timezoneOffset", AppUtils.getTimezoneOffset());
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("state", APPOINTMENT_SELECT_STRING);
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("appointmentType", SELECTION_TYPE.equalsIgnoreCase("-1") ? "" : SELECTION_TYPE);
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("branchIds", SELECTED_PRACTICE_LOCATION.equalsIgnoreCase("-1") ? "" : SELECTED_PRACTICE_LOCATION);
        appointmentListModelArrayList.add(nameValue);
        nameValue = new AppointmentListAPIEntry<String>("serviceOfferingIds", SELECTED_SERVICES.equalsIgnoreCase("-1") ? "" : SELECTED_SERVICES);
        appointmentListModelArrayList.add(nameValue);

        nameValue = new AppointmentListAPIEntry<String>("patientUserId", "-1");
        appointmentListModelArrayList.add(nameValue);

        // An empty provider selection is stored back as "-1" before it is sent.
        if (SELECTED_HEALTHCARE_PROVIDER.equals(""))
            SELECTED_HEALTHCARE_PROVIDER = "-1";

        String userId = getOrganizationInfo.getEmployeeUser().getUuid();
        // Users who can fetch all doctors send the selected provider as employeeId, "-1" when none
        // is chosen; doctors without that permission send their own uuid; anyone else sends no
        // employeeId.
        if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
            nameValue = new AppointmentListAPIEntry<String>("employeeId", SELECTED_HEALTHCARE_PROVIDER);
            appointmentListModelArrayList.add(nameValue);
        } else if (getOrganizationInfo.getIsDoc()) {
            nameValue = new AppointmentListAPIEntry<String>("employeeId", getOrganizationInfo.getEmployeeUser().getUuid());
            appointmentListModelArrayList.add(nameValue);
        }
        getNameValue(appointmentListModelArrayList, isSwipe, isFilter);
    }

    /**
     * Splits the pairs into parallel key and value arrays in the same order, then runs the request
     * only for users who may view the appointment list.
     */
    public void getNameValue(ArrayList<AppointmentListAPIEntry> actionDetails, boolean isSwipe, boolean isFilter) {

        String[] name = null, value = null;
        name = new String[actionDetails.size()];
        value = new String[actionDetails.size()];
        String url = ApiEndpoints.listAllAppointments;

        // Each entry's key and value go through string concatenation, so a null value becomes
        // "null" in the array.
        for (int i = 0; i < actionDetails.size(); i++) {
            AppointmentListAPIEntry apiParam = actionDetails.get(i);
            name[i] = "";
            value[i] = "";
            name[i] += apiParam.getKey();
            value[i] += apiParam.getValue();
            url += name[i] + "=" + value[i] + "&";
        }
        if (AppUtils.hasPermission("emp.appointment.list.view")) {
            listPatientAppointments(ApiEndpoints.listAllAppointments, name, value, isSwipe, isFilter);
        } else {
            // Without list permission the request is not made: the empty state shows a permission
            // message and the count and refresh views are hidden.
            listAppointmentRely.setEmptyCaseImage(R.drawable.phr_profile);
            listAppointmentRely.setInfoText(R.string.all_Appointment_list_text_main_1, R.string.permission_access, R.string.all_Appointment_list_main_buton_text);
            listAppointmentRely.refreshEmptyState();
            appointmentCount.setVisibility(View.GONE);
            appointmentRefreshButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all paging state for a full reload; currentDate goes back to the device date and
     * currentTime to empty until the next response replaces them.
     */
    private void clearFlags() {
        upcomingAppointmentsCount = 0;
        upcomingAppointmentsTotalCount = 0;
        pastAppointmentsCount = 0;
        pastAppointmentsTotalCount = 0;
        offset = 0;
        max = 10;
        upcomingOffset = 0;
        pastOffset = 0;
        currentDate = (DateFormat.format("dd/MM/yyyy", new Date()) + "");
        currentTime = "";
        swipe = "all";
    }

    /**
     * Runs one list request; serverCallInProgress is set before the call and each callback path
     * clears it.
     */
    private void listPatientAppointments(String url, String[] key, String value[], boolean isSwipe, boolean isFilter) {
        serverCallInProgress = true;
        AppointmentService.getInstance().listPatientAppointments((BaseActivity) getActivity(), key, value, new AppointmentService.ServiceListener<ListPatientAppointments>() {
            @Override
            public void serviceSuccess(ListPatientAppointments object) {
                // A null response only stops the spinner and clears the guard; the list is left
                // unchanged.
                if (object == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    serverCallInProgress = false;
                    return;
                }
                // A total of 0 shows the "no appointments" text; a filtered load with results
                // clears the rows first, so the filtered page replaces what was shown.
                if (object.getTotalAppointmentsCount() == 0) {
                    listAppointmentRely.setInfoText(R.string.all_Appointment_list_text_main_1, R.string.all_Appointment_list__text_main_5, R.string.all_Appointment_list_main_buton_text);
                    listAppointmentRely.refreshEmptyState();
                } else if (isFilter) {
                    listAppointmentRely.setInfoText(R.string.all_Appointment_list_text_main_1, R.string.all_Appointment_list__text_main_4, R.string.all_Appointment_list_main_buton_text);
                    appointmentListModelsFinal.clear();
                    listAppointmentRely.refreshEmptyState();
                }
                // Counters and the server date are stored before parsing, so the next paging
                // request uses this response's reference date and time.
                setFlagsAndValues(object);
                if (isSwipe) {
                    appointmentListModelsFinal.clear();
                }
                String currentDateTemp = object.getCurrentDate();
                parsePatientAppointmentsToAppointmentListModels(object);
                // On a full reload, counts rows from the top while they are headers or
                // appointments at or after the current organization time, comparing the time
                // strings; the first earlier appointment stops the count and sets the month label.
                if (flag == true) {
                    // count the upcoming entries so the list opens near the first past appointment
                    int count = 0;
                    for (AppointmentListModel singleAppointment : appointmentListModelsFinal) {
                        if (singleAppointment.getType() == 1) {
                            String ss = "" + AppUtils.getCurrentTimeInTimezone(getOrganizationTimezone());
                            if (singleAppointment.getAppointmentTime().compareTo(ss) >= 0) {
                                count++;
                            } else {
                                setScrollCurrentDate(AppUtils.formatDate(singleAppointment.getAppointmentTime(), "MMMM yyyy", null));
                                break;
                            }
                        } else {
                            count++;
                        }
                    }
                    listAppointmentRely.getRecyclerViewCustom().getRecycledViewPool().clear();
                    listAppointmentRely.refreshEmptyState();
                    // Scrolls so a few upcoming rows stay above the boundary: with count 7,
                    // position 4 is shown; with count 4 or less it goes to the top.
                    if (count > 4)
                        listAppointmentRely.getRecyclerViewCustom().scrollToPosition(count - 3);
                    else
                        listAppointmentRely.getRecyclerViewCustom().scrollToPosition(0);
                } else if (!swipe.equalsIgnoreCase("future")) {
                    listAppointmentRely.refreshEmptyState();
                } else {
                    listAppointmentRely.refreshEmptyState();
                    // Scrolls by how far the old rows were pushed down: with 20 rows before
                    // (previous index 19) and 30 after, position 30 - 1 - 19 + 1 = 11.
                    listAppointmentRely.getRecyclerViewCustom().scrollToPosition(appointmentListModelsFinal.size() - 1 - previousIndexPositionForFutureScroll + 1);
                }
                // The guard is cleared at once and again after one second along with the spinner,
                // so the spinner stays visible for a moment after a fast reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serverCallInProgress = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);

                serverCallInProgress = false;
            }

            @Override
            public void serviceFailed(String errorMessage) {
                swipeRefreshLayout.setRefreshing(false);
                serverCallInProgress = false;
            }
        }, url);
        // For swipe-driven requests the host activity's progress view is hidden again right after
        // the request is issued.
        if (isSwipe && swipe.length() != 0) {
            ((BaseActivity) getActivity()).getProgressViewLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Copies the counts from a response into the fields and badges; Integer.parseInt throws on any
     * non-numeric count string.
     */
    private void setFlagsAndValues(ListPatientAppointments object) {
        textViewConfirmAppointmentCount.setText(object.getConfirmedAppointmentCount());
        textViewNewAppointmentCount.setText(object.getNewAppointmentCount());
        if (object.getUpcomingAppointmentsCount() != null)
            upcomingAppointmentsCount = Integer.parseInt(object.getUpcomingAppointmentsCount());
        // Pull-to-refresh is enabled only when the page holds no upcoming appointments.
        if (upcomingAppointmentsCount == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
        // While paging "future", a changed upcoming total shows the refresh banner: stored 12
        // against a reported 13 shows it, equal values hide it, and a missing total counts as
        // unchanged.
        String current = upcomingAppointmentsTotalCount + "";
        String changed = object.getUpcomingAppointmentsTotalCount() != null ? object.getUpcomingAppointmentsTotalCount() : (upcomingAppointmentsTotalCount) + "";
        if (current.equalsIgnoreCase(changed)) {
            textViewRefreshBaseMain.setVisibility(View.GONE);
        } else {
            if (swipe.equalsIgnoreCase("future"))
                textViewRefreshBaseMain.setVisibility(View.VISIBLE);
        }
        upcomingAppointmentsTotalCount = object.getUpcomingAppointmentsTotalCount() != null ? Integer.parseInt(object.getUpcomingAppointmentsTotalCount()) : upcomingAppointmentsTotalCount;
        pastAppointmentsCount = object.getPastAppointmentsCount() != null ? Integer.parseInt(object.getPastAppointmentsCount()) : pastAppointmentsCount;
        pastAppointmentsTotalCount = object.getPastAppointmentsTotalCount() != null ? Integer.parseInt(object.getPastAppointmentsTotalCount()) : pastAppointmentsTotalCount;
        currentDate = object.getCurrentDate();
        currentTime = object.getCurrentTime();
    }

    /**
     * Merges the appointments of one response into appointmentListModelsFinal, re-sorts the whole
     * list and rebuilds the date headers, keeping rows already loaded.
     */
    private void parsePatientAppointmentsToAppointmentListModels(ListPatientAppointments listPatientAppointments) {
        // Records the last index before the merge for the "future" scroll in
        // listPatientAppointments.
        if (appointmentListModelsFinal.size() > 0)
            previousIndexPositionForFutureScroll = appointmentListModelsFinal.size() - 1;
        try {
            // Old headers are removed first so old and new appointment rows can be sorted together
            // and the headers rebuilt without duplicates.
            Iterator<AppointmentListModel> iter = appointmentListModelsFinal.iterator();
            while (iter.hasNext()) {
                AppointmentListModel object = iter.next();
                if (object.getType() == 0) // 0 -->DATE 1--> APPOINTMENT
                {
                    iter.remove();
                }
            }
            // append list and sort using date and time
            for (SingleAppointment singleAppointment : listPatientAppointments.getAppointments()) {
                AppointmentListModel appointmentListModel = new AppointmentListModel();
                appointmentListModel.setSingleAppointment(singleAppointment);
                appointmentListModel.setType(1); // 0 -->DATE 1--> APPOINTMENT
                appointmentListModel.setCurrentDate(listPatientAppointments.getCurrentDate());
                // The sort key is the date value plus the time in minutes times 60000: a date of
                // 1000 with time 90 gives 1000 + 5,400,000 = 5401000; scheduled values win over
                // requested ones.
                if (singleAppointment.getScheduledDate() != null)
                    appointmentListModel.setAppointmentTime(Long.parseLong(singleAppointment.getScheduledDate()) + (Long.parseLong(singleAppointment.getScheduledTime()) * 60 * 1000) + "");
                else
                    appointmentListModel.setAppointmentTime(Long.parseLong(singleAppointment.getRequestedDate()) + (Long.parseLong(singleAppointment.getRequestedTime()) * 60 * 1000) + "");

                appointmentListModelsFinal.add(appointmentListModel);
                // Each added row triggers a rescan of the whole list for due times; compareDueTime
                // skips appointments already queued by uuid.
                addDueTimeList();
            }
            // Sorts newest first by comparing the decimal strings, which matches numeric order for
            // values with the same number of digits.
            Collections.sort(appointmentListModelsFinal, new Comparator<AppointmentListModel>() {
                @Override
                public int compare(AppointmentListModel o1, AppointmentListModel o2) {
                    return o2.getAppointmentTime().compareTo(o1.getAppointmentTime());
                }
            });
            // Rebuilds the list into a copy, inserting a header whenever a row's date string
            // differs from the row before it.
            ArrayList<AppointmentListModel> appointmentListModelArrayList = new ArrayList<AppointmentListModel>();
            appointmentListModelArrayList.addAll(appointmentListModelsFinal);
            appointmentListModelsFinal.clear();
            String prevDate = "";
            for (AppointmentListModel appointmentListModel : appointmentListModelArrayList) {
                SingleAppointment singleAppointment = appointmentListModel.getSingleAppointment();
                String caseDateReachedCurrent = "";
                if (singleAppointment.getScheduledDate() != null)
                    caseDateReachedCurrent = singleAppointment.getScheduledDateString();
                else
                    caseDateReachedCurrent = singleAppointment.getRequestedDateString();
                if (!caseDateReachedCurrent.equalsIgnoreCase(prevDate)) {
                    if (singleAppointment.getScheduledDate() != null)
                        prevDate = singleAppointment.getScheduledDateString();
                    else
                        prevDate = singleAppointment.getRequestedDateString();
                    AppointmentListModel dateHeader = new AppointmentListModel();
                    dateHeader.setType(0); // 0 -->DATE 1--> APPOINTMENT
                    dateHeader.setCurrentDate(listPatientAppointments.getCurrentDate());
                    dateHeader.setDate(prevDate);
                    // A header takes its first row's sort time, so the scroll count treats it like
                    // its first appointment.
                    if (singleAppointment.getScheduledDate() != null)
                        dateHeader.setAppointmentTime(Long.parseLong(singleAppointment.getScheduledDate()) + (Long.parseLong(singleAppointment.getScheduledTime()) * 60 * 1000) + "");
                    else
                        dateHeader.setAppointmentTime(Long.parseLong(singleAppointment.getRequestedDate()) + (Long.parseLong(singleAppointment.getRequestedTime()) * 60 * 1000) + "");
                    appointmentListModelsFinal.add(dateHeader);
                }
                appointmentListModelsFinal.add(appointmentListModel);
                addDueTimeList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the next upcoming page while fewer than the total are loaded; the offset grows by the
     * last page's count, so with a total of 25 and pages of 10, 10 and 5 the offsets go 10, 20, 25
     * and then stop.
     */
    public void getNextFutureAppointent() {
        if (upcomingOffset != upcomingAppointmentsTotalCount) {
            swipe = "future";
            upcomingOffset = upcomingOffset + upcomingAppointmentsCount;
            flag = false;
            callPatientAppointmentsFunction(false, false, upcomingOffset);
        }
    }

    /**
     * Loads the next past page while the last past page was not empty; the guard is set here
     * before the request so a second scroll trigger cannot start another.
     */
    public void getNextPastAppointent() {
        if (pastAppointmentsCount != 0) {
            serverCallInProgress = true;
            swipe = "past";
            pastOffset = pastOffset + pastAppointmentsCount;
            flag = false;
            callPatientAppointmentsFunction(false, false, pastOffset);
        }
    }

    /**
     * Runs the action for the button a row showed, chosen by comparing its label, without regard
     * to case, with the localized action strings; nothing runs while a fetch is in progress.
     */
    public void doAction(View appendList, boolean fromdetail, SingleAppointment appointment, final int position, int index) {
        // Any earlier pending start from the detail screen is dropped, so onResume reloads again
        // unless this call starts a new one.
        startsessionflag = false;
        if (serverCallInProgress)
            return;
        TextViewBase eventMangementMainAllTxt = (TextViewBase) appendList.findViewById(R.id.textViewOneTrigger);
        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_confirm))) {
            // Confirm replaces the row in place with the appointment from the response when its
            // status is true.
            new DoAction((BaseActivity) getActivity()).showConfirmAppointmentDialog(APPOINTMENT_TYPE_ALL, appointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails object) {
                    if (object.getStatus()) {
                        updateObjectInIndex(position, object.getAppointment());
                    }
                    serverCallInProgress = false;
                }

                @Override
                public void actionFailed(AppointmentDetails errorMessage) {
                    serverCallInProgress = false;
                }
            });
        }
        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_cancel))) {
            if (serverCallInProgress)
                return;

            new DoAction((BaseActivity) getActivity()).rejectAppointment(appointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails object) {
                    if (object.getStatus()) {
                        updateObjectInIndex(position, object.getAppointment());
                    }
                    serverCallInProgress = false;
                }

                @Override
                public void actionFailed(AppointmentDetails errorMessage) {

                    serverCallInProgress = false;
                }
            });
        }
        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_reschedule))) {
            if (serverCallInProgress)
                return;

            // Reschedule moves the row by its new time when more than six rows are loaded; smaller
            // lists are reloaded in full instead.
            new DoAction((BaseActivity) getActivity()).showRescheduleDialogUpdated(appointment, true, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails object) {
                    if (object.getStatus()) {
                        if (appointmentListModelsFinal.size() > 6) {
                            updateSingleObjectInIndex(position, object.getAppointment(), "LIST");
                        } else {
                            clearDataAndFetchAllNewOne();
                        }
                    }
                    serverCallInProgress = false;
                }

                @Override
                public void actionFailed(AppointmentDetails errorMessage) {

                    serverCallInProgress = false;
                }
            });
        }

        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_not_visited))) {
            // No-show goes straight to the service with the appointment uuid and the auth token,
            // then replaces the row in place on success.
            String[] key = new String[2];
            String[] value = new String[2];
            key[0] = "appointmentId";
            key[1] = "token";
            value[0] = appointment.getUuid();
            value[1] = AppPrefs.getUserAuthToken(getActivity());
            AppointmentService.getInstance().adminMakeNoShowAppointment((BaseActivity) getActivity(), key, value, new AppointmentService.ServiceListener<AppointmentDetails>() {
                @Override
                public void serviceSuccess(AppointmentDetails object) {
                    if (object.getStatus()) {
                        updateObjectInIndex(position, object.getAppointment());
                    }
                    serverCallInProgress = false;
                }

                @Override
                public void serviceFailed(String errorMessage) {

                    serverCallInProgress = false;
                }
            }, ApiEndpoints.adminMakeNoShowAppointment);
        }

        // Start and Resume only open a session when called from the detail screen; from the list a
        // dialog tells the provider when the button becomes active.
        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Start)) || (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Resume)))) {
            if (fromdetail) {
                startsessionflag = true;
                state = eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Start)) ? "start" : "resume";
                appointmentWhichNeedPermissionCheck = appointment;
                positionOfappointmentWhichNeedPermissionCheckl = position;
                // The session starts here only if the permissions are already granted; otherwise
                // the saved appointment and position wait for a later call to startVideoSession().
                if (BaseActivity.checkNeededPermissions(getActivity(), AppointmentVideoDetailView.permissionListForVideo(), AppointmentVideoDetailView.CODE_VIDEO_CONSULTATION)) {
                    startVideoSession();
                }
            } else {
                showTheStartButtonWillEnable(getString(R.string.video_trigger_enable_tooltip_text_provider));
            }
        }
        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_View_Summary))) {
            // Opens the consultation summary PDF by the encounter id, with the auth token as a
            // query parameter.
            AppUtils.openUrl(ApiEndpoints.logConsultationSummaryPdfLinkPath + appointment.getEncounter().getId() + "?&token=" + AppPrefs.getUserAuthToken(getActivity()) + "&sourceType=4", getActivity());
        }

        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_consult))) {
            logConsultAppointment(appointment);
        }

        // This label is compared with a fixed text, not a string resource; it ends the session and
        // then opens the log consultation screen.
        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase("Conclude")) {
            callVideoConsultationStop(appointment, "doctor");
        }
        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request)) || eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_resend_request)) || eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_view_request))) {
            new DoAction((BaseActivity) getActivity()).showConfirmFeedbackDialog(eventMangementMainAllTxt.getText().toString(), appointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails object) {
                    serverCallInProgress = false;
                    // Only a first feedback request reloads the list; resend and view just clear
                    // the guard.
                    if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request))) {
                        clearDataAndFetchAllNewOne();
                    }
                }

                @Override
                public void actionFailed(AppointmentDetails errorMessage) {
                    serverCallInProgress = false;
                }
            });
        }

        if (eventMangementMainAllTxt.getText().toString().equalsIgnoreCase(getString(R.string.bill_caps))) {
            AppUtils.openInvoice(getActivity(), appointment.getInvoice().getId(), appointment.getPatient().getId());
        }
    }

    /**
     * Converts the appointment into a Patient profile and opens the log consultation screen with
     * both.
     */
    private void logConsultAppointment(SingleAppointment appointment) {
        openAddLogConsultationForTheAppointment(appointment, DTOConverter.getPatientProfileInfo(appointment));
    }

    private void openAddLogConsultationForTheAppointment(SingleAppointment appointment, Patient patient) {
        Intent intent = new Intent(getActivity(), AddLogConsultationActivity.class);
        String prescribedDate = appointment.getRequestedDate();
        String associatedAppointmentDate = null;
        // Only video appointments carry an associated date, taken from the session start; the
        // consultation type is 2 for video and 1 otherwise.
        if (appointment.getType().equalsIgnoreCase("video"))
            associatedAppointmentDate = appointment.getSessionStartDate().toString();
        else
            associatedAppointmentDate = null;
        int consultationType = "video".equalsIgnoreCase(appointment.getType()) ? 2 : 1;
        intent.putExtra("patient", patient);
        intent.putExtra("consultationType", consultationType);
        intent.putExtra("doctor", appointment.getRequestedForEmployee());
        intent.putExtra("employeeId", appointment.getRequestedForEmployee().getUuid());
        intent.putExtra("appointmentID", appointment.getId());
        intent.putExtra("appointment", appointment);
        intent.putExtra("appointmentReviewNote", appointment.getReviewNote());
        intent.putExtra("prescribedDate", prescribedDate);
        intent.putExtra("associatedAppointmentDate", associatedAppointmentDate);
        intent.putExtra("from", "video_appointment_detail_screen");
        intent.putExtra("practiceLocationId", appointment.getBranch().getId());
        intent.putExtra("practiceLocationName", appointment.getBranch().getName());
        startActivityForResult(intent, ADD_LOG_CONSULTATION);
    }

    /**
     * Shows an informational four-label dialog with an empty title and third label, the given
     * message and an OK button; it gets no click listener.
     */
    private void showTheStartButtonWillEnable(String textViewTrackerList) {
        String t1 = "", t2 = textViewTrackerList;
        String t3 = "";
        String t4 = getString(R.string.ok);

        int c1 = AppUtils.getColor(getActivity(), R.color.app_label_color);
        int c2 = AppUtils.getColor(getActivity(), R.color.popup_gray);
        int c3 = 0;
        int c4 = AppUtils.getColor(getActivity(), R.color.app_label_color);

        String[] titleLabels = new String[]{t1, t2, t3, t4};
        int[] titleColors = new int[]{c1, c2, c3, c4};
        FourViewDialog defaultCostDialog = new FourViewDialog(getActivity(), titleLabels, titleColors, null);
        WindowDialogHelper.showColoredPopup(0, defaultCostDialog.getWindow(), defaultCostDialog);
    }

    /**
     * Resumes a start saved by doAction, for example once permissions are granted; it does nothing
     * while a start request is in flight.
     */
    public void startVideoSession() {
        if (!videoSessionStarting) {
            startsessionflag = false;
            startVideoSession(state, appointmentWhichNeedPermissionCheck, positionOfappointmentWhichNeedPermissionCheckl);
        }
    }

    /**
     * Logs an analytics event with the appointment id, then asks for a session by appointment id,
     * timezone offset and token.
     */
    private void startVideoSession(final String state, final SingleAppointment appointment, final int pos) {
        videoSessionStarting = true;
        Analytics.AnalyticsEvent analyticsEvent = ((BaseActivity) getActivity()).trackWithProperties(AnalyticsEvents.EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED);
        analyticsEvent.properties.put("appointment_Id", appointment.getId());
        int insertcount = Analytics.eventCount;
        String[] key = {"appointmentId", "timezoneOffset", "token"};
        String[] value = {appointment.getId(), AppUtils.getTimezoneOffset(), AppPrefs.getUserAuthToken(getActivity())};
        AppointmentService.getInstance().startVideoSession((BaseActivity) getActivity(), key, value, new AppointmentService.ServiceListener<VideoConsultationSession>() {
            @Override
            public void serviceSuccess(VideoConsultationSession object) {
                parseVideoConsultationSessionResp(object, state, appointment, pos);
                videoSessionStarting = false;
            }

            @Override
            public void serviceFailed(String errorMessage) {

                videoSessionStarting = false;
            }
        }, ApiEndpoints.getDoctorVideoConsultationSession);
    }

    /**
     * Calls the end-session endpoint by appointment id and token; only a live response opens the
     * log consultation screen, while cached responses and errors are ignored.
     */
    private void callVideoConsultationStop(final SingleAppointment singleAppointment, String userType) {
        String url = ApiEndpoints.endVideoSession + singleAppointment.getId() + "&token=" + AppPrefs.getUserAuthToken(getContext());
        ContinuousCareController controller = new ContinuousCareController(getActivity(), url, null);
        controller.ignoreResponses = true;
        controller.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseVideoConsultationStopResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
            }

            private void parseVideoConsultationStopResponse(String response) {
                logConsultAppointment(singleAppointment);
            }
        });
    }

    /**
     * Shows the session-ended dialog with close and consult buttons; it is made non-cancelable so
     * the user has to pick one, and consult opens the log consultation screen.
     */
    private void logConsultation(SingleAppointment singleAppointment) {
        String t1 = getResources().getString(R.string.video_consultation_session_ended);
        String t2 = getResources().getString(R.string.video_consultation_session_ended_desc);
        String t3 = getResources().getString(R.string.video_consultation_session_ended_button_close);
        String t4 = getResources().getString(R.string.video_consultation_session_ended_button_consult);

        int c1 = AppUtils.getColor(getContext(), R.color.app_label_color);
        int c2 = AppUtils.getColor(getContext(), R.color.app_label_color_secondary);
        int c3 = AppUtils.getColor(getContext(), R.color.app_dialog_label_color);
        int c4 = AppUtils.getColor(getContext(), R.color.app_dialog_label_color);

        String[] titleLabels = new String[]{t1, t2, t3, t4};
        int[] titleColors = new int[]{c1, c2, c3, c4};
        Dialog defaultCostDialog = new FourViewDialog(getActivity(), titleLabels, titleColors, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                logConsultAppointment(singleAppointment);
            }

            @Override
            public void negativeClicked() {
            }
        });
        defaultCostDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        defaultCostDialog.show();
        defaultCostDialog.setCancelable(false);
    }


    /**
     * Stores the session's key, session id and doctor token in the static OpenTokConfig fields
     * before launching the video screen, then passes the appointment, its duration, seconds, row
     * position and start/resume state as extras.
     */
    private void parseVideoConsultationSessionResp(VideoConsultationSession object, String state, SingleAppointment singleAppointment, int singleAppointmentPositionSendToDetailView) {
        try {
            this.singleAppointmentPositionSendToDetailView = singleAppointmentPositionSendToDetailView;
            OpenTokConfig.API_KEY = object.getKey();
            OpenTokConfig.SESSION_ID = object.getAppointment().getSessionId();
            OpenTokConfig.TOKEN = object.getAppointment().getDoctorToken();

            Intent mainIntent = new Intent(getActivity(), VideoConsultationActivity.class);
            mainIntent.putExtra("APPOINTMENT", singleAppointment);
            mainIntent.putExtra("APPOINTMENTID", object.getAppointment().getId());
            mainIntent.putExtra("SESSIONDURATION", object.getAppointment().getSessionDuration());
            mainIntent.putExtra("SESSIONSECONDS", object.getAppointment().getSessionSeconds());
            mainIntent.putExtra("APPOINTMENT_POSITION", singleAppointmentPositionSendToDetailView);
            mainIntent.putExtra("state", state);
            // Launched through the activity, so the result goes to the host activity's
            // onActivityResult and not to this fragment's.
            getActivity().startActivityForResult(mainIntent, START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the video or in-person detail screen by appointment id; the row position is kept so a
     * later result can be applied to it.
     */
    public void goToDetail(String id, String type, int positionRegular) {
        singleAppointmentPositionSendToDetailView = positionRegular;
        Intent mainIntent = null;
        if (type.equalsIgnoreCase("video")) {
            mainIntent = new Intent(getActivity(), AppointmentVideoDetailView.class);
        } else {
            mainIntent = new Intent(getActivity(), AppointmentDetailView.class);
        }
        mainIntent.putExtra("ID", id);
        getActivity().startActivityForResult(mainIntent, 3000);
    }

    /**
     * Copies every filter value from the filter screen's extras and reloads; that reload runs
     * setFilterValue, which reads the values again from AppPrefs.
     */
    public void setFilterContents(Intent data) {
        if (data.getExtras() != null) {
            CONSULTATION_ID = data.getExtras().getString("CONSULTATION_ID");
            APPOINTMENT_SELECT_STRING = data.getExtras().getString("APPOINTMENT_SELECT_STRING");
            SELECTION_TYPE = data.getExtras().getString("SELECTION_TYPE");
            SELECT_MODEL = (BaseModel) data.getExtras().getSerializable("SELECT_MODEL");
            SELECTED_PRACTICE_LOCATION = data.getExtras().getString("PRACTICE_LOCATION");
            SELECTED_DEPARTMENT = data.getExtras().getString("DEPARTMENT");
            SELECTED_HEALTHCARE_PROVIDER = data.getExtras().getString("HEALTHCARE_PROVIDER");
            SELECTED_SERVICES = data.getExtras().getString("SERVICE_OFFERINGS");
            clearDataAndFetchAllNewOne();
        }
    }

    public void setScrollCurrentDate(String date) {
        txtScrollDate.setText(date);
    }

    /**
     * Loads the filter values from preferences; the appointment type is replaced only when the
     * stored value is not "0", and the provider only when it is not empty.
     */
    public void setFilterValue() {
        CONSULTATION_ID = AppPrefs.getConsultationId(getActivity());

        APPOINTMENT_SELECT_STRING = AppPrefs.getAppointmentSelectString(getActivity());
        if (!AppPrefs.getSelectionType(getActivity()).equals("0"))
            SELECTION_TYPE = AppPrefs.getSelectionType(getActivity());
        SELECTED_PRACTICE_LOCATION = AppPrefs.getPracticeLocation(getActivity());
        SELECTED_DEPARTMENT = AppPrefs.getDepartment(getActivity());
        if (!AppPrefs.getHealthcareProvider(getActivity()).equals(""))
            SELECTED_HEALTHCARE_PROVIDER = AppPrefs.getHealthcareProvider(getActivity());
        SELECTED_SERVICES = AppPrefs.getServiceOfferings(getActivity());
    }

    /**
     * Returns the stored buffer in minutes converted to seconds, or 300 seconds when the stored
     * value is 0; a stored 10 gives 600.
     */
    public long getVideoStartBufferTime() {
        videoStartBufferTime = FIVE_MIN_IN_SEC;
        if (AppPrefs.getVideoBufferTime(getActivity()).intValue() != 0) {
            videoStartBufferTime = AppPrefs.getVideoBufferTime(getActivity()).intValue() * 60;
        }
        return videoStartBufferTime;
    }

    /**
     * Polls the today list about once a second and reports each entry whose start time has been
     * reached. The loop runs until isPolling is cleared and does not sleep while the list is empty.
     */
    public class Run5MinTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            while (isPolling) {
                todayModel.size();
                if (!todayModel.isEmpty()) {
                    synchronized (AppointmentsListFragment.this) {
                        for (int i = 0; i < todayModel.size(); i++) {
                            // Each entry carries the target start time, its timezone name and the
                            // row position it belongs to.
                            lastSyncDate = todayModel.get(i).getToday_date();
                            timeZone = todayModel.get(i).getTimeZone();
                            int position = todayModel.get(i).getPos();
                            Date currentDate = AppUtils.toDate(System.currentTimeMillis());
                            if (AppUtils.isTimeReached(currentDate, lastSyncDate, 1, timeZone)) {
                                // Sends the row position and the entry's index in todayModel to
                                // onProgressUpdate, which runs on the main thread.
                                publishProgress(position + "", i + "");
                            }
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            return null;
        }

        /**
         * Clearing the flag ends the loop after its current pass; removeTimer also calls this
         * directly.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            isPolling = false;
        }

        /**
         * Sets the flag on the main thread before doInBackground starts, so the loop runs at least
         * once.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            isPolling = true;
        }

        /**
         * Rebuilds the row at the reported position from its own appointment, drops the reached
         * entry and stops polling when no entries remain; a bad index or position is caught and
         * ignored.
         */
        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            try {
                int position = Integer.valueOf(progress[0]);
                int removeIndex = Integer.valueOf(progress[1]);
                updateObject(position, appointmentListModelsFinal.get(position).getSingleAppointment());
                synchronized (AppointmentsListFragment.this) {
                    todayModel.remove(removeIndex);
                }
                if (todayModel.isEmpty()) {
                    removeTimer();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops polling by clearing the flag and running the task's cancel handling; errors are
     * ignored.
     */
    public void removeTimer() {
        try {
            isPolling = false;
            if (run5MinTask != null)
                run5MinTask.onCancelled();
        } catch (Exception e) {
        }
    }

    /**
     * Queues appointments in state "2" that fall on today and have not started yet, and starts a
     * new poller whenever the queue is not empty.
     */
    public void set5Min(SingleAppointment singleAppointment, int position) {
        if (singleAppointment.getStateId().equals("2")) {
            try {
                // Builds a "dd-MM-yyyy hh:mm a" string from the start date and the requested time
                // in minutes; if parsing fails the target time stays null.
                String dateTime = AppUtils.formatDate(singleAppointment.getstartTime().toString(), "dd-MM-yyyy", null) + " " + AppUtils.formatMinutes(Long.parseLong(singleAppointment.getRequestedTime()));
                singleAppointment.getTimezone();
                Date currentDate = AppUtils.getCurrentDate();
                Date startTimeEditableCal = null;
                try {
                    startTimeEditableCal = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String currentDateStraing = AppUtils.getCurrentDateString();
                String inputDate = AppUtils.formatDate(singleAppointment.getstartTime().toString(), "d MMM yyyy", null);

                if (currentDateStraing.equals(inputDate)) {
                    if (!AppUtils.isTimeReached(currentDate, startTimeEditableCal, 0, singleAppointment.getOrganizationTimezone().getName())) {
                        AppointmentListModel appointmentListModelsFinal = new AppointmentListModel();
                        appointmentListModelsFinal.setToday_date(startTimeEditableCal);
                        appointmentListModelsFinal.setTimeZone(singleAppointment.getOrganizationTimezone().getName());
                        appointmentListModelsFinal.setPos(position);
                        synchronized (AppointmentsListFragment.this) {
                            todayModel.add(appointmentListModelsFinal);
                        }
                    }
                    int k = todayModel.size();
                    if (!todayModel.isEmpty()) {
                        run5MinTask = new Run5MinTask();
                        run5MinTask.execute();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the row at position with a fresh model of the same appointment so the adapter binds
     * it again; there is no bounds check, so callers must pass a valid row index.
     */
    private void updateObject(int position, SingleAppointment singleAppointment) {


        singleAppointment.getServiceOffering().getId();
        AppointmentListModel singleAppointment2 = new AppointmentListModel();
        singleAppointment2.setSingleAppointment(singleAppointment);
        singleAppointment2.setType(1); // 0 -->DATE 1--> APPOINTMENT
        singleAppointment2.setDateStatus(singleAppointment2.getSingleAppointment().getRequestedTime());
        if (singleAppointment.getScheduledDate() != null)
            singleAppointment2.setAppointmentTime(Long.parseLong(singleAppointment.getScheduledDate()) + (Long.parseLong(singleAppointment.getScheduledTime()) * 60 * 1000) + "");
        else
            singleAppointment2.setAppointmentTime(Long.parseLong(singleAppointment.getRequestedDate()) + (Long.parseLong(singleAppointment.getRequestedTime()) * 60 * 1000) + "");
        singleAppointment2.getSingleAppointment().getRequestedTime();
        appointmentListModelsFinal.set(position, singleAppointment2);
        listAppointmentRely.refreshEmptyState();
    }

    /**
     * Like updateObject but without the date status, and it skips the update when the position is
     * past the end of the list.
     */
    private void updateObjectInIndex(int position, SingleAppointment singleAppointment) {
        singleAppointment.getServiceOffering().getId();
        AppointmentListModel singleAppointment2 = new AppointmentListModel();
        singleAppointment2.setSingleAppointment(singleAppointment);
        singleAppointment2.setType(1); // 0 -->DATE 1--> APPOINTMENT
        if (singleAppointment.getScheduledDate() != null)
            singleAppointment2.setAppointmentTime(Long.parseLong(singleAppointment.getScheduledDate()) + (Long.parseLong(singleAppointment.getScheduledTime()) * 60 * 1000) + "");
        else
            singleAppointment2.setAppointmentTime(Long.parseLong(singleAppointment.getRequestedDate()) + (Long.parseLong(singleAppointment.getRequestedTime()) * 60 * 1000) + "");

        if (appointmentListModelsFinal.size() > position) {
            appointmentListModelsFinal.set(position, singleAppointment2);
            listAppointmentRely.refreshEmptyState();
        }
    }

    /**
     * Moves a rescheduled row: removes it at its old position, together with its header if no
     * other row sits under that header, then re-inserts it only if its new time falls inside the
     * loaded range.
     */
    private void updateSingleObjectInIndex(int position, SingleAppointment singleAppointment, String data) {
        try {
            long current = 0;
            if (singleAppointment.getScheduledDate() != null)
                current = Long.parseLong(singleAppointment.getScheduledDate()) + (Long.parseLong(singleAppointment.getScheduledTime()) * 60 * 1000);
            else
                current = Long.parseLong(singleAppointment.getRequestedDate()) + (Long.parseLong(singleAppointment.getRequestedTime()) * 60 * 1000);

            // Range bounds are read before removal: index 1 is the first appointment under the
            // leading header and the last row is the oldest, so startData is not less than
            // endData.
            long startData = Long.parseLong(appointmentListModelsFinal.get(1).getAppointmentTime());
            long endData = Long.parseLong(appointmentListModelsFinal.get(appointmentListModelsFinal.size() - 1).getAppointmentTime());

            if (data.equalsIgnoreCase("DETAIL_PAGE")) {
                // Example: in [H1, A, H2, B] removing A at position 1 leaves H1 followed by header
                // H2, so H1 is removed too; in [H1, A, B] only A goes.
                if (appointmentListModelsFinal.get(position - 1).getType() != 0) {
                    appointmentListModelsFinal.remove(position);
                } else {
                    appointmentListModelsFinal.remove(position);
                    if (position == appointmentListModelsFinal.size() || appointmentListModelsFinal.get(position).getType() == 0)
                        appointmentListModelsFinal.remove(position - 1);
                }
            } else {

                if (appointmentListModelsFinal.get(position - 1).getType() != 0) {
                    appointmentListModelsFinal.remove(position);
                } else {
                    appointmentListModelsFinal.remove(position);
                    if (position == appointmentListModelsFinal.size() || appointmentListModelsFinal.get(position).getType() == 0)
                        appointmentListModelsFinal.remove(position - 1);
                }
            }


            // A new time outside the loaded range belongs to an unloaded page, so the row is
            // dropped until a later load brings it back.
            if (current <= startData && current >= endData) {
                AppointmentListModel singleAppointment2 = new AppointmentListModel();
                singleAppointment2.setSingleAppointment(singleAppointment);
                singleAppointment2.setType(1); // 0 -->DATE 1--> APPOINTMENT
                if (singleAppointment.getScheduledDate() != null)
                    singleAppointment2.setAppointmentTime(Long.parseLong(singleAppointment.getScheduledDate()) + (Long.parseLong(singleAppointment.getScheduledTime()) * 60 * 1000) + "");
                else
                    singleAppointment2.setAppointmentTime(Long.parseLong(singleAppointment.getRequestedDate()) + (Long.parseLong(singleAppointment.getRequestedTime()) * 60 * 1000) + "");
                // The re-insert goes through the normal merge path using a one-row response built
                // with the current counters and date, which also rebuilds the headers and the
                // due-time queue.
                ListPatientAppointments listPatientAppointments = new ListPatientAppointments();
                ArrayList<SingleAppointment> singleAppointmentArrayList = new ArrayList<>();
                singleAppointmentArrayList.add(singleAppointment);
                listPatientAppointments.setAppointments(singleAppointmentArrayList);
                listPatientAppointments.setMax(max);
                listPatientAppointments.setUpcomingAppointmentsCount(upcomingAppointmentsCount + "");
                listPatientAppointments.setUpcomingAppointmentsTotalCount(upcomingAppointmentsTotalCount + "");
                listPatientAppointments.setPastAppointmentsCount(pastAppointmentsCount + "");
                listPatientAppointments.setPastAppointmentsTotalCount(pastAppointmentsTotalCount + "");
                listPatientAppointments.setOffset(offset);
                listPatientAppointments.setStatus(true);
                listPatientAppointments.setCurrentDate(currentDate);
                parsePatientAppointmentsToAppointmentListModels(listPatientAppointments);
            }
            listAppointmentRely.refreshEmptyState();
        } catch (Exception e) {
        }
    }

    /**
     * Reads each queued entry's uuid and due time once per countdown tick; nothing is stored or
     * shown.
     */
    private void showList() {
        if (dueTimeModelList.size() > 0) {
            for (SingleAppointment singleAppointment : dueTimeModelList) {
                singleAppointment.getUuid();
                singleAppointment.getDuetime();
            }
        }
    }

    /**
     * Rebases queued due times on now: with entries due in 900 and 1200 seconds and 60 seconds
     * elapsed while timing the first, the second becomes 1140; the timed entry is skipped and the
     * elapsed count is reset.
     */
    private void correctDueTimeInList() {
        if (dueTimeModelList.size() > 0) {
            for (int i = 0; i < dueTimeModelList.size(); i++) {
                if (!dueTimeModelList.get(i).getUuid().equals(singleAppointmentTemp.getUuid())) {
                    long timeLeft = dueTimeModelList.get(i).getDuetime() - timeEscaped;
                    dueTimeModelList.get(i).setDuetime(timeLeft);

                }
            }
        }
        resetTimeEscaped();
    }

    private void resetTimeEscaped() {
        timeEscaped = 0;
    }

    /**
     * Starts the countdown for the head of the queue: a due time of 1500 seconds with a 300 second
     * buffer gives a 1200 second timer that calls modifyList at its end.
     */
    private void callDueTimeCounter() {

        if (dueTimeModelList.size() > 0) {

            singleAppointmentTemp = dueTimeModelList.get(0);
            leastDueTime = singleAppointmentTemp.getDuetime();
            leastDueTimeTemp = singleAppointmentTemp.getDuetime();
            int size = dueTimeModelList.size();
            if (leastDueTime > 0) {
                stopCountTimer();
                long countTime = leastDueTime - getVideoStartBufferTime();
                // Any running timer is cancelled first, so only one countdown is active.
                countDownTimer = new CountDownTimer(countTime * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        showList();
                        timeEscaped += 1;
                    }

                    public void onFinish() {
                        modifyList();
                    }
                }.start();
            } else {
                // A head with no time left is dropped and the next entry is tried.
                if (dueTimeModelList.size() > 0) {
                    dueTimeModelList.remove(0);
                    callDueTimeCounter();
                }
            }
        } else {
            stopCountTimer();
        }
    }

    private void stopCountTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Tells the adapter the timed appointment has reached its buffer, then moves to the next entry
     * after rebasing the rest, or empties the queue when it was the last one.
     */
    private void modifyList() {
        int size = dueTimeModelList.size();
        String asd = singleAppointmentTemp.getUuid();
        appointmentsListFragmentAdapter.updateList(singleAppointmentTemp.getUuid());
        if (dueTimeModelList.size() >= 2) {
            correctDueTimeInList();
            dueTimeModelList.remove(0);
            leastDueTime = 0;
            leastDueTimeTemp = 0;
            callDueTimeCounter();
        } else {
            dueTimeModelList.clear();
            resetTimeEscaped();
        }
        appointmentsListFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Offers each loaded appointment in state "2" to the due-time queue.
     */
    private void addDueTimeList() {
        if (appointmentListModelsFinal.size() > 0) {
            for (AppointmentListModel singleAppointment : appointmentListModelsFinal) {
                if (singleAppointment.getSingleAppointment() != null) {
                    if (singleAppointment.getSingleAppointment().getStateId().equals("2")) {
                        String id = singleAppointment.getSingleAppointment().getUuid();
                        compareDueTime(singleAppointment.getSingleAppointment());
                    }
                }
            }
        }
    }

    /**
     * Queues an appointment whose due time is at most 24 hours and more than the buffer away: 3600
     * seconds with a 300 second buffer is queued, 200 is not.
     */
    public void compareDueTime(SingleAppointment singleAppointment) {
        if (singleAppointment.getDuetime() <= HOUR_24_IN_SEC && singleAppointment.getDuetime() > getVideoStartBufferTime()) {
            if (!checkExistance(singleAppointment)) {
                // Before a new entry joins, the seconds already counted by the running timer are
                // taken off every queued due time, the one being timed included, so all entries
                // share the same reference moment.
                if (dueTimeModelList.contains(singleAppointmentTemp))
                    singleAppointmentTemp.setDuetime(singleAppointmentTemp.getDuetime() - timeEscaped);
                correctDueTimeInList();
                dueTimeModelList.add(singleAppointment);
            }
        }
        // After sorting, the countdown is restarted only when the head is no longer the entry
        // being timed.
        if (dueTimeModelList.size() > 0) {
            Collections.sort(dueTimeModelList, new CustomComparator());

            if (!dueTimeModelList.get(0).getUuid().equals(singleAppointmentTemp.getUuid())) {
                callDueTimeCounter();
            }
        }
    }

    /**
     * Matches by uuid, so a refreshed copy of a queued appointment counts as already queued.
     */
    private boolean checkExistance(SingleAppointment singleAppointment) {
        String id = singleAppointment.getUuid();
        singleAppointment.getDuetime();
        if (dueTimeModelList.size() > 0) {
            for (SingleAppointment mainAppointment : dueTimeModelList) {
                String id2 = mainAppointment.getUuid();
                if (id2.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the organization's trimmed timezone name, or null when any part of the path is
     * missing or the name is blank.
     */
    private String getOrganizationTimezone() {
        if (getOrganizationInfo != null && getOrganizationInfo.getConfiguration() != null &&
                getOrganizationInfo.getConfiguration().getTimezone() != null &&
                getOrganizationInfo.getConfiguration().getTimezone().getName() != null &&
                !(getOrganizationInfo.getConfiguration().getTimezone().getName().trim().isEmpty())) {
            return (getOrganizationInfo.getConfiguration().getTimezone().getName().trim());
        }
        return (null);
    }

    /**
     * Falls back to false when the organization info or its doctor flag is missing.
     */
    private boolean isLoggedInDoctor() {
        if (getOrganizationInfo != null && getOrganizationInfo.getIsDoc() != null) {
            return (getOrganizationInfo.getIsDoc());
        }
        return (false);
    }

    /**
     * Orders by due time ascending so the soonest entry comes first; it never returns 0, and equal
     * due times compare as 1.
     */
    public class CustomComparator implements Comparator<SingleAppointment> {
        private CustomComparator() {
        }

        @Override
        public int compare(SingleAppointment o1, SingleAppointment o2) {
            if (o2.getDuetime() <= o1.getDuetime())
                return 1;
            else
                return -1;
        }
    }
}
