/*
 * Shared base for the app's screens. Each subclass supplies its layout, activity id, toolbar
 * icons, title and click handlers, and onCreate wires these into a CustomActionBar, a
 * FileDownloadManager and a static stack of activity names. The class also holds duties shared
 * across screens: fetching organization metadata, organization info, authorities and features into
 * shared preferences; signing out after inactivity in onResume; resetting stored session values on
 * sign-out; routing runtime permission results to file-pick or attachment listeners; and
 * downloading files through DownloadManager before copying them into the public Downloads folder.
 * Date, time, download and file listeners each live in a single field, so a new request replaces
 * the previous listener. Static fields such as metaData, filterListener and the name stack are
 * shared by all instances.
 */
package app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;


import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import cache.DataCache;

import com.google.android.material.snackbar.Snackbar;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.managers.internet.NetworkChangedBroadcastReceiver;

import app.config.ApiEndpoints;
import com.privonex.health.hp.appconstant.AppConstant;


import app.dialog.DatePickerDialog2;
import app.dialog.FourViewDialog;
import app.dialog.DatePickerFragment;
import app.dialog.MandatoryUpdateDialog;
import app.dialog.PermissionDialog;
import app.dialog.MinDatePickerFragment;
import app.dialog.TimePickerFragment;

import com.privonex.health.hp.managers.download.FileDownloadManager;

import upload.FilePickListener;

import filter.FilterListener;

import com.android.volley.VolleyError;

import notifications.EmptyResponseListener;

import api.ApiRequest;
import api.ApiService;

import popup.DismissPopupRunnable;
import popup.TextPopup;

import app.session.AppPrefs;

import app.session.OrganizationSession;

import app.events.SocketManager;

import app.util.AppUtils;
import utils.HideKeyboardListener;
import utils.PermissionMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the platform date and time callbacks itself and forwards them to whichever listener
 * the most recent showDateDialog or showTimeDialog call stored. onNetworkChanged is left empty
 * here as a hook for subclasses.
 */
public abstract class BaseActivity extends AppCompatActivity implements AppConstant, DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, NetworkChangedBroadcastReceiver.NetworkChangeListener {
    /**
     * Simple class names of created activities. onCreate pushes a name and onDestroy pops one. The
     * field is static, so one stack spans every screen in the process, and getActivityStack
     * creates it on first use.
     */
    private static Stack<String> activityList;
    /**
     * Static holder written by setFilter and read by getFilter, so the last screen that sets it
     * wins for all screens.
     */
    public static FilterListener filterListener;
    public static boolean isMenuOpened;
    /**
     * Last metadata JSON string received by callMetaData. The same string is also written to
     * preferences under METADATA and CONFIGURATION.
     */
    public static String metaData;
    /**
     * Timeout in milliseconds, read in onCreate with a default of 1800000. onResume compares it in
     * whole minutes.
     */
    private long SESSION_TIMEOUT;
    /**
     * Filled from setToolBarIcons in setUpActionBar. Only the first four entries are passed to the
     * action bar.
     */
    public int[] _ToolIcons;
    public CustomActionBar actionBar;
    /**
     * Set to this in onCreate. handleDownloadedFile uses it as the Context for saveFile.
     */
    public BaseActivity baseActivity;
    /**
     * View with id baseLayout, looked up in initBase. It is null when the layout has no such id,
     * and hideSoftKey and setBg then do nothing.
     */
    public View baseLayout;
    /**
     * Overwritten by each showDateDialog variant and showDateDialogUpdated. onDateSet calls it
     * without a null check, so it must be set before a picker reports a date.
     */
    public DateSetListener dateSetListiner;
    /**
     * Set by setFileDownloadListiner just before startDownload. handleDownloadedFile calls it when
     * a download completes.
     */
    public FileDownloadListener fileDownloadListiner;
    public FileDownloadManager fileDownloadManager;
    public FilePickListener filePickListener;
    /**
     * When true, showInAppNotification shows nothing.
     */
    private boolean hideInAppNotification;
    /**
     * Created lazily by showMandatoryUpdate and reused afterwards, so a single instance is shown
     * or dismissed.
     */
    private MandatoryUpdateDialog mandatoryUpdateDialog;
    /**
     * Taken from the action bar's progress layout and passed to ApiRequest calls. It stays null if
     * the layout has no toolbar.
     */
    public View progressViewLayout;
    public TimeSetListener timeSetListiner;
    public int HELP_ICON = 0;
    /**
     * When true, onResume skips the inactivity sign-out but still clears the stored time.
     */
    private boolean ignoreSession = false;
    /**
     * Notified when request code 1983 comes back fully granted, before the gallery is opened.
     */
    public FileAttachmentListener fileAttachmentListeners = null;

    /**
     * Fetches organization metadata and stores it statically and in preferences. Both the cached
     * and the live response go through saveMetaData, so one call can update the stored state
     * twice. An error response leaves the earlier metadata untouched.
     */
    public static void callMetaData(String organizationId, BaseActivity activity) {
        // A non-empty stored organization UUID takes precedence over the organizationId argument.
        // For example, with an empty stored UUID and argument "42", the URL is ccMetaData followed
        // by "42?fields=organization-details,...".
        String url = new StringBuilder().append(ApiEndpoints.ccMetaData).append(
                !AppPrefs.getOrganizationUuid(activity).isEmpty()
                        ? AppPrefs.getOrganizationUuid(activity) : organizationId).append(
                "?fields=organization-details,branches,departments,Employees,subscription-info,question-config,tax-rates,roles,service-offerings,service-configs,branding-config,organization-date-time,offering-availability").toString();
        new ApiRequest(activity, url, activity.getProgressViewLayout()).get(false, 1, new ApiRequest.LiveResponseCallback() {
            // Shared by the cache and live callbacks so that both paths store the data the same
            // way.
            private void saveMetaData(String response) {
                BaseActivity.metaData = response;
                // The raw response is saved before any parsing, under METADATA with a synchronous
                // commit and under CONFIGURATION with apply. A malformed body is therefore still
                // persisted.
                SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                editor.putString("METADATA", response);
                editor.commit();
                SharedPreferences.Editor configurationEditor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                configurationEditor.putString("CONFIGURATION", BaseActivity.metaData);
                configurationEditor.apply();
                try {
                    // offeringAvailability, PHYSICAL_CONSULTATION, VIDEO_CONSULTATION and each
                    // "enabled" are read with throwing getters. If any of them is missing, the
                    // empty catch swallows the error and skips the physical flag, the buffer time
                    // and applyMetaData.
                    JSONObject object = new JSONObject(response);
                    JSONObject offeringAvailability = object.getJSONObject("offeringAvailability");
                    JSONObject physicalConsultation = offeringAvailability.getJSONObject("PHYSICAL_CONSULTATION");
                    JSONObject videoConsultation = offeringAvailability.getJSONObject("VIDEO_CONSULTATION");
                    String physicalEnabled = physicalConsultation.getString("enabled");
                    videoConsultation.getString("enabled");
                    SharedPreferences.Editor physicalEditor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                    physicalEditor.putString("PHYSICAL_CONSULTATION", physicalEnabled);
                    physicalEditor.commit();
                    // videoStartBufferTime is optional. When it is absent, any earlier
                    // VIDEO_BUFFER_TIME value stays in preferences.
                    if (object.has("videoStartBufferTime")) {
                        int bufferTime = object.getInt("videoStartBufferTime");
                        SharedPreferences.Editor bufferEditor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                        bufferEditor.putInt("VIDEO_BUFFER_TIME", bufferTime);
                        bufferEditor.commit();
                    }
                    // Runs last so that it reads the values written just above.
                    AppPrefs.applyMetaData(activity);
                } catch (Exception e) {
                }
            }

            @Override
            public final void responseFromCache(String response) {
                saveMetaData(response);
            }

            @Override
            public final void responseFromLive(String response) {
                saveMetaData(response);
            }

            @Override
            public final void responseFromLiveError(String response) {
            }
        });
    }

    /**
     * Shown only on the dashboard and only once, because both dialog buttons set
     * AUTO_REVOKE_PERMISSION_CHECK_STATUS. It also requires API 30 or higher and that the package
     * is not already exempt from auto-revoke.
     */
    private void checkForAutoRevokePermission() {
        if (this instanceof VirtualPracticeDashboard
                && !getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("AUTO_REVOKE_PERMISSION_CHECK_STATUS", false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !getPackageManager().isAutoRevokeWhitelisted()) {
            showDialogForAutoRevokePermission();
        }
    }

    /**
     * Compares the subclass's activity id string rather than its type. On API 33 and higher it
     * requests POST_NOTIFICATIONS through checkManifestPermition (request code 6000). It opens the
     * battery optimization screen only until the consent flag has been set.
     */
    private void checkForPostNotificationAndBatteryOptimization() {
        if (getActivityId().equalsIgnoreCase("VirtualPracticeDashboard") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkManifestPermition("android.permission.POST_NOTIFICATIONS");
            if (!getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("BATTERY_OPTIMIZATION_USER_CONSENT", false)) {
                askForBatteryOptimization();
            }
        }
    }

    /**
     * Builds the action bar from the inflated layout. If no toolbar is found it returns early,
     * leaving icons, title, progressViewLayout and all click forwarding unset. setToolBarIcons
     * must return at least four entries, or the icons[3] access throws.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        if (actionBar.toolbar == null) {
            return;
        }
        setToolBarButton();
        int[] icons = _ToolIcons;
        actionBar.setIcons(icons[0], icons[1], icons[2], icons[3]);
        actionBar.setTitle(setActionBarTitle());
        progressViewLayout = actionBar.progressLayout;
        // Storing the toolbar's progress view here lets getProgressViewLayout hand it to
        // ApiRequest calls made by this screen.
        setProgressViewLayout(progressViewLayout);
        // Forwards toolbar clicks to the abstract handlers that each subclass implements.
        actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public final void onBackButtonCLick() {
                BaseActivity.this.onBackButtonCLick();
            }

            @Override
            public final void onMenuItemButtnCalick() {
                BaseActivity.this.onMenuItemButtnCalick();
            }

            @Override
            public final void onMenuMainButtonClick() {
                BaseActivity.this.onMenuMainButtonClick();
            }

            @Override
            public final void onSearchButtonClick(String searchText) {
                BaseActivity.this.onSearchButtonClick(searchText);
            }
        });
        // Search back and search start events are forwarded the same way, through a field rather
        // than a setter.
        actionBar.searchListener = new CustomActionBar.SearchListener() {
            @Override
            public final void searchBackClicked() {
                BaseActivity.this.searchBackClicked();
            }

            @Override
            public final void searchInitialClicked() {
                BaseActivity.this.searchInitialClicked();
            }
        };
    }

    /**
     * The isShowing check lets repeated update checks in oninitNativeResponse call this freely
     * without stacking dialogs.
     */
    private void showMandatoryUpdate() {
        if (mandatoryUpdateDialog == null) {
            mandatoryUpdateDialog = new MandatoryUpdateDialog(this, null);
            // Transparent window background so that only the dialog's own layout is visible.
            mandatoryUpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!mandatoryUpdateDialog.isShowing()) {
            mandatoryUpdateDialog.show();
        }
    }

    /**
     * Sign-out reset called by postSignOut. It records a logout event, then empties tokens, login
     * and organization data, cached texts, filters, counters and selections. Id selections are set
     * to "-1" and dates to "", which serve as the empty values. It also closes the socket.
     */
    public final void clearCache() {
        track(AnalyticsEvents.EVENT_LOGOUT);
        AppPrefs.setUserAuthToken("", this);
        AppPrefs.setRefreshToken("", this);
        AppPrefs.setTokenExpiry("", this);
        // Restores the endpoint base URLs from string resources, so requests made after sign-out
        // use the default hosts. The fourth argument is passed as "1".
        ApiEndpoints.configureUrls(AppController.appContext.getResources().getString(R.string.BASE_URL),
                AppController.appContext.getResources().getString(R.string.BASE_URL_CC_API),
                AppController.appContext.getResources().getString(R.string.BASE_OPERATIONS_URL), "1");
        AppPrefs.setLoginInfo("", this);
        AppPrefs.setOrganizationList("", this);
        AppPrefs.setSelectedBranch(this, "");
        AppPrefs.setUserRoles("", this);
        // Writes a notification JSON with every counter at zero, so badge readers see zero instead
        // of the previous user's counts.
        AppPrefs.setNotificationJson("{\"module\":\"notification\",\"healthNetworkCount\":0,\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0}",
                this);
        SharedPreferences.Editor journalEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        journalEditor.putString("HEALTHJOURNALTEXTCACHE", "");
        journalEditor.commit();
        SharedPreferences.Editor questionEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        questionEditor.putString("ASKQUESTIONTEXTCACHE", "");
        questionEditor.commit();
        SharedPreferences.Editor centerQuestionEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        centerQuestionEditor.putString("ASKCENTERQUESTIONTEXTCACHE", "");
        centerQuestionEditor.commit();
        // Drops the in-memory DataCache along with the persisted values.
        DataCache.getInstance().data = null;
        AppPrefs.saveOrganizationInfo("", this);
        AppPrefs.setProfileComplete(Boolean.FALSE, this);
        // The five tracker names are the keys of the tracker values. The loop bound 5 matches the
        // array length, so the two must change together.
        String[] trackers = {"Blood Sugar", "Temperature", "Waist Measurement", "Weight", "Height"};
        for (int i = 0; i < 5; i++) {
            AppPrefs.setPrefValue("", this, trackers[i]);
        }
        AppPrefs.setTrackerCount("0", this);
        AppPrefs.setConsultationCount("0", this);
        AppPrefs.clearSavedFilters(this);
        AppPrefs.setEmployeeDetails("", this);
        SharedPreferences.Editor locationEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        locationEditor.putString("PRACTICE_LOCATION", "");
        locationEditor.commit();
        SharedPreferences.Editor departmentEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        departmentEditor.putString("DEPARTMENT", "");
        departmentEditor.commit();
        SharedPreferences.Editor providerEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        providerEditor.putString("HEALTHCARE_PROVIDER", "");
        providerEditor.commit();
        SharedPreferences.Editor offeringsEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        offeringsEditor.putString("SERVICE_OFFERINGS", "");
        offeringsEditor.commit();
        AppPrefs.setSelectedPatient("", this);
        // "-1" marks "no selection" for the doctor, department, branch and patient filters, while
        // the date filters use "".
        AppPrefs.setSelectedDoctorId("-1", this);
        AppPrefs.setSelectedDepartmentId("-1", this);
        AppPrefs.setShowAllAppointments("true", this);
        AppPrefs.setSelectedTab("0", this);
        AppPrefs.setVideoFromDate("", this);
        AppPrefs.setVideoToDate("", this);
        AppPrefs.setClinicFromDate("", this);
        AppPrefs.setClinicToDate("", this);
        AppPrefs.setClinicDoctorId("-1", this);
        AppPrefs.setClinicBranchId("-1", this);
        AppPrefs.setQuestionFromDate("", this);
        AppPrefs.setQuestionToDate("", this);
        AppPrefs.setPatientFromDate("", this);
        AppPrefs.setPatientToDate("", this);
        AppPrefs.setPatientDoctorId("-1", this);
        AppPrefs.setPatientBranchId("-1", this);
        AppPrefs.setPracticeSettings("", this);
        AppPrefs.setSubscriptionDetails("", this);
        SharedPreferences.Editor socketEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        socketEditor.putString("SOCKET_TOKEN", "");
        socketEditor.commit();
        SharedPreferences.Editor employeeEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        employeeEditor.putString("EMPLOYEE_NAME", "");
        employeeEditor.commit();
        SharedPreferences.Editor appointmentEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        appointmentEditor.putString("APPOINTMENT_STATUS", "");
        appointmentEditor.commit();
        AppPrefs.setLabDetails("", this);
        SharedPreferences.Editor labEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        labEditor.putString("LAB_ORGANIZATION_ID", "");
        labEditor.commit();
        AppPrefs.setUserAuthToken("", this);
        AppPrefs.setRefreshToken("", this);
        AppPrefs.setTokenExpiry("", this);
        // The battery-optimization consent flag is reset, so the next dashboard launch on API 33
        // and higher asks again.
        SharedPreferences.Editor batteryEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        batteryEditor.putBoolean("BATTERY_OPTIMIZATION_USER_CONSENT", false);
        batteryEditor.apply();
        // getSocket must return a non-null manager with an open socket field, or this throws in
        // the middle of the reset and leaves later keys uncleared.
        getSocket().socket.close();
        SharedPreferences.Editor firstCallEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        firstCallEditor.putBoolean("API_CALL_FIRST_TIME", false);
        firstCallEditor.apply();
        SharedPreferences.Editor callingCodeEditor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        callingCodeEditor.putString("PHONE_CALLING_CODE", "");
        callingCodeEditor.apply();
        AppPrefs.setPermissions("", this);
    }

    /**
     * The order matters. The timeout is read first. The layout is set before initBase looks up
     * baseLayout. initBase runs before hideSoftKey and setBg, which use baseLayout. The action bar
     * is built only after the base views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SESSION_TIMEOUT = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getLong("APP_SESSION_TIMEOUT", 1800000L);
        setContentView(getLayoutResourceId());
        baseActivity = this;
        // Runs before the layout-dependent setup. The dialog it may show is independent of
        // baseLayout.
        checkForAutoRevokePermission();
        getActivityId();
        // Pushes the simple class name. onDestroy pops the top entry, and containsActivity checks
        // these names.
        addActivityToStack(getClass().getSimpleName());
        initBase();
        hideSoftKey();
        setBg();
        setUpActionBar();
        checkForPostNotificationAndBatteryOptimization();
    }

    /**
     * Marks the app as backgrounded and unregisters the download receiver that onResume registers.
     * Unregistering a receiver that is not registered throws, and the catch keeps onPause from
     * failing in that case.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppController.isAppInForeground = false;
        Calendar.getInstance().getTimeInMillis();
        FileDownloadManager fileDownloadManager = this.fileDownloadManager;
        if (fileDownloadManager != null) {
            try {
                fileDownloadManager.activity.unregisterReceiver(fileDownloadManager.downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 1984 leads to the camera and 1983 to attachments and the gallery. Both need
     * every result granted, otherwise PermissionMessage shows a denial. Other codes fall through
     * without action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = true;
        if (requestCode != 1983) {
            if (requestCode == 1984) {
                // Denied if the list is empty (a cancelled request) or the first result is not
                // granted. The loop then checks that no result is denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            allGranted = false;
                            break;
                        }
                    }
                    // The camera opens only if everything was granted and a picker is set. The
                    // view's own context is cast back to BaseActivity, so that context must be
                    // one.
                    FilePickListener filePickListener = this.filePickListener;
                    if (allGranted && filePickListener != null) {
                        // Assumes every FilePickListener set here is a CentralFileUploadView;
                        // any other implementation throws ClassCastException.
                        CentralFileUploadView view = (CentralFileUploadView) filePickListener;
                        view.openCamera((BaseActivity) view.context);
                    }
                    return;
                }
                // Reached when the result list is empty or the first result is denied.
                PermissionMessage.INSTANCE.showDenied(this);
                return;
            }
            if (requestCode == 6000 && grantResults.length > 0) {
                int result = grantResults[0];
            }
        } else {
            // Same check as for 1984: a non-empty list with the first result granted, followed by
            // a scan for any denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    // Both listeners can fire for one result: the attachment listener is notified
                    // first, then the picker opens the gallery, under the same
                    // CentralFileUploadView cast as the camera path.
                    FileAttachmentListener fileAttachmentListeners = this.fileAttachmentListeners;
                    if (fileAttachmentListeners != null) {
                        fileAttachmentListeners.onPermissionGranted();
                    }
                    FilePickListener filePickListener = this.filePickListener;
                    if (filePickListener != null) {
                        CentralFileUploadView view = (CentralFileUploadView) filePickListener;
                        view.openGallery((BaseActivity) view.context);
                        return;
                    }
                }
                return;
            }
            PermissionMessage.INSTANCE.showDenied(this);
        }
    }

    /**
     * Re-registers the download receiver removed in onPause, then applies the inactivity rule
     * unless the user chose to remember the session.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppController.isAppInForeground = true;
        FileDownloadManager fileDownloadManager = this.fileDownloadManager;
        if (fileDownloadManager != null) {
            fileDownloadManager.registerReceiver();
        }
        try {
            // Both sides are whole minutes after integer division. With the default 1800000 the
            // limit is 30. A gap of 30 minutes 59 seconds gives 30, which is not greater than 30,
            // so the user stays signed in. A gap of 31 minutes gives 31 and signs out.
            if (!AppPrefs.isAppRememberSession(this) && AppPrefs.getDefaultTime(this).longValue() != 0L) {
                // Sign out when the app was inactive for longer than the session timeout
                if (!ignoreSession && (Calendar.getInstance().getTimeInMillis() - AppPrefs.getDefaultTime(this)) / 60000L > SESSION_TIMEOUT / 60000L) {
                    // signout only acts when an auth token is stored, and it passes this reason on
                    // to the login screen.
                    signout(1899);
                }
                // Reset even after a sign-out, so the same stored time is not evaluated again on
                // the next resume.
                AppPrefs.setDefaultTime(0L, this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the app-start response. Nothing is stored unless "status" is true. Each country and
     * count field is written only when present, so absent keys keep their earlier values.
     */
    public void oninitNativeResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (AppUtils.hasKey(object, "status") && object.optBoolean("status")) {
                if (AppUtils.hasKey(object, "countryName")) {
                    String value = object.optString("countryName");
                    SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                    editor.putString("DEFAULT_COUNTRY", value);
                    editor.commit();
                }
                if (AppUtils.hasKey(object, "countryCallingCode")) {
                    String value = object.optString("countryCallingCode");
                    SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                    editor.putString("DEFAULT_PHON_CODE", value);
                    editor.commit();
                }
                if (AppUtils.hasKey(object, "countryId")) {
                    String value = object.optString("countryId");
                    SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                    editor.putString("DEFAULT_COUNTRY_ID", value);
                    editor.commit();
                }
                if (AppUtils.hasKey(object, "healthNetworkCount")) {
                    String value = object.optString("healthNetworkCount");
                    SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                    editor.putString("HEALTHNETWORKCOUNT", value);
                    editor.commit();
                }
                // The blocking update dialog depends on updateInfo.mandatoryVersion compared with
                // the installed version.
                if (AppUtils.hasKey(object, "updateInfo")) {
                    JSONObject updateInfo = object.optJSONObject("updateInfo");
                    if (AppUtils.hasKey(updateInfo, "mandatoryVersion")) {
                        // When compareVersions returns zero or less, an open update dialog is
                        // dismissed; any positive result shows it. A missing mandatoryVersion
                        // changes nothing.
                        if (AppUtils.compareVersions(updateInfo.optString("mandatoryVersion"), AppUtils.getAppVersion(this)) <= 0) {
                            Dialog mandatoryUpdateDialog = this.mandatoryUpdateDialog;
                            if (mandatoryUpdateDialog != null && mandatoryUpdateDialog.isShowing()) {
                                this.mandatoryUpdateDialog.dismiss();
                            }
                        } else {
                            showMandatoryUpdate();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws if setUpActionBar returned early, because titleView belongs to the action bar.
     */
    public void setActionBarTitle(String title) {
        actionBar.titleView.setText(title);
    }

    /**
     * The date is delivered through onDateSet to the stored listener. Each date dialog uses the
     * tag "date_picker".
     */
    public void showDateDialog(DateSetListener dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new DatePickerFragment(this, null, null).show(supportFragmentManager, "date_picker");
    }

    /**
     * Shows a short text bubble next to a view and dismisses it after three seconds. The position
     * enum decides both the vertical side and which arrow background is used.
     */
    public void showSingleTextPopup(String message, TextPopup.Position position, View view) {
        TextPopup popup = new TextPopup(this);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Point point = new Point();
        point.x = location[0];
        // The first two positions show the popup below the view, the other two above it
        switch (position.ordinal()) {
            case 0:
            case 1:
                // Ordinals 0 and 1 place the bubble below the view, at 0.8 of its layout height
                // past its top. For example, a view at y=500 with height 100 gives y=580, and
                // ordinals 2 and 3 give 500-80=420.
                point.y = (int) (view.getLayoutParams().height * 0.8 + location[1]);
                break;
            case 2:
            case 3:
                point.y = (int) (location[1] - view.getLayoutParams().height * 0.8);
                break;
            default:
                break;
        }
        RelativeLayout layout = (RelativeLayout) popup.activity.findViewById(R.id.popup_element);
        View popupView = ((LayoutInflater) popup.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_popup_layout, layout);
        MediumTextViewSecondary textViewMessage = (MediumTextViewSecondary) popupView.findViewById(R.id.textViewMessage);
        View bgLayout = (RelativeLayout) popupView.findViewById(R.id.bgLayout);
        // The background choice mirrors the position: 0 and 1 use the top-right and top-left
        // arrows, 2 and 3 the bottom-right and bottom-left ones.
        switch (position.ordinal()) {
            case 0:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_top_right);
                break;
            case 1:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_top_left);
                break;
            case 2:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_bottom_right);
                break;
            case 3:
                bgLayout.setBackgroundResource(R.drawable.pop_up_background_bottom_left);
                break;
            default:
                break;
        }
        textViewMessage.setText(message);
        // A measure spec of 0 is UNSPECIFIED, so the text reports its natural size, which the
        // popup size below is based on.
        textViewMessage.measure(0, 0);
        popup.popupWindow.setContentView(popupView);
        // The popup is sized from the text with padding factors. A 200x40 text gives a 260x100
        // window.
        popup.popupWindow.setWidth((int) (textViewMessage.getMeasuredWidth() * 1.3));
        popup.popupWindow.setHeight((int) (textViewMessage.getMeasuredHeight() * 2.5));
        popup.popupWindow.setFocusable(true);
        // A non-null background drawable lets the focusable popup close on an outside touch.
        popup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Both coordinates are shifted by 30 pixels from the computed point.
        popup.popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, point.x + 30, point.y + 30);
        // The runnable dismisses the popup after 3000 ms.
        new Handler().postDelayed(new DismissPopupRunnable(popup), 3000L);
    }

    /**
     * Tints the snackbar background and text with the app title bar colors. getBaseLayout supplies
     * the anchor view.
     */
    public void showSnackBarMessage(String message) {
        Snackbar snackbar = Snackbar.make(getBaseLayout(), message, Snackbar.LENGTH_SHORT);
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.app_title_bar_color));
        snackbar.getView().setBackgroundTintList(colorStateList);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text))
                .setTextColor(getResources().getColor(R.color.app_title_bar_text_color));
        snackbar.show();
    }

    /**
     * Enqueues a DownloadManager request for the URL into the app's external Downloads folder and
     * stores its id. The completion callback passes the file path to handleDownloadedFile.
     */
    public void startDownload(String url) {
        FileDownloadManager fileDownloadManager = this.fileDownloadManager;
        // On API 28 and lower, storage permission is needed first. If it is missing, the method
        // returns without downloading after a request is made or the rationale dialog is shown, so
        // the caller has to start again once the permission is granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            BaseActivity activity = (BaseActivity) fileDownloadManager.activity;
            if (!checkNeededPermissions(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 1941)) {
                return;
            }
        }
        // Set before enqueueing, so the completion handler is in place when the download finishes.
        fileDownloadManager.onDownloadComplete = this::handleDownloadedFile;
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // File is used only to take the last path segment of the URL as a name. For
        // ".../files/report?token=abc" that segment is "report?token=abc".
        File file = new File(url);
        String mimeType = AppUtils.getMimeType(url);
        // Falls back to a PDF MIME type when the MIME type cannot be derived from the URL.
        request.setMimeType(mimeType == null ? "application/pdf" : mimeType);
        // An empty name is replaced by the current time in milliseconds.
        fileDownloadManager.fileName = AppUtils.nullToEmpty(file.getName()).length() != 0 ? file.getName()
                : "" + Calendar.getInstance().getTimeInMillis();
        request.setDescription(fileDownloadManager.activity.getString(R.string.downloading_info_text));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Activity activity = fileDownloadManager.activity;
        AppUtils.showToast(activity, activity.getResources().getString(R.string.downloading_info_text), Toast.LENGTH_SHORT);
        try {
            String title;
            // Names that end with none of the listed document extensions are cut at the first
            // "token". "?" and "&" are removed and ".pdf" is appended. For example,
            // "report?token=abc" becomes "report.pdf".
            if (!file.getName().endsWith(".pdf") && !file.getName().endsWith(".txt")
                    && !file.getName().endsWith(".html") && !file.getName().endsWith(".doc")
                    && !file.getName().endsWith(".docx") && !file.getName().endsWith(".xls")
                    && !file.getName().endsWith(".xlsx") && !file.getName().endsWith(".ppt")
                    && !file.getName().endsWith(".pptx")) {
                // Unknown document type: strip the token query part and save it as a pdf
                String[] parts = file.getName().split("token");
                request.setDestinationInExternalFilesDir(fileDownloadManager.activity, Environment.DIRECTORY_DOWNLOADS,
                        parts[0].replace("?", "").replace("&", "") + ".pdf");
                title = parts[0].replace("?", "").replace("&", "") + ".pdf";
            } else {
                // Known document extensions keep the name unchanged as both file name and title.
                request.setDestinationInExternalFilesDir(fileDownloadManager.activity, Environment.DIRECTORY_DOWNLOADS,
                        fileDownloadManager.fileName);
                title = fileDownloadManager.fileName;
            }
            request.setTitle(title);
        } catch (Exception e) {
            request.setDestinationInExternalFilesDir(fileDownloadManager.activity, Environment.DIRECTORY_DOWNLOADS,
                    fileDownloadManager.fileName);
            request.setTitle(fileDownloadManager.fileName);
        }
        // Only the latest download id is kept under PREF_DOWNLOAD_ID, so a second download
        // overwrites the first id.
        long downloadId = fileDownloadManager.downloadManager.enqueue(request);
        SharedPreferences.Editor editor = fileDownloadManager.preferences.edit();
        editor.putLong("PREF_DOWNLOAD_ID", downloadId);
        editor.commit();
    }

    /**
     * Opens the picker for a preset date string. The string's format is up to DatePickerFragment.
     */
    public void showDateDialog(String date, DateSetListener dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new DatePickerFragment(this, date, null).show(supportFragmentManager, "date_picker");
    }

    /**
     * Opens the picker for the given Calendar.
     */
    public void showDateDialog(Calendar calendar, DateSetListener dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new DatePickerFragment(this, null, calendar).show(supportFragmentManager, "date_picker");
    }

    private void addActivityToStack(String className) {
        getActivityStack().push(className);
    }

    /**
     * Opens the system request to ignore battery optimizations for this package. The consent flag
     * is set as soon as the screen launches, whatever the user chooses, so the screen is not shown
     * again until clearCache resets the flag.
     */
    private void askForBatteryOptimization() {
        Intent intent = new Intent();
        String packageName = getPackageName();
        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
        SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("BATTERY_OPTIMIZATION_USER_CONSENT", true);
        editor.apply();
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it either shows
     * the settings dialog or requests the missing permissions with requestCode, and returns false,
     * so the caller must continue from the permission result.
     */
    public static boolean checkNeededPermissions(Activity activity, String[] permissions, int requestCode) {
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() > 0) {
            missingPermissions.size();
            boolean showRationale = false;
            // The rationale flag is overwritten on each pass and ends as the answer for the last
            // missing permission. The dialog then names the first missing one.
            for (String permission : missingPermissions) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            if (showRationale) {
                showVerifyPermissionDialog(activity, missingPermissions.get(0));
            } else {
                requestNeededPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Lazy creation keeps the static stack usable from any method without depending on class
     * initialization order.
     */
    private static Stack<String> getActivityStack() {
        if (activityList == null) {
            activityList = new Stack<>();
        }
        return activityList;
    }

    public static FilterListener getFilter() {
        return filterListener;
    }

    /**
     * Loads organization info and derives booking flags and profile fields from it. Cached and
     * live responses both go through saveOrganizationInfo, and errors are ignored.
     */
    public static void getOrganizationInfo(Activity activity) {
        String organizationInfoUrl = ApiEndpoints.getOrganizationInfo;
        String organizationId = AppPrefs.getOrganisationId(activity);
        String baseUrl = ApiEndpoints.baseUrl;
        // The auth token is sent as a query parameter, together with the organization id and
        // deviceType=1.
        String url = organizationInfoUrl + "&organizationId=" + organizationId + "&deviceType=1&token=" + AppPrefs.getUserAuthToken(activity);
        new ApiRequest(activity, url, null).get(false, 0, new ApiRequest.LiveResponseCallback() {
            // The raw response is saved before parsing, so it is stored even if parsing fails
            // later.
            private void saveOrganizationInfo(String response) {
                AppPrefs.saveOrganizationInfo(response, activity);
                try {
                    // All three booking flags start at "false", so only the services found below
                    // can turn them on.
                    AppPrefs.setCallBookingVideo("false", activity);
                    AppPrefs.setCallBookingVideoClinic("false", activity);
                    AppPrefs.setCallBookingQues("false", activity);
                    JSONObject object = new JSONObject(response);
                    JSONObject organization = object.getJSONObject("organization");
                    try {
                        // getJSONObject throws when the key is missing, and the inner catch then
                        // keeps the flag false. With the listed authority the flag becomes true;
                        // without it, setLogs turns it on only if the employee offers that
                        // service.
                        if (organization.getJSONObject("videoService") != null) {
                            if (AppUtils.hasAuthority("emp.role_management.fetch_all_doctor_items")) {
                                AppPrefs.setCallBookingVideo("true", activity);
                            } else {
                                BaseActivity.setLogs(object, activity, "VIDEO_CONSULTATION");
                            }
                        }
                    } catch (Exception e) {
                        AppPrefs.setCallBookingVideo("false", activity);
                    }
                    try {
                        if (organization.getJSONObject("clinicService") != null) {
                            if (AppUtils.hasAuthority("emp.role_management.fetch_all_doctor_items")) {
                                AppPrefs.setCallBookingVideoClinic("true", activity);
                            } else {
                                BaseActivity.setLogs(object, activity, "PHYSICAL_CONSULTATION");
                            }
                        }
                    } catch (Exception e) {
                        AppPrefs.setCallBookingVideoClinic("false", activity);
                    }
                    try {
                        if (organization.getJSONObject("textService") != null) {
                            if (AppUtils.hasAuthority("emp.role_management.fetch_all_doctor_items")) {
                                AppPrefs.setCallBookingQues("true", activity);
                            } else {
                                BaseActivity.setLogs(object, activity, "QUESTIONS");
                            }
                        }
                    } catch (Exception e) {
                        AppPrefs.setCallBookingQues("false", activity);
                    }
                    // employeeUser and user are required. If either is missing, the outer catch
                    // skips every write after that point.
                    JSONObject employeeUser = object.getJSONObject("employeeUser");
                    if (employeeUser.has("profileIcon")) {
                        AppUtils.updateProfileField("user_image", employeeUser.optString("profileIcon"));
                    }
                    if (employeeUser.has("name")) {
                        AppUtils.updateProfileField("fullname", employeeUser.optString("name"));
                    }
                    JSONObject user = object.getJSONObject("user");
                    if (user.has("email")) {
                        AppUtils.updateProfileField("name", user.optString("email"));
                    }
                    ((VirtualPracticeDashboard) activity).updateProfileHeader();
                    if (AppUtils.hasKey(employeeUser, "uuid")) {
                        String uuid = employeeUser.optString("uuid");
                        SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                        editor.putString("EMPLOYEE_UUID", uuid);
                        editor.commit();
                    }
                    if (AppUtils.hasKey(employeeUser, "billConsultation")) {
                        String billConsultation = employeeUser.optString("billConsultation");
                        SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                        editor.putString("BILLCONSULTAION", billConsultation);
                        editor.commit();
                    }
                    if (AppUtils.hasKey(employeeUser, "allConsultationNoteAccess")) {
                        String noteAccess = employeeUser.optString("allConsultationNoteAccess");
                        SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                        editor.putString("ALL_CONSULTATION_NOTE_ACCESS", noteAccess);
                        editor.commit();
                    }
                    // optString returns "" when adminPortalUrl is absent, so ADMIN_PORTAL is then
                    // cleared.
                    String adminPortalUrl = organization.optString("adminPortalUrl");
                    SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                    editor.putString("ADMIN_PORTAL", adminPortalUrl);
                    editor.commit();
                } catch (Exception e) {
                }
            }

            @Override
            public final void responseFromCache(String response) {
                saveOrganizationInfo(response);
            }

            @Override
            public final void responseFromLive(String response) {
                saveOrganizationInfo(response);
            }

            @Override
            public final void responseFromLiveError(String response) {
            }
        });
    }

    /**
     * A tap on the base layout hides the soft keyboard. Nothing is set when the layout has no
     * baseLayout view.
     */
    private void hideSoftKey() {
        View baseLayout = this.baseLayout;
        if (baseLayout != null) {
            baseLayout.setOnClickListener(new HideKeyboardListener(this));
        }
    }

    /**
     * Notifies the download listener with the local path first, then copies the file into public
     * Downloads.
     */
    private void handleDownloadedFile(String filePath) {
        fileDownloadListiner.onFileDownloaded(filePath);
        saveFile(baseActivity, filePath);
    }

    /**
     * Pops the most recently pushed name, whichever activity pushed it. The empty check keeps this
     * from throwing after clearActivityStack.
     */
    private void popActivityFromStack() {
        if (!getActivityStack().isEmpty()) {
            getActivityStack().pop();
        }
    }

    private static void requestNeededPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Copies the input to the output in 4096-byte chunks. try-with-resources closes the output and
     * the finally closes the input. Errors during the copy are printed, and the method continues.
     */
    private void saveFileToStream(InputStream input, OutputStream output) throws IOException {
        try {
            try (OutputStream out = output) {
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Applies the app background color to baseLayout when it exists.
     */
    private void setBg() {
        View baseLayout = this.baseLayout;
        if (baseLayout != null) {
            baseLayout.setBackgroundColor(AppUtils.getColor(this, R.color.app_bg_2));
        }
    }

    public static void setFilter(FilterListener filterListener) {
        BaseActivity.filterListener = filterListener;
    }

    /**
     * Turns on the booking flag for offeringType when the employee's offeringTypes array contains
     * it. It never sets a flag to false, and a missing array leaves the flags unchanged because
     * the catch is empty.
     */
    public static void setLogs(JSONObject object, Activity activity, String offeringType) {
        try {
            JSONArray offeringTypes = object.getJSONObject("employeeUser").getJSONArray("offeringTypes");
            Objects.toString(offeringTypes);
            for (int i = 0; i < offeringTypes.length(); i++) {
                if (offeringType.equals("VIDEO_CONSULTATION") && offeringTypes.get(i).equals("VIDEO_CONSULTATION")) {
                    AppPrefs.setCallBookingVideo("true", activity);
                }
                if (offeringType.equals("PHYSICAL_CONSULTATION") && offeringTypes.get(i).equals("PHYSICAL_CONSULTATION")) {
                    AppPrefs.setCallBookingVideoClinic("true", activity);
                }
                if (offeringType.equals("QUESTIONS") && offeringTypes.get(i).equals("QUESTIONS")) {
                    AppPrefs.setCallBookingQues("true", activity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the subclass for its icon ids. setUpActionBar reads the first four.
     */
    private void setToolBarButton() {
        _ToolIcons = setToolBarIcons();
    }

    /**
     * Both buttons record AUTO_REVOKE_PERMISSION_CHECK_STATUS in the application context's
     * preferences, so the dialog appears at most once until that key is cleared.
     * setCancelable(false) leaves the buttons as the only way out.
     */
    private void showDialogForAutoRevokePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.auto_revoke_permission))
                .setMessage(getResources().getString(R.string.disable_auto_revoke_permission)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.exit_dialog_ok),
                new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                editor.putBoolean("AUTO_REVOKE_PERMISSION_CHECK_STATUS", true);
                editor.apply();
                // Opens the system auto-revoke settings for this package. NEW_TASK starts it
                // outside the current task.
                Intent intent = new Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS",
                        Uri.fromParts("package", BaseActivity.this.getApplicationContext().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseActivity.this.startActivity(intent);
            }
        }).setNegativeButton(getResources().getString(R.string.exit_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                editor.putBoolean("AUTO_REVOKE_PERMISSION_CHECK_STATUS", true);
                editor.apply();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Static variant used by checkNeededPermissions. Its positive button opens this app's details
     * settings with request code 6002, and its negative button does nothing further here.
     */
    private static void showVerifyPermissionDialog(Activity activity, String permission) {
        Dialog dialog = new PermissionDialog(activity, permission, new PermissionDialog.PermissionListener() {
            @Override
            public final void negativeClicked() {
            }

            @Override
            public final void positiveClicked() {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 6002);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Instance variant used by checkManifestPermition, with the same settings intent and request
     * code.
     */
    private void showVerifyPermissionDialog(String permission) {
        Dialog dialog = new PermissionDialog(this, permission, new PermissionDialog.PermissionListener() {
            @Override
            public final void negativeClicked() {
            }

            @Override
            public final void positiveClicked() {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", BaseActivity.this.getPackageName(), null));
                BaseActivity.this.startActivityForResult(intent, 6002);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows the custom date dialog for a field. A future date clears the field and sets an error.
     * Other dates are passed through convertDateFormat with the two patterns before being shown.
     */
    public void DateCustomDialog(Activity activity, FloatingEditTextExt editText) {
        Dialog dialog = new DatePickerDialog2(activity, new DatePickerDialog2.DateSaveListener() {
            @Override
            public final void saveClicked(String displayDate, String date) {
                if (AppUtils.isFutureDate(date, "dd-MM-yyyy")) {
                    editText.setText("");
                    editText.setError(BaseActivity.this.getString(R.string.error_text_future_date));
                } else {
                    editText.setText(AppUtils.convertDateFormat(date, "dd MMM yyyy", "dd-MM-yyyy"));
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Fetches authorities only when an auth token is stored. Only the live response is saved, into
     * the permissions preference, and cached responses are ignored.
     */
    public void appAuthorities(BaseActivity activity) {
        if (!AppPrefs.getUserAuthToken(activity).equals("")) {
            String url = ApiEndpoints.oauthAuthorities;
            // Passing null as the progress view when the activity is null lets the request run
            // without a spinner.
            new ApiRequest(activity, url, activity == null ? null : activity.getProgressViewLayout()).get(true, 1, new ApiRequest.LiveResponseCallback() {
                @Override
                public final void responseFromCache(String response) {
                }

                @Override
                public final void responseFromLive(String response) {
                    AppPrefs.setPermissions(response, activity);
                }

                @Override
                public final void responseFromLiveError(String response) {
                }
            });
        }
    }

    /**
     * Same pattern as appAuthorities: with a stored token, the live response is saved as
     * FEATURE_MATRIX and cached responses are ignored.
     */
    public void appFeature(BaseActivity activity) {
        if (!AppPrefs.getUserAuthToken(activity).equals("")) {
            String url = ApiEndpoints.appFeatureList;
            new ApiRequest(activity, url, activity == null ? null : activity.getProgressViewLayout()).get(true, 1, new ApiRequest.LiveResponseCallback() {
                @Override
                public final void responseFromCache(String response) {
                }

                @Override
                public final void responseFromLive(String response) {
                    String featureMatrix = response.toString();
                    SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                    editor.putString("FEATURE_MATRIX", featureMatrix);
                    editor.commit();
                }

                @Override
                public final void responseFromLiveError(String response) {
                }
            });
        }
    }

    /**
     * Returns true for "" or an already granted permission. Otherwise it shows the settings dialog
     * when a rationale is expected, or requests the permission with code 6000, and returns false.
     */
    public boolean checkManifestPermition(String permission) {
        if (permission.equals("")) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showVerifyPermissionDialog(permission);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 6000);
            }
            return false;
        }
        return true;
    }

    /**
     * Empties the shared name stack for all screens, for example before starting a fresh flow.
     */
    public void clearActivityStack() {
        getActivityStack().clear();
    }

    /**
     * Posts the token and tab to clear the unread count. The response is passed to an
     * EmptyResponseListener.
     */
    public void clearUserUnreadNotificationBubbleCount(String tab) {
        ApiRequest request = new ApiRequest(this, ApiEndpoints.clearUserUnreadCount, null);
        String[] keys = {"token", "tab"};
        String[] values = {AppPrefs.getUserAuthToken(this), tab};
        for (int i = 0; i < 2; i++) {
            String key = keys[i];
            String value = values[i];
        }
        request.post(keys, values, 0, new EmptyResponseListener());
    }

    /**
     * Returns true if any of the names is in the stack, because once contains is true the else
     * branch keeps it true. For example, ("A","B") with only "B" stacked gives false and then
     * true. No names gives false.
     */
    public boolean containsActivity(String... activityNames) {
        boolean contains = false;
        for (String activityName : activityNames) {
            if (!contains && !getActivityStack().contains(activityName)) {
                contains = false;
            } else {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Copies only when the destination does not exist yet, and then returns TRUE. If the
     * destination already exists, nothing is copied and FALSE is returned. Channel errors are
     * printed, and both channels are closed in finally.
     */
    public Boolean copyFile(File source, File destination) throws IOException {
        if (!destination.exists()) {
            destination.createNewFile();
            FileChannel sourceChannel = null;
            FileChannel destinationChannel = null;
            try {
                sourceChannel = new FileInputStream(source).getChannel();
                destinationChannel = new FileOutputStream(destination).getChannel();
                destinationChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (destinationChannel != null) {
                    destinationChannel.close();
                }
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Non-cancelable consent dialog. Declining stores false and closes every activity in the task
     * through finishAffinity. Agreeing stores true and then asks for READ_PHONE_STATE.
     */
    public void doctorDataConsentRequestDialog(Activity activity) {
        String[] texts = {getResources().getString(R.string.consent_request),
                getResources().getString(R.string.consent_request_description),
                getResources().getString(R.string.dialog_Note_now), getResources().getString(R.string.agree_caps)};
        int[] colors = {AppUtils.getColor(this, R.color.app_label_color), AppUtils.getColor(this, R.color.app_label_color_secondary),
                AppUtils.getColor(this, R.color.app_dialog_label_color), AppUtils.getColor(this, R.color.popup_gray)};
        Dialog dialog = new FourViewDialog(this, texts, colors, new FourViewDialog.FourViewListener() {
            @Override
            public final void negativeClicked() {
                SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                editor.putBoolean("PATIENT_CONSENT_FOR_DATA_SHARING", false);
                editor.apply();
                BaseActivity.this.finishAffinity();
            }

            @Override
            public final void positiveClicked() {
                SharedPreferences.Editor editor = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
                editor.putBoolean("PATIENT_CONSENT_FOR_DATA_SHARING", true);
                editor.apply();
                BaseActivity.this.checkManifestPermition("android.permission.READ_PHONE_STATE");
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Subclass identifier. The notification check compares it with "VirtualPracticeDashboard",
     * ignoring case.
     */
    public abstract String getActivityId();

    public CustomActionBar getApplicationActionBar() {
        return actionBar;
    }

    public View getBaseLayout() {
        return baseLayout;
    }

    public final Boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }

    public int getInteger(int id) {
        return getResources().getInteger(id);
    }

    /**
     * Layout inflated in onCreate. It should contain a baseLayout view and the toolbar that
     * CustomActionBar looks for.
     */
    public abstract int getLayoutResourceId();

    public View getProgressViewLayout() {
        return progressViewLayout;
    }

    /**
     * Trimmed search text. It requires the action bar to have been fully set up.
     */
    public String getSearchText() {
        return actionBar.searchEditText.getText().toString().trim();
    }

    public SocketManager getSocket() {
        return AppController.getInstance().getSocketManager();
    }

    /**
     * Posts userId and userType EMPLOYEE to fetch the unread count when a user id is stored. On
     * success, a "value" field becomes the badge on this activity's action bar, and failures are
     * ignored.
     */
    public void getunreadCount(BaseActivity activity) {
        if (!AppPrefs.getUserId(activity).equals("")) {
            String[] keys = {"userId", "userType"};
            Object[] values = {AppPrefs.getUserId(activity), "EMPLOYEE"};
            String url = ApiEndpoints.unreadNotificationCount;
            for (int i = 0; i < 2; i++) {
                keys.toString();
                values.toString();
            }
            new ApiService(url, false, null).postJson(activity, keys, values, 1, new ApiService.ResponseCallback() {
                @Override
                public final void responseFailure(VolleyError error) {
                    Objects.toString(error);
                }

                @Override
                public final void responseSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        try {
                            if (AppUtils.hasKey(object, "value")) {
                                // The badge is set on this instance's actionBar, while the
                                // activity argument is passed along to setNotificationCount.
                                BaseActivity.this.actionBar.setNotificationCount(object.optString("value"), activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void hideInAppNotification(boolean hideInAppNotification) {
        this.hideInAppNotification = hideInAppNotification;
    }

    /**
     * Runs in onCreate after setContentView. It finds baseLayout, creates this screen's
     * FileDownloadManager and colors the status bar.
     */
    public void initBase() {
        baseLayout = findViewById(R.id.baseLayout);
        fileDownloadManager = new FileDownloadManager(this);
        setStatusBarColor(R.color.app_status_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any OK result that carries a "patient" extra is passed to updatePatientDetails.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // The extra must be a BaseModel, otherwise the cast throws. A missing extra simply
            // returns.
            BaseModel patient = (BaseModel) intent.getSerializableExtra("patient");
            if (patient == null) {
                return;
            }
            updatePatientDetails(patient);
        }
    }

    public void onApplicationEnterForeground() {
    }

    public abstract void onBackButtonCLick();

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so January arrives as 0 and is passed on as 1. Listeners
        // therefore receive 1-based months.
        dateSetListiner.onDateReceive(picker, year, month + 1, dayOfMonth);
    }

    /**
     * Pops the name stack after the platform teardown.
     */
    @Override
    public void onDestroy() {
        int analyticsMode = Analytics.mode;
        super.onDestroy();
        popActivityFromStack();
    }

    public abstract void onMenuItemButtnCalick();

    public abstract void onMenuMainButtonClick();

    @Override
    public void onNetworkChanged(boolean isConnected) {
    }

    /**
     * The Up button is routed to actionBar.onHomeClicked. action_settings is consumed without any
     * action, and other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId != R.id.action_settings) {
                return super.onOptionsItemSelected(item);
            }
            return true;
        }
        actionBar.onHomeClicked();
        return true;
    }

    /**
     * Opens the subscription-expired screen as a fresh task when the subscription status name
     * counts as expired and a token is stored. The permission check comes last in the condition,
     * so it is only asked for in that case, and the screen opens only if READ_PHONE_STATE is
     * already granted.
     */
    public void onOrganizationInfoCallComplete(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (AppUtils.hasKey(object, "serviceSubscription")) {
                JSONObject serviceSubscription = object.optJSONObject("serviceSubscription");
                if (serviceSubscription != null && AppUtils.hasKey(serviceSubscription, "serviceSubscriptionStatus")) {
                    JSONObject status = serviceSubscription.optJSONObject("serviceSubscriptionStatus");
                    if (status != null && AppUtils.hasKey(status, "name") && AppUtils.isSubscriptionExpired(status.optString("name"))
                            && AppPrefs.getUserAuthToken(this).length() != 0
                            && checkManifestPermition("android.permission.READ_PHONE_STATE")) {
                        Intent intent = new Intent(this, VPSubscriptionExpiredActivity.class);
                        intent.addFlags(32768);
                        intent.addFlags(268435456);
                        startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    public void onReceivingSocketMessage(String event, Object message) {
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    public abstract void onSearchButtonClick(String searchText);

    @Override
    public void onStart() {
        super.onStart();
        Objects.requireNonNull(AppController.getInstance());
    }

    /**
     * Forwards to the listener stored by showTimeDialog. That listener must be set first.
     */
    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        timeSetListiner.onTimeReceive(picker, hourOfDay, minute);
    }

    /**
     * Clears the stored session, then starts the login screen in a cleared new task with the
     * reason under the extra key "1", and finishes this activity.
     */
    public void postSignOut(int reason) {
        clearCache();
        Intent intent = new Intent(this, VirtualPracticeLogin.class);
        intent.putExtra("1", reason);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Copies a downloaded file into public Downloads. On API 29 and higher it inserts a MediaStore
     * entry and streams into it, returning that Uri. On earlier versions it copies the file
     * directly and returns null. An empty file name also returns null.
     */
    public Uri saveFile(Context context, String filePath) {
        String mimeType = AppUtils.getMimeType(filePath);
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        if (fileName.length() == 0) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            // The keys are MediaStore column names: MIME type, added time in seconds, taken time
            // in milliseconds, target folder, pending state and display name.
            values.put("mime_type", mimeType);
            values.put("date_added", System.currentTimeMillis() / 1000L);
            values.put("datetaken", System.currentTimeMillis());
            values.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
            values.put("is_pending", Boolean.TRUE);
            values.put("_display_name", fileName);
            Uri uri;
            // Only PDF MIME types get a MediaStore entry. Other types leave uri null and fall
            // through to return null without copying.
            if (mimeType.endsWith("pdf")) {
                uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            } else {
                uri = null;
            }
            if (uri != null) {
                try {
                    Uri fileUri = Uri.parse(filePath);
                    Uri providerUri = FileProvider.getUriForFile(context, "com.privonex.health.hp.provider", new File(fileUri.getPath()));
                    saveFileToStream(context.getContentResolver().openInputStream(providerUri),
                            context.getContentResolver().openOutputStream(uri));
                    // The entry stays pending during the write, so other apps do not see a partial
                    // file. It is marked complete only after the copy.
                    values.put("is_pending", Boolean.FALSE);
                    context.getContentResolver().update(uri, values, null, null);
                    return uri;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else {
            // Before API 29 the file is copied directly into the public Downloads folder, and an
            // existing file with the same name is left unchanged by copyFile.
            try {
                copyFile(new File(filePath),
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/"
                        + fileName));
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        }
        return null;
    }

    public abstract void searchBackClicked();

    public abstract void searchInitialClicked();

    /**
     * Missing trailing icons are padded with 0 and extras beyond four are ignored. For example,
     * (a, b) becomes a, b, 0, 0.
     */
    public void setActionBarIcons(Integer... icons) {
        int[] values = new int[4];
        for (int i = 0; i < 4; i++) {
            if (icons.length > i) {
                values[i] = icons[i];
            }
        }
        actionBar.setIcons(values[0], values[1], values[2], values[3]);
    }

    public abstract int setActionBarTitle();

    /**
     * Stores the completion listener before starting, because the download callback calls it
     * directly.
     */
    public void setFileDownloadListiner(String url, Activity activity, FileDownloadListener fileDownloadListiner) {
        this.fileDownloadListiner = fileDownloadListiner;
        startDownload(url);
    }

    /**
     * Lets a screen opt out of the inactivity sign-out in onResume.
     */
    public void setIgnoreSession(boolean ignoreSession) {
        this.ignoreSession = ignoreSession;
    }

    public void setMixPanelEntry(String[][] entries) {
    }

    /**
     * Refreshes the unread badge through getunreadCount.
     */
    public void setNotificationTrue(BaseActivity activity) {
        getunreadCount(activity);
    }

    /**
     * The listener used for camera and gallery after a permission result. The result handlers cast
     * it to CentralFileUploadView.
     */
    public void setOnFilePickListener(FilePickListener filePickListener) {
        this.filePickListener = filePickListener;
    }

    public final void setPeople(OrganizationSession profile) {
        Analytics.setPeople(profile);
    }

    public void setProgressViewLayout(View progressViewLayout) {
        this.progressViewLayout = progressViewLayout;
    }

    public void setSearchHint(String hint) {
        actionBar.searchHintView.setText(hint);
    }

    /**
     * The translucent flag is cleared so the solid color is not drawn over. Errors are printed,
     * and no other effect follows.
     */
    public void setStatusBarColor(int colorRes) {
        try {
            Window window = getWindow();
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtils.getColor(this, colorRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The watcher is added, not replaced, so each call adds another listener to the search field.
     */
    public void setTextWatchListenerForSearchText(TextWatcher watcher) {
        actionBar.searchEditText.addTextChangedListener(watcher);
    }

    public abstract int[] setToolBarIcons();

    /**
     * Variant with a minimum selectable date passed to DatePickerFragment.
     */
    public void showDateDialog(String date, Calendar calendar, long minDate, DateSetListener dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new DatePickerFragment(this, date, minDate, calendar).show(supportFragmentManager, "date_picker");
    }

    public void showDateDialog(String date, Calendar calendar, DateSetListener dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new DatePickerFragment(this, date, calendar).show(supportFragmentManager, "date_picker");
    }

    /**
     * Uses MinDatePickerFragment, with the same tag and listener handling as the other date
     * dialogs.
     */
    public void showDateDialogUpdated(DateSetListener dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new MinDatePickerFragment(this).show(supportFragmentManager, "date_picker");
    }

    /**
     * Anchored on baseLayout. It is skipped while hideInAppNotification is set.
     */
    public final void showInAppNotification(String message) {
        if (!hideInAppNotification) {
            Snackbar.make(baseLayout, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the listener read by onTimeSet and shows the time picker tagged "time_picker".
     */
    public void showTimeDialog(TimeSetListener timeSetListiner) {
        this.timeSetListiner = timeSetListiner;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new TimePickerFragment(this).show(supportFragmentManager, "time_picker");
    }

    /**
     * Does nothing when no auth token is stored. Otherwise it notifies the server and signs out
     * locally. Reason 401 adds clearToken=1 before the token.
     */
    public void signout(int reason) {
        if (!AppPrefs.getUserAuthToken(this).equals("")) {
            StringBuilder builder;
            String query;
            if (reason == 401) {
                builder = new StringBuilder();
                builder.append(ApiEndpoints.signout);
                query = "clearToken=1&token=";
            } else {
                builder = new StringBuilder();
                builder.append(ApiEndpoints.signout);
                query = "token=";
            }
            // The URL captures the token now, before postSignOut empties it from preferences.
            String url = builder.append(query).append(AppPrefs.getUserAuthToken(this)).toString();
            new ApiRequest(this, url, getProgressViewLayout()).get(false, 1, new ApiRequest.LiveResponseCallback() {
                @Override
                public final void responseFromCache(String response) {
                }

                @Override
                public final void responseFromLive(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("status")) {
                            object.optBoolean("status");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void responseFromLiveError(String response) {
                }
            });
            // Runs right after the request is queued, without waiting for the server reply.
            postSignOut(reason);
        }
    }

    public final void startTimer(AnalyticsEvents event) {
        int analyticsMode = Analytics.mode;
    }

    public final void stopTimer(AnalyticsEvents event) {
        int analyticsMode = Analytics.mode;
    }

    public final Analytics.AnalyticsEvent stopTimerWithProperties(AnalyticsEvents event) {
        return new Analytics.AnalyticsEvent(event);
    }

    public final void track(AnalyticsEvents event) {
        int analyticsMode = Analytics.mode;
    }

    public final Analytics.AnalyticsEvent trackWithProperties(AnalyticsEvents event) {
        return new Analytics.AnalyticsEvent(event);
    }

    public void updatePatientDetails(BaseModel patient) {
    }

    /**
     * Called from onRequestPermissionsResult when request code 1983 is fully granted.
     */
    public interface FileAttachmentListener {
        void onPermissionGranted();
    }

    public interface TimeSetListener {
        void onTimeReceive(TimePicker picker, int hourOfDay, int minute);
    }

    /**
     * month is 1-based here, because onDateSet adds one to the picker's value.
     */
    public interface DateSetListener {
        void onDateReceive(DatePicker picker, int year, int month, int dayOfMonth);
    }

    /**
     * Receives the local path of a completed download, before the copy into public Downloads.
     */
    public interface FileDownloadListener {
        void onFileDownloaded(String filePath);
    }
}
