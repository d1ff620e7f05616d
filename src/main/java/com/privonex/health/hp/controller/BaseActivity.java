/*
 * Abstract base for the app's activities. onCreate inflates the child's layout and pushes the
 * class name onto a static stack shared by all instances. It then finds the base layout, colours
 * the background and status bar, and builds the custom action bar, whose clicks are forwarded to
 * abstract hooks the child implements. Lifecycle callbacks report resume and pause to
 * AppController and the download manager, and onResume signs the user out when a stored session
 * time is older than the configured timeout. Sign-out sends a logout request, wipes stored
 * preferences through clearCache and restarts the task at the login screen. The class also hosts
 * shared helpers: permission checks, date and time pickers that report back through one stored
 * listener each, file download and copy into Downloads, analytics wrappers, and static calls that
 * load organization metadata and info into preferences.
 */
package com.privonex.health.hp.controller;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.appconstant.AppConstant;
import com.privonex.health.hp.appconstant.JSONConstant;
import com.privonex.health.hp.appconstant.PermissionsConstant;
import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import app.dialog.DatePickerDialog2;
import app.dialog.DatePickerFragment;
import app.dialog.MinDatePickerFragment;
import com.privonex.health.hp.dialog.MandatoryUpdateDialog;
import app.dialog.TimePickerFragment;
import com.privonex.health.hp.dialog.UserPermissionDialog;
import com.privonex.health.hp.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.home.service.LoginService;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import com.privonex.health.hp.managers.analytics.AnalyticsManager;
import com.privonex.health.hp.managers.analytics.model.People;
import com.privonex.health.hp.managers.download.FileDownloadManager;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.internet.InternetManager;
import com.privonex.health.hp.managers.internet.NetworkChangedBroadcastReceiver;
import com.privonex.health.hp.managers.notification.ClearNotificationBubbles;
import com.privonex.health.hp.managers.popup.PopupWindowManager;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.socket.SocketManager;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

import app.base.BaseModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Base activity for ALL application activity
 2. Set up default data like action bar, back button and so on
 3. Set up default declaration which are necessary for every activity
 */

public abstract class BaseActivity extends AppCompatActivity implements JSONConstant, AppConstant, TimePickerDialog.OnTimeSetListener,DatePickerDialog.OnDateSetListener, NetworkChangedBroadcastReceiver.NetworkChangeListener, LoginService.OrganizationInfoWithContextCallListener,PermissionsConstant {

    /**
     * Assigned in initBase from the view with id baseLayout, so it is null until then and stays
     * null when the child layout has no such view; setBg skips colouring in that case.
     */
    public View baseLayout; // base layout which contan whole application layout

    /**
     * Created anew in setUpActionBar during every onCreate; setActionBarTitle, setSearchHint and
     * the other action bar helpers call it directly, so they can only be used after onCreate has
     * run.
     */
    CustomActionBar actionBar; // customer action bar including of progress bar and more
    // customer action bar can be modify according to applciaiton need
    // its present of every activity
    protected int HELP_ICON = 0;

    /**
     * Set from the custom action bar's progress bar only when the layout contains that bar;
     * otherwise it stays null and getProgressViewLayout hands null to the network helpers.
     */
    View progressViewLayout; // progress bar of the action bar, shown while background calls run

    /**
     * Static, so a single value is shared by every activity instance rather than held per screen.
     */
    public static boolean isMenuOpened;
    /**
     * Toggled by subclasses through setIgnoreSession.
     */
    private boolean ignoreSession = false;
    /**
     * Static stack of simple class names, created lazily by getActivityStack. onCreate pushes and
     * onDestroy pops, so it follows live activities in creation order, but a pop always removes
     * the top entry whichever activity is being destroyed.
     */
    private static Stack<String> activityList;

    /**
     * Self reference set in onCreate; the download completion lambda in startDownload passes it to
     * saveFile as the Context.
     */
    BaseActivity baseActivity;
    /**
     * When true, showInAppNotification shows no snackbar; set through
     * hideInAppNotification(boolean).
     */
    private boolean hideInAppNotification;
    /**
     * Static copy of the last metadata response handled by callMetaData, shared across all
     * instances.
     */
    static String metaData;
    /**
     * Created lazily by showMandatoryUpdate and reused so a single update dialog exists per
     * activity; oninitNativeResponse dismisses it once the installed version passes the check.
     */
    private MandatoryUpdateDialog mandatoryUpdateDialog;
    /**
     * Timeout in milliseconds, read once in onCreate; onResume divides it by 60000 to compare
     * whole minutes.
     */
    private long SESSION_TIMEOUT;

    /**
     * Sets up the layout, background, action bar and activity stack entry
     * shared by every child activity.
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView and every other setup step, as the framework requires.
        super.onCreate(savedInstanceState);
        // Read once per creation, so a changed timeout preference only takes effect for this
        // activity after it is recreated.
        SESSION_TIMEOUT = AppPreference.getAppSessionTimeoutInMilli(BaseActivity.this);
        // The layout has to be inflated before initBase and setUpActionBar, because both look up
        // views from it by id.
        setContentView(getLayoutResourceId()); // its the layout file given by child class
        baseActivity = this;
        Log.e("LOG", "Activity ID " + getActivityId());
        Log.v("LOG", "Activity Class " + getClass().getSimpleName());
        // Two live instances of the same class push the same name twice, so containsActivity keeps
        // reporting that name until both have been destroyed.
        addActivityToStack(getClass().getSimpleName());



        // Finds baseLayout and creates the download manager. It must come before hideSoftKey and
        // setBg, which both use baseLayout.
        initBase();

        hideSoftKey();
        setBg();
        // Runs last so the child's setToolBarIcons and setActionBarTitle are called against a
        // fully inflated layout.
        setUpActionBar(); // initialize customer action bar

    }

    /**
     * Loads the organization metadata and stores the clinic offering availability.
     * @param ExisingorganizationUuid organization uuid used when none is stored in preferences
     * @param baseActivity activity used for preferences and the progress view
     */
    public static void callMetaData(String ExisingorganizationUuid, BaseActivity baseActivity){
        // Uses the stored organization uuid when it is non-empty and falls back to the argument
        // otherwise. For example, with nothing stored and "abc" passed, the URL is GET_METADATA +
        // "abc?fields=..." and requests all the listed sections in one call.
        String URL_METADATA = ApiConstant.GET_METADATA +
                (!AppPreference.getOrganizationUuid(baseActivity).isEmpty() ? AppPreference.getOrganizationUuid(baseActivity) : ExisingorganizationUuid) +
                "?fields=organization-details,branches,departments,employees,subscription-info,question-config,tax-rates,roles,service-offerings,service-configs,branding-config,organization-date-time,offering-availability";

        // The progress view comes from the given activity and is null when that activity's layout
        // has no custom action bar.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, URL_METADATA, false, baseActivity.getProgressViewLayout());
        Log.v("LOG", "URL_METADATA" + URL_METADATA);

        // Cached and live responses both go through getValue, so the same parsing runs for either.
        // Live errors are ignored and the stored values keep whatever they held before.
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                getValue(response);
            }

            @Override
            public void responseFromLive(String response) {
                getValue(response);
                Log.v("LOG", "responseFromLive_METADATA" + response);
            }

            @Override
            public void responseFromLiveError(String error) {

            }

            // The raw response is stored in the static field and in preferences before any
            // parsing, so it is kept even when offeringAvailability or one of its keys is missing.
            // A missing key throws inside the try, the exception is swallowed, and the stored
            // offering-clinic value is left unchanged.
            private void getValue(String response) {
                metaData = response;
                AppPreference.setMetadataForReactFilter(metaData,baseActivity);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject offeringAvailability = jsonObject.getJSONObject("offeringAvailability");
                    JSONObject physical_consultation = offeringAvailability.getJSONObject("PHYSICAL_CONSULTATION");
                    JSONObject video_consultation = offeringAvailability.getJSONObject("VIDEO_CONSULTATION");
                    // getString coerces a JSON boolean to its text, so setofferingClinic receives
                    // "true" or "false" as a string.
                    String physical = physical_consultation.getString("enabled");
                    String video = video_consultation.getString("enabled");
                    AppPreference.setofferingClinic(physical, baseActivity);
                    Log.v(AppPreference.getofferingClinic(baseActivity)+"",
                            " 88888888");
                }catch (Exception e){

                }
            }
        });
    }
    /**
     * Creates the stack on first use, so push, pop and contains never see null.
     */
    private static Stack<String> getActivityStack() {
        if (activityList == null) {
            activityList = new Stack<>();
        }

        return activityList;
    }

    private void addActivityToStack(String stackEntry) {
        getActivityStack().push(stackEntry);
    }

    /**
     * The empty check means a destroy after clearActivityStack does nothing instead of throwing
     * EmptyStackException.
     */
    private void popActivityFromStack() {
        if (!getActivityStack().isEmpty()) {
            getActivityStack().pop();
        }
    }

    /**
     * Returns true if any of the given names is on the stack and stops at the first hit. For
     * example, with stack [Home, Login] and arguments ("Settings", "Login"), the first check is
     * false and the second is true. With no arguments it returns false. In the first branch
     * isContains is always false, so the expression at the next line reduces to
     * contains(eachActivity).
     */
    public boolean containsActivity(String... activityArray) {
        boolean isContains = false;
        for (String eachActivity : activityArray) {
            if (!isContains) {
                isContains = !(!isContains && !getActivityStack().contains(eachActivity));
            } else {
                break;
            }
        }
        return isContains;
    }

    /**
     * Empties the shared stack for every activity. Later onDestroy pops then find it empty and do
     * nothing.
     */
    public void clearActivityStack() {
        getActivityStack().clear();
    }

    /**
     * Only request code 6000 is handled, which is the code checkManifestPermition uses. A grant is
     * only logged, so the caller must check the permission again before relying on it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 6000: {
                // The length check is needed because the platform may deliver an empty result
                // array when the request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("LOG", "29Sep2016 MY_PERMISSIONS_REQUEST_READ_PHONE_STATE");
                }
                return;
            }
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it either shows the
     * app's rationale dialog, when the system says a rationale should be shown, or opens the
     * system prompt with code 6000, and returns false. Either way the caller must try again after
     * the user acts.
     */
    public boolean checkManifestPermition(String manifestPermi) {
        int permissionCheck = ContextCompat.checkSelfPermission(this, manifestPermi);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.v("LOG", "29Sep2016  PERMISSION NOT GRANTED");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, manifestPermi)) {
                showVerifyPermissionDialog(manifestPermi);
                Log.v("LOG", "29Sep2016  SHOW APP DIALOG");
            } else {
                Log.v("LOG", "29Sep2016  SHOW OS DIALOG");
                ActivityCompat.requestPermissions(this, new String[]{manifestPermi},
                        6000);
            }
            return false;
        } else {
            Log.v("LOG", "29Sep2016  PERMISSION_GRANTED ");
            return true;

        }
    }

    /**
     * The positive button opens this app's system settings page with request code 6002; the
     * negative button does nothing. The settings result reaches onActivityResult, which only acts
     * when a "patient" extra is present.
     */
    private void showVerifyPermissionDialog(final String manifestPermision) {
        UserPermissionDialog dialog = new UserPermissionDialog(this, manifestPermision, new UserPermissionDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 6002);

            }

            @Override
            public void negativeClicked() {

            }
        });
        // A transparent window background keeps the platform's default dialog frame from being
        // drawn behind the dialog's own layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Passes the notification key to ClearNotificationBubbles, which performs the clearing call.
     */
    public void clearUserUnreadNotificationBubbleCount(String notificationFoR) {
        new ClearNotificationBubbles(this).callNotificationClearApi(notificationFoR);
    }

    /**
     * Request code 1902 adds clearToken=1 to the logout URL; any other code sends only the token.
     * The token is read into the URL here, before postSignOut runs clearCache and blanks it.
     */
    public void signout(int requestcode) {
        Log.v("30 oct 2019", requestcode + "");
        String Url;
        if (requestcode == 1902)
            Url = ApiConstant.VP_LOG_OUT + "clearToken=1&token=" + AppPreference.getAuthToken(BaseActivity.this);
        else
            Url = ApiConstant.VP_LOG_OUT + "token=" + AppPreference.getAuthToken(BaseActivity.this);

        // Uses this activity's progress view, which may be null (see the field).
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, Url, false, getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + successResponse);

            }

            @Override
            public void responseFromLive(String successResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + successResponse);
                // Only live responses are parsed; a cached response is just logged.
                parseApiLogOutResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                Log.v("LOG", "23Jan2015 responseFromLive " + errorResponse);
            }


            private void parseApiLogOutResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = false;
                    if (jsonObject.has("status")) {
                        status = jsonObject.optBoolean("status");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
        // Called right after the request is queued rather than from a callback, so local sign-out
        // proceeds whether the server replies, fails or never answers.
        postSignOut(requestcode);

    }

    /**
     * Clears stored user data and closes the socket, then starts VirtualPracticeLogin with the
     * request code under the extra key "1". CLEAR_TASK together with NEW_TASK removes every
     * activity in the task, so Back cannot return to a signed-in screen. Subclasses may override
     * it to change this step.
     */
    protected void postSignOut(int requestcode) {
        clearCache();

        Intent logOutIntent = new Intent(BaseActivity.this, VirtualPracticeLogin.class);
        logOutIntent.putExtra("1", requestcode);
        logOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logOutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(logOutIntent);
        finish();


    }

    /**
     * Subclasses overriding this must call super, or baseLayout and fileDownloadManager stay null.
     * onResume and onPause check the manager for null, but startDownload does not.
     */
    protected void initBase() {
        baseLayout = (findViewById(R.id.baseLayout));
        fileDownloadManager = new FileDownloadManager(this);
        setStatusBarColor(R.color.app_status_bar);

    }


    /**
     * Only on API 21 and above. The translucent flag is cleared and the
     * draws-system-bar-backgrounds flag added because setStatusBarColor has no effect without
     * them. Any exception is printed and the colour is left as it was.
     */
    protected void setStatusBarColor(int colorId) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Utils.getColor(this, colorId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the title from a String; setUpActionBar instead passes the child's int resource.
     */
    public void setActionBarTitle(String title) {
        actionBar.setActionBarTitle(title);

    }

    public void setSearchHint(String title) {

        actionBar.setSearchHint(title);
    }

    /**
     * Stores the child's icon array. setUpActionBar then reads exactly indexes 0 to 3, so the
     * array must hold at least four entries.
     */
    private void setToolBarButton() {


        // icons for menu button.
        _ToolIcons = setToolBarIcons(); // abstract method implemented by child
    }

    /**
     * Fetches the unread count for the given activity's employee and shows the result on this
     * activity's action bar.
     */
    public void setNotificationTrue(BaseActivity baseActivity) {
        getunreadCount(baseActivity);

    }

    /**
     * Pads the icons to exactly four: missing entries become 0 and extra ones are dropped. For
     * example, setActionBarIcons(a, b) sets a, b, 0, 0.
     */
    protected void setActionBarIcons(Integer... _icons) {
        int[] __icons = new int[4];
        for (int i = 0; i < 4; ++i) {
            if (_icons.length > i) {
                __icons[i] = _icons[i];
            }
        }

        this.actionBar.setIcons(__icons[0], __icons[1], __icons[2], __icons[3]);
    }

    /**
     * Hands the watcher to the custom action bar's search field.
     */
    protected void setTextWatchListenerForSearchText(TextWatcher textWatcher) {
        this.actionBar.setTextWatcher(textWatcher);

    }

    /**
     * Returns the current text of the action bar's search field.
     */
    protected String getSearchText() {
        String searchText = actionBar.getSearchText();
        return searchText;

    }

    /**
     * Exposes the custom action bar so subclasses can call its other methods.
     */
    protected CustomActionBar getApplicationActionBar() {
        return actionBar;
    }


    // custom action bar.
    private void setUpActionBar() {
        // getActionBar returns null when the layout has no custom bar. The early return then
        // leaves _ToolIcons unset, progressViewLayout null and no click listeners attached.
        actionBar = new CustomActionBar(BaseActivity.this);

        // nothing more to set up when the layout has no custom action bar
        if (actionBar.getActionBar() == null) {
            return;
        }

        // Must come before setIcons, because this call is what fills _ToolIcons.
        setToolBarButton();


        // Reads the four indexes directly, so a child array shorter than four throws
        // ArrayIndexOutOfBoundsException here.
        actionBar.setIcons(_ToolIcons[0],
                _ToolIcons[1],
                _ToolIcons[2],
                _ToolIcons[3]);

        // The child's setActionBarTitle() returns an int resource id, which goes to the action
        // bar's own setter rather than the String overload in this class.
        actionBar.setActionBarTitle(setActionBarTitle());
        // The bar's progress bar becomes the shared progress view that network helpers such as
        // callMetaData and signout receive.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        // Each click is forwarded to the matching abstract hook, so the child handles it without
        // CustomActionBar knowing the subclass.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                BaseActivity.this.onBackButtonCLick();
            }

            @Override
            public void onSearchButtonClick(String currentText) {
                BaseActivity.this.onSearchButtonClick(currentText);
            }

            @Override
            public void onMenuItemButtnCalick() {
                BaseActivity.this.onMenuItemButtnCalick();
            }

            @Override
            public void onMenuMainButtonClick() {
                BaseActivity.this.onMenuMainButtonClick();
            }
        });

        // The search open and close events are forwarded the same way, to searchInitialClicked and
        // searchBackClicked.
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {
                BaseActivity.this.searchInitialClicked();
            }

            @Override
            public void searchBackClicked() {
                BaseActivity.this.searchBackClicked();
            }
        });

    }


    // abstract declaration of all customer action bar button.
    // child can be set action accordingly
    protected abstract void onMenuMainButtonClick();

    /**
     * Called when the custom bar's back button is tapped; the child decides whether to finish or
     * navigate elsewhere.
     */
    protected abstract void onBackButtonCLick();

    /**
     * Receives the search field's text as it was at the moment of the click.
     */
    protected abstract void onSearchButtonClick(String currentText);

    /**
     * Called for the bar's menu item button.
     */
    protected abstract void onMenuItemButtnCalick();

    /**
     * Called when the search mode is opened from the bar.
     */
    protected abstract void searchInitialClicked();

    /**
     * Called when the search mode is closed from the bar.
     */
    protected abstract void searchBackClicked();

    // icons for menu button.
    protected abstract int[] setToolBarIcons();

    // title for action bar
    protected abstract int setActionBarTitle();

    // customer action bar icon.
    // order is very much important
    int[] _ToolIcons;


    /**
     * Home/Up is handed to the custom action bar and the settings item is consumed with no action.
     * Every other item goes to the framework.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch(id){
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Returning true marks the event as handled, so the framework takes no further Up
                // action.
                actionBar.onHomeButtonClicked();
                return true;

            case R.id.action_settings:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // android resource layout id.
    protected abstract int getLayoutResourceId();

    // unique id for every activity
    protected abstract String getActivityId();


    /**
     * Colours the base layout only when it was found.
     */
    private void setBg() {
        if (baseLayout != null)
            baseLayout.setBackgroundColor(Utils.getColor(this, R.color.app_bg_2));
    }

    /**
     * May return null when the layout has no custom action bar.
     */
    public View getProgressViewLayout() {
        return progressViewLayout;
    }

    public void setProgressViewLayout(View progressViewLayout) {
        this.progressViewLayout = progressViewLayout;
    }


    /**
     * Each activity's onStart asks AppController whether the app was in the background. If so, it
     * reports the return to the foreground and then runs this activity's hook.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AppController.getInstance().getWasInBackground()) {
            AppController.getInstance().onApplicationEnteringForeground();
            onApplicationEnterForeground();
        }

    }
    /**
     * Empty hook that subclasses override to react when the app comes back to the foreground.
     */
    protected void onApplicationEnterForeground() {

    }


    /**
     * Stores the flag in ignoreSession.
     */
    protected void setIgnoreSession(boolean isChecked){
        this.ignoreSession = isChecked;
    }

    @Override
    protected void onResume() {
        // AppController is told first, then the download manager is resumed when it exists, and
        // the session check runs last.
        super.onResume();
        Log.v("LOG", "BaseActivity onResume ");
        AppController.activityResumed();

        if (fileDownloadManager != null)
            fileDownloadManager.activityOnResume();

        try {
            // Runs only when "remember session" is off and a session time was stored (a value of 0
            // means none). The difference is in minutes and is compared with the configured session
            // timeout. For example, with a 30-minute timeout, a stored time 45 minutes ago gives
            // diff 45, which is more than 30, so the user is signed out with code 1899. In
            // both branches the stored time is reset to 0, so this check runs once per stored
            // time.
            if(!AppPreference.getAppRememberSession(this) && AppPreference.getsessionTime(this) != 0){
                // The value is in epoch milliseconds, the same unit as the stored session time.
                long currentTimeInSec = Calendar.getInstance().getTimeInMillis();
                long sessionTime = AppPreference.getsessionTime(this);
                // Integer division truncates to whole minutes. With a 30-minute timeout, 30
                // minutes 50 seconds gives diff 30, which is not above 30, so the session is kept
                // and only the stored time is reset.
                long diff = (currentTimeInSec - sessionTime) / (60 * 1000);
                System.out.println(diff+" 2420192222");
                if(diff  > SESSION_TIMEOUT / (60 * 1000)){
                    // signout runs postSignOut, which finishes this activity, yet the stored time
                    // is still reset on the next line. Any exception in this block is swallowed.
                    signout(1899);
                    AppPreference.setsessionTime(0L, this);
                }else {
                    AppPreference.setsessionTime(0L, this);


                }
            }


        } catch (Exception e){

        }
    }

    /**
     * final so subclasses cannot change it. It records the logout event first, then resets each
     * stored value to an empty string or its default, and closes the socket last.
     */
    public final void clearCache() {

        track(AnalyticsEvents.EVENT_LOGOUT);

        AppPreference.setUserFullName("", BaseActivity.this);
        AppPreference.setUserName("", BaseActivity.this);
        AppPreference.setAuthToken("", BaseActivity.this);
        AppPreference.setOrganisationID("", BaseActivity.this);
        AppPreference.setTempOrganisationID(BaseActivity.this, "");
        AppPreference.setUserUnitSettings("", BaseActivity.this);
        // Reset to a JSON object with every counter at 0 rather than to an empty string.
        AppPreference.setNotificationJSON("{\"module\":\"notification\",\"healthNetworkCount\":0,\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0}", BaseActivity.this);

        AppPreference.setHealthJournalTextCache("", this);
        AppPreference.setAskQuestionTextCache("", this);
        AppPreference.setAskCenterQuestionTextCache("", this);
        AppPreference.setLoginInfo("", this);
        AppPreference.setOrganizationInfo("", this);
        // Turns remember-session off so the next login starts from the default.
        AppPreference.setAppRememberSession(false, this);


        // clear tracket cache data
        String[] trackerForClear = {"Blood Sugar", "Temperature", "Waist Measurement", "Weight", "Height"};

        // The names must match the keys used when the tracker text was cached; each one is
        // overwritten with an empty string.
        for (String tracker : trackerForClear) {
            AppPreference.setSingleFieldTrackerEntryTextCache("",
                    this,
                    tracker);
        }


        // Set Clear appointment filter field
        AppPreference.setSelectionTypeAppointmentFilter("0", this);
        // The appointment filter fields are restored to the same values they start with, including
        // "0", "-1" and "true".
        AppPreference.setAppointmentSelectStringAppointmentFilter("0", this);
        AppPreference.setAppointmentShowMineFilter(false, this);
        AppPreference.setConsultationIdAppointmentFilter("", this);
        AppPreference.setPracticeLocationAppointmentFilter("", this);
        AppPreference.setDepartmentAppointmentFilter("", this);
        AppPreference.setHealthcareProviderAppointmentFilter("", this);
        AppPreference.setServiceSelectionAppointmentFilter("", this);
        AppPreference.setFilterCategories("", this);
        AppPreference.setFilterDateYear("-1", this);
        AppPreference.setFilterDateMonth("-1", this);
        AppPreference.setEnabledStatusOnly("true", this);
        AppPreference.setisAdminApproved("0", this);


        // Set clear appointment log filter field
        AppPreference.setLogConsultationFilterDoctorID("", this);
        AppPreference.setLogConsultationFilterDoctorName("", this);
        AppPreference.setLogConsultationFilterConsultationID("", this);
        AppPreference.setLogConsultationFilterConsultationName("", this);
        AppPreference.setLogConsultationFilterConsultationTypeID("-1", this);
        AppPreference.setLogConsultationFilterDateRangeID("-1", this);

        // Mirrors the log filter block above for the Main-prefixed keys, with the same reset
        // values.
        AppPreference.setMainLogConsultationFilterDoctorID("", this);
        AppPreference.setMainLogConsultationFilterDoctorName("", this);
        AppPreference.setMainLogConsultationFilterConsultationID("", this);
        AppPreference.setMainLogConsultationFilterConsultationName("", this);
        AppPreference.setMainLogConsultationFilterConsultationTypeID("-1", this);
        AppPreference.setMainLogConsultationFilterDateRangeID("-1", this);

        AppPreference.setPHRNotificationBubbleJson("", this);
        AppPreference.setUserId("", this);
        AppPreference.setSocketToken("", this);
        AppPreference.setselectedEmployeeName("", this);
        AppPreference.setAppointmentStatusAppointmentFilter("", this);
        AppPreference.setEmployeeUuID("", this);
        AppPreference.setLabOrganizationId("", this);
        // The stored base URLs are emptied along with the rest of the user data.
        AppPreference.setAPP_BASE_URL("", this);
        AppPreference.setAPP_CC_URL("", this);
        AppPreference.setAPP_OPERATIONS_URL("", this);


        // Closes the socket held by AppController, which is shared by every activity.
        getSocket().close();


    }

    private void hideSoftKey() {
        // Registers keyboard hiding on taps on the base layout.
        Utils.hideSoftKeyboardOnClick(baseLayout, this);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: AppController is told the activity paused, and downloads are paused
        // when a manager exists.
        super.onPause();
        AppController.activityPaused();

        if (fileDownloadManager != null)
            fileDownloadManager.activityOnPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Flushes queued analytics before the activity goes away. The stack entry is popped after
        // super.onDestroy.
        AnalyticsManager.flush();
        super.onDestroy();
        popActivityFromStack();
    }

    /**
     * A new PopupWindowManager is created on each call, showing the text next to the anchor view.
     */
    public void showSingleTextPopup(String popText, PopupWindowManager.POP_UP_POSITION position, View anchor) {
        PopupWindowManager popupWindowManager;
        popupWindowManager = new PopupWindowManager(this);
        popupWindowManager.showSingleTextPopup(popText, position, anchor);
    }


    /**
     * Set by setFileDownloadListiner; startDownload's completion callback invokes it, so it must
     * be set before startDownload is called.
     */
    FileDownloadListiner fileDownloadListiner;
    /**
     * Created in initBase and paused or resumed with the activity.
     */
    FileDownloadManager fileDownloadManager;

    /**
     * Receives the local path of the finished download.
     */
    public interface FileDownloadListiner {

        void downLoadCompleted(String filePath);
    }

    /**
     * A single listener is kept per activity, so a second call replaces the first listener before
     * its download finishes.
     */
    public void setFileDownloadListiner(String fileURL, Activity activity, FileDownloadListiner fileDownloadListiner) {
        Log.v("LOG", "17Jan2015 file setFileDownloadListiner");
        this.fileDownloadListiner = fileDownloadListiner;
        startDownload(fileURL);
    }

    /**
     * @param fileURL For any file downloading,pass the file path
     */
    public void startDownload(String fileURL) {
        Log.v("LOG", "17Jan2015 file startDownload");
        // On completion the listener is told first, then saveFile copies the file into the public
        // Downloads folder, with baseActivity as the Context.
        fileDownloadManager.downLoadFie(fileURL, filePath -> {
            fileDownloadListiner.downLoadCompleted(filePath);
            saveFile(baseActivity,filePath);
        });
    }


    /**
     * On Android Q and above the file goes through MediaStore and the new Uri is returned on
     * success. Below Q it is copied directly and the method returns null even when the copy works.
     * A path that ends in "/" gives an empty name and returns null at once.
     */
    public Uri saveFile(Context context, String sourceFilePath) {
        String mimeType = Utils.getMimeType(sourceFilePath);
        // lastIndexOf gives -1 when there is no slash, so the +1 makes the whole string the name.
        // For example, "files/report.pdf" becomes "report.pdf".
        String fileName = sourceFilePath.substring( sourceFilePath.lastIndexOf( "/" ) + 1 );
        if (fileName.length() == 0) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // MediaStore expects DATE_ADDED in seconds, hence the division by 1000, while
            // DATE_TAKEN is in milliseconds.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            // IS_PENDING true keeps the new entry hidden from other apps until the copy is done;
            // it is cleared after writing.
            values.put(MediaStore.MediaColumns.IS_PENDING, true);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

            Uri uri = null;
            // Only MIME types ending in "pdf" are inserted. For any other type uri stays null and
            // the method returns null without writing anything.
            if (mimeType.endsWith("pdf")) {
                uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            }
            if (uri != null) {
                try {
                    Uri uri1 = Uri.parse(sourceFilePath);
                    // The source path is wrapped in a FileProvider Uri so the content resolver can
                    // open it. A path outside the provider's configured folders throws, which the
                    // catch below prints.
                    Uri mPhotoURI = FileProvider.getUriForFile(context, "com.privonex.health.hp.provider", new File( uri1.getPath() ) );

                    // saveFileToStream closes both streams itself.
                    saveFileToStream(context.getContentResolver().openInputStream(mPhotoURI), context.getContentResolver().openOutputStream(uri));
                    // The same ContentValues are reused with IS_PENDING set to false to publish
                    // the finished file.
                    values.put(MediaStore.MediaColumns.IS_PENDING, false);
                    context.getContentResolver().update(uri, values, null, null);
                    return uri;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                // Writes straight into the public Downloads folder. copyFile returns false without
                // writing when a file with that name already exists there.
                Boolean fileCreate = copyFile(new File(sourceFilePath), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName));
                Log.v("LOG", "29Jan2016 fileCreate " + fileCreate);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("LOG", e.getMessage());
            }
        }
        return null;
    }

    /**
     * try-with-resources closes both streams in every case. Data moves in 4096-byte chunks until
     * read returns -1; for example, 10000 bytes go as 4096, 4096 and 1808. Errors while writing
     * are caught and printed, while an error closing the input propagates as IOException.
     */
    private void saveFileToStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        try (InputStream input = inputStream) {
            try (OutputStream output = outputStream) {
                byte[] buff = new byte[4096];
                int read = 0;
                while ((read = input.read(buff)) != -1) {
                    output.write(buff, 0, read);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never overwrites: returns false when the destination exists. Otherwise it creates the file
     * and copies with channels. A true result means the destination was created, since exceptions
     * during the transfer are caught and the method still returns true.
     */
    public Boolean copyFile(File src, File dst) throws IOException {

        if (dst.exists()) {
            return false;
        } else {
            dst.createNewFile();
            FileChannel in = null;
            FileChannel out = null;
            try {
                in = new FileInputStream(src).getChannel();
                out = new FileOutputStream(dst).getChannel();
                // A single transferFrom call copies from position 0 for the source's full size.
                out.transferFrom(in, 0, in.size());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both channels are closed in finally, each only if it was opened.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            return true;
        }
    }

    /**
     * Every date dialog method stores its listener in the shared dateSetListiner and shows a
     * fragment tagged "date_picker". The fragment reports back through onDateSet, so the listener
     * from the most recent call is the one that receives the date.
     */
    public void showDateDialog(DateSetListiner dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both optional arguments are null, so the picker opens with the fragment's own defaults.
        DatePickerFragment datePickerFragment = new DatePickerFragment(this, null, null);
        datePickerFragment.show(fragmentManager, "date_picker");
    }
    /**
     * Same flow as showDateDialog, but using MinDatePickerFragment.
     */
    public void showDateDialogUpdated(DateSetListiner dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager fragmentManager = getSupportFragmentManager();
        MinDatePickerFragment datePickerFragment = new MinDatePickerFragment(this);
        datePickerFragment.show(fragmentManager, "date_picker");
    }

    /**
     * Passes the selected date text as the second constructor argument, so the picker opens on
     * that date.
     */
    public void showDateDialog(String selectedDate, DateSetListiner dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager fragmentManager = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment(this, selectedDate, null);
        datePickerFragment.show(fragmentManager, "date_picker");
    }

    /**
     * Passes a title and a Calendar into the fragment.
     */
    public void showDateDialog(String title, Calendar calendar, DateSetListiner dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager fragmentManager = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment(this, title, calendar);
        datePickerFragment.show(fragmentManager, "date_picker");
    }
    /**
     * The chosen date goes straight into the field instead of through dateSetListiner. A future
     * stamp clears the field and shows the future-date error. Otherwise the stamp, in dd-MM-yyyy
     * form, is reformatted with the dd MMM yyyy pattern before being shown.
     */
    public void DateCustomDialog(Activity activity,FloatingEditTextExt floatingEditTextExt) {
        DatePickerDialog2 userPermissionDialog = new DatePickerDialog2(activity, new DatePickerDialog2.DateSaveListener() {
            @Override
            public void saveClicked(String date,String imeStamp) {
                // Date validation. cant add future date as date_of_birth
                if (Utils.checkIsFutureDate(imeStamp, "dd-MM-yyyy")){
                    floatingEditTextExt.setText("");
                    floatingEditTextExt.setValidateResult(false, getString(R.string.error_text_future_date));
                } else {
                    String dateOfBirth = Utils.formatDate(imeStamp, "dd MMM yyyy", "dd-MM-yyyy");
                    floatingEditTextExt.setText(dateOfBirth);
                }


            }
        });
        // The transparent background lets the dialog's own layout define its shape.
        userPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userPermissionDialog.show();





    }


    /**
     * Passes "ALL", the calendar's millis and the calendar itself. calendarMin must not be null,
     * because getTimeInMillis is called on it.
     */
    public void showDateDialog(Calendar calendarMin, DateSetListiner dateSetListiner) {
        this.dateSetListiner = dateSetListiner;
        FragmentManager fragmentManager = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment(this, "ALL", calendarMin.getTimeInMillis(), calendarMin);
        datePickerFragment.show(fragmentManager, "date_picker");

    }

    /**
     * Shared by every date dialog method; the last one called owns it.
     */
    DateSetListiner dateSetListiner;

    /**
     * DatePicker months run from 0 to 11, so +1 hands listeners 1 to 12; for example, picker month
     * 0 becomes 1 for January. A date dialog must have set the listener first.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        dateSetListiner.onDateReceive(datePicker, year, month + 1, day);

    }

    /**
     * The month arrives already in the range 1 to 12.
     */
    public interface DateSetListiner {
        void onDateReceive(DatePicker datePicker, int year, int month, int day);
    }

    /**
     * Stores the listener and shows a TimePickerFragment that reports back through onTimeSet.
     */
    public void showTimeDialog(TimeSetListiner timeSetListiner) {
        this.timeSetListiner = timeSetListiner;
        FragmentManager fragmentManager = getSupportFragmentManager();
        TimePickerFragment timePickerFragment = new TimePickerFragment(this);
        timePickerFragment.show(fragmentManager, "time_picker");

    }

    /**
     * Shared by time dialogs; the last showTimeDialog call owns it.
     */
    TimeSetListiner timeSetListiner;

    /**
     * Hour and minute are passed on unchanged, with the hour in 24-hour form.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int min) {
        timeSetListiner.onTimeReceive(timePicker, hourOfDay, min);

    }

    /**
     * For any request code, a RESULT_OK carrying a "patient" extra is cast to BaseModel and passed
     * to updatePatientDetails. Missing data or a missing extra returns early, and an extra of
     * another Serializable type would fail the cast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            BaseModel baseModel = (BaseModel) data.getSerializableExtra("patient");
            if (baseModel == null) return;
            updatePatientDetails(baseModel);
        }
    }
    /**
     * For updating selected family details
     **/
    protected void updatePatientDetails(BaseModel baseModel) {

    }
    /**
     * Callback for showTimeDialog, receiving the hour of day and the minute.
     */
    public interface TimeSetListiner {
        void onTimeReceive(TimePicker timePicker, int hourOfDay, int mi);
    }

    /**
     * Records the event with no properties.
     */
    protected final void track(AnalyticsEvents event) {
        AnalyticsManager.track(event, null);
    }



    /**
     * Returns a new EventBuilder for the event, for the caller to add properties to.
     */
    public final AnalyticsManager.EventBuilder trackWithProperties(AnalyticsEvents event) {
        return new AnalyticsManager.EventBuilder(event);
    }


    /**
     * Starts the timer for the event; stopTimer with the same event closes it.
     */
    protected final void startTimer(AnalyticsEvents event) {
        AnalyticsManager.startTimer(event);
    }

    /**
     * Stops the event's timer with no properties.
     */
    protected final void stopTimer(AnalyticsEvents event) {
        AnalyticsManager.stopTimer(event, null);
    }

    /**
     * Only builds an EventBuilder and does not call AnalyticsManager.stopTimer itself.
     */
    public final AnalyticsManager.EventBuilder stopTimerWithProperties(AnalyticsEvents event) {
        return new AnalyticsManager.EventBuilder(event);
    }

    /**
     * Passes the user profile to AnalyticsManager.
     */
    protected final void setPeople(People people) {
        AnalyticsManager.setPeople(people);
    }


    /**
     * Shows a long snackbar on baseLayout unless hideInAppNotification(true) was called.
     */
    public final void showInAppNotification(String message) {
        if (!hideInAppNotification)
            Snackbar.make(baseLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Sets the flag that showInAppNotification reads.
     */
    protected void hideInAppNotification(boolean hideInAppNotification) {
        this.hideInAppNotification = hideInAppNotification;
    }

    /**
     * Default handling only logs the new state; subclasses override it to react.
     */
    @Override
    public void onNetworkChanged(boolean isConnectedOrConnecting) {
        Log.d("Baseactivity", "onNetworkChanged isConnectedOrConnecting=" + isConnectedOrConnecting);
    }


    /**
     * Returns the socket held by the application singleton, which is shared by all activities and
     * closed by clearCache.
     */
    protected SocketManager getSocket() {
        return AppController.getInstance().getSocket();
    }

    /**
     * Empty hook that subclasses override to handle socket messages.
     */
    public void onReceivingSocketMessage(String channel, Object args) {

    }

    /**
     * Reads a boolean resource by id.
     */
    public final Boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }

    /**
     * Reads an integer resource by id.
     */
    public int getInteger(int id) {
        return getResources().getInteger(id);
    }


    /**
     * Follows serviceSubscription, then serviceSubscriptionStatus, then name. When
     * Utils.restrictVP accepts that name and a token is stored, the user is sent to
     * VPSubscriptionExpiredActivity on a cleared task. Any missing level simply stops the walk,
     * and JSON errors are ignored.
     */
    @Override
    public void onOrganizationInfoCallComplete(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (Utils.checkHasOrNull(jsonObject, "serviceSubscription")) {
                JSONObject serviceSubscriptionObj = jsonObject.optJSONObject("serviceSubscription");
                if (serviceSubscriptionObj != null) {
                    if (Utils.checkHasOrNull(serviceSubscriptionObj, "serviceSubscriptionStatus")) {
                        JSONObject serviceSubscriptionStatus = serviceSubscriptionObj.optJSONObject("serviceSubscriptionStatus");
                        if (serviceSubscriptionStatus != null){
                            if (Utils.checkHasOrNull(serviceSubscriptionStatus, "name")){
                                if (Utils.restrictVP(serviceSubscriptionStatus.optString("name"))){
                                    if (AppPreference.getAuthToken(this).length() != 0){
                                        // When the phone-state permission is not granted yet, this
                                        // asks for it and skips the redirect this time, so the
                                        // redirect happens only on a later response after the
                                        // grant.
                                        if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)){
                                            Intent intent = new Intent(this, VPSubscriptionExpiredActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }

                                    }

                                }
                            }


                        }


                    }

                }
            }


        } catch (JSONException e) {

        }
    }


    /**
     * Acts only when status is true. It copies the country name, calling code, id and health
     * network count into preferences, each only when present. It then compares
     * updateInfo.mandatoryVersion with the installed version name.
     */
    public void oninitNativeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {

                    if (Utils.checkHasOrNull(jsonObject, "countryName")) {
                        AppPreference.setDefaultCountry(jsonObject.optString("countryName"), this);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "countryCallingCode")) {
                        AppPreference.setDefaultPhoneCode(jsonObject.optString("countryCallingCode"), this);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "countryId")) {
                        AppPreference.setDefaultCountryID(jsonObject.optString("countryId"), this);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "healthNetworkCount")) {
                        AppPreference.sethealthNetworkCount(jsonObject.optString("healthNetworkCount"), this);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "updateInfo")) {
                        JSONObject updateInfo = jsonObject.optJSONObject("updateInfo");
                        if (Utils.checkHasOrNull(updateInfo, "mandatoryVersion")) {
                            // A result of 0 or below dismisses an open update dialog. A result
                            // above 0 shows it, and showMandatoryUpdate keeps it to a single
                            // dialog.
                            if (Utils.versionCompare(updateInfo.optString("mandatoryVersion"), Utils.getAppVersionName(this)) <= 0) {
                                if (mandatoryUpdateDialog != null && mandatoryUpdateDialog.isShowing())
                                    mandatoryUpdateDialog.dismiss();
                            } else {
                                showMandatoryUpdate();
                            }
                        }
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates the dialog once and shows it only when it is not already showing, so repeated
     * responses do not stack dialogs.
     */
    private void showMandatoryUpdate() {
        if (mandatoryUpdateDialog == null) {
            mandatoryUpdateDialog = new MandatoryUpdateDialog(BaseActivity.this, null);
            mandatoryUpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!(mandatoryUpdateDialog.isShowing()))
            mandatoryUpdateDialog.show();

    }
    /**
     * Static, so it can run from any Activity. The URL carries the organization id, device type
     * and token, and no progress view is passed. Cached and live responses both go through
     * getValue.
     */
    public static void getOrganizationInfo(Activity baseActivity) {
        String URL_GETORGAN = ApiConstant.GET_ORGANIZATION_INFO
                + "&organizationId=" + AppPreference.getOrganisationID(baseActivity) + "&deviceType=" + ApiConstant.DEVICE_TYPE
                + "&token=" + AppPreference.getAuthToken(baseActivity);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, URL_GETORGAN, false, null);
        Log.v("LOG", "URL_METADATA" + URL_GETORGAN);

        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                getValue(response);
            }

            @Override
            public void responseFromLive(String response) {
                getValue(response);
                Log.v("LOG", "GET_ORGANIZATION_INFO" + response);
            }

            @Override
            public void responseFromLiveError(String error) {

            }

            // The three booking flags are first reset to "false", so a service missing from this
            // response does not keep an old "true".
            private void getValue(String response) {

                try {
                    AppPreference.setCallToBookOptionsvideo("false",baseActivity);
                    AppPreference.setCallToBookOptionsclinic("false",baseActivity);
                    AppPreference.setCallToBookOptionsQuestions("false",baseActivity);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject organization = jsonObject.getJSONObject("organization");
                    try {
                      JSONObject  videoService = organization.getJSONObject("videoService");
                        // For each service the organization offers, a user with the
                        // fetch_all_doctor_items permission gets "true". Any other user gets
                        // "true" only when setLogs finds that type in their offeringTypes.
                        if (videoService != null) {

                            if (Utils.checkPermission("emp.role_management.fetch_all_doctor_items")){
                                AppPreference.setCallToBookOptionsvideo("true",baseActivity);
                            }
                            else {
                                setLogs(jsonObject,baseActivity,"VIDEO_CONSULTATION");

                            }

                        }
                    }catch (Exception e){
                        AppPreference.setCallToBookOptionsvideo("false",baseActivity);
                    }
                    try{
                        JSONObject  clinicService = organization.getJSONObject("clinicService");
                        if (clinicService != null) {
                            if (Utils.checkPermission("emp.role_management.fetch_all_doctor_items")){

                                AppPreference.setCallToBookOptionsclinic("true",baseActivity);

                            }
                            else {
                                setLogs(jsonObject,baseActivity,"PHYSICAL_CONSULTATION");

                            }

                        }
                    }catch (Exception e){
                        AppPreference.setCallToBookOptionsclinic("false",baseActivity);
                    }
                    try{
                        JSONObject  questionService = organization.getJSONObject("textService");
                        if (questionService != null) {
                            if (Utils.checkPermission("emp.role_management.fetch_all_doctor_items")){

                                AppPreference.setCallToBookOptionsQuestions("true",baseActivity);

                            }
                            else {
                                setLogs(jsonObject,baseActivity,"QUESTIONS");

                            }

                        }
                    }catch (Exception e){
                        AppPreference.setCallToBookOptionsQuestions("false",baseActivity);
                    }
                    // A missing employeeUser throws into the outer catch, which skips the employee
                    // fields and the admin portal URL. The booking flags set above keep their
                    // values.
                    JSONObject employee = jsonObject.getJSONObject("employeeUser");
                    if (Utils.checkHasOrNull(employee, "uuid")) {
                        AppPreference.setEmployeeUUId(employee.optString("uuid"),baseActivity);

                    }
                    if (Utils.checkHasOrNull(employee, "billConsultation")) {
                        AppPreference.setbillConsultation(employee.optString("billConsultation"),baseActivity);

                    }
                    if (Utils.checkHasOrNull(employee, "allConsultationNoteAccess")) {
                        AppPreference.setAllConsultationNoteAccess(employee.optString("allConsultationNoteAccess"),baseActivity);

                    }
                    // optString gives an empty string when adminPortalUrl is missing.
                    AppPreference.setAdminPortal(organization.optString("adminPortalUrl"),baseActivity);
                }catch (Exception e){

                }
            }

        });
    }
    /**
     * Scans the employee's offeringTypes and sets the flag for the requested type when the array
     * contains it. For example, with ["QUESTIONS", "VIDEO_CONSULTATION"] and type
     * VIDEO_CONSULTATION, the video flag becomes "true". A missing array throws, the exception is
     * swallowed, and the flag keeps its earlier value.
     */
    public static void setLogs(JSONObject jsonObject,Activity activity, String consultationType) {
        try {
            JSONObject employee = jsonObject.getJSONObject("employeeUser");
            JSONArray offeringTypes = employee.getJSONArray("offeringTypes");
            Log.v("LOG", "GET_ORGANIZATION_INFO" + offeringTypes);
            for (int i = 0; i < offeringTypes.length(); i++) {
                if(consultationType.equals("VIDEO_CONSULTATION")) {
                    // Compares the array element as an object, so only String elements can match
                    // the type text.
                    if (offeringTypes.get(i).equals("VIDEO_CONSULTATION")) {
                        AppPreference.setCallToBookOptionsvideo("true", activity);
                    }
                }
                if(consultationType.equals("PHYSICAL_CONSULTATION")) {
                    if (offeringTypes.get(i).equals("PHYSICAL_CONSULTATION")) {
                        AppPreference.setCallToBookOptionsclinic("true", activity);
                    }
                }
                if(consultationType.equals("QUESTIONS")) {
                    if (offeringTypes.get(i).equals("QUESTIONS")) {
                        AppPreference.setCallToBookOptionsQuestions("true", activity);
                    }
                }
            }
        }catch (Exception e){

        }

    }
    /**
     * Does nothing when no employee uuid is stored. Otherwise it POSTs the uuid with userType
     * EMPLOYEE and shows the returned "value" on this activity's action bar, not the argument's.
     * Failures are only logged.
     */
    public void getunreadCount(BaseActivity activity) {


        if (!AppPreference.getEmployeeUUId(activity).equals("")) {

            // Parallel arrays: index 0 pairs userId with the employee uuid, and index 1 pairs
            // userType with "EMPLOYEE".
            String[] Names = new String[]{"userId", "userType"};
            Object[] values = new Object[]{AppPreference.getEmployeeUUId(activity), "EMPLOYEE"};


            String URL_HEADER = ApiConstant.INAPPUNREAD;

            Log.v("LOG", "url" + URL_HEADER);
            for (int i = 0; i < Names.length; i++) {


                Log.v("LOG", "name" + Names);
                Log.v("LOG", "value" + values);

            }
            InternetManager internetManager = new InternetManager(URL_HEADER, false, null);
            internetManager.getResponsePOSTUpdated(activity, Names, values, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    Log.v("LOG", "getunreadCount" + successResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        try {
                            if (Utils.checkHasOrNull(jsonObject, "value")) {
                                // Only set when the response has a "value" entry; the action bar
                                // receives it as a string.
                                actionBar.setNotification(jsonObject.optString("value"),activity);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void responseFailure(VolleyError failureResponse) {
                    Log.v("LOG", "getunreadCountfailureResponse" + failureResponse);

                }
            });

        }
    }

    /**
     * Only calls getOrganizationInfo for the given activity. The metadata request itself is made
     * by the static two-argument callMetaData.
     */
    public void callMetaData(String organizationUuid, String organizationId, Activity activity) {
        getOrganizationInfo(activity);
    }

    /**
     * Empty hook that subclasses override.
     */
    public void setMixPanelEntry(String[][] entries) {

    }
}
