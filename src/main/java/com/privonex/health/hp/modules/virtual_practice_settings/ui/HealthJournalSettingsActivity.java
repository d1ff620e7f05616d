/*
 * Shows and updates the organization's viewDailyLogFromPatient setting through a single switch.
 * init sets the switch from the cached organization info, and onCreate then asks the server for
 * the current value, which replaces it on success. Each toggle goes through onCheck to
 * onSwitchingHealthJournal, which sends the new value and reverts the switch if the call fails or
 * if another call is still running. Leaving the screen writes the switch state into the cached
 * organization JSON and returns RESULT_OK.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.widget.Toast;

import app.config.ApiEndpoints;
import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetHealthJournalSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthJournalSettingsActivity extends BaseActivity implements ThickSwitch.CheckListener {

    private ThickSwitch switchHealthJournal;
    private OrganizationInfoController organizationInfoController;
    /**
     * Keeps update requests from overlapping; it is set when an update starts and cleared by
     * either callback.
     */
    private boolean isAPICallInProgress;
    private final String TAG = getClass().getSimpleName();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_journal_settings;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.health_journal_settings_title;
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        preFinish();
    }

    @Override
    public int[] setToolBarIcons() {
        int[] imageResIds = new int[]{R.drawable.logo_back, 0, 0, 0};
        return imageResIds;
    }

    @Override
    public String getActivityId() {
        return "HealthJournalSettingsActivity";
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchTerm) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setAction();
        getHealthJournalSettings();
        setProgressViewLayout(getApplicationActionBar().progressView);
    }

    private void getHealthJournalSettings() {
        // Appends the organization id, device type 1 and auth token as query parameters to the
        // endpoint's base URL.
        String url = ApiEndpoints.getHealthJournalSettings + "&organizationId=" + AppPrefs.getOrganisationId(this) + "&deviceType=1" + "&token=" + AppPrefs.getUserAuthToken(this);
        AllSettingsService.getInstance().getHealthJournalSettings(false, this, new AllSettingsService.ServiceListener<GetHealthJournalSettingsResponseModel>() {
            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(GetHealthJournalSettingsResponseModel getHealthJournalSettingsResponseModel) {
                if (getHealthJournalSettingsResponseModel.getStatus()) {
                    // A null value from the server is treated as off.
                    switchHealthJournal.setChecked(getHealthJournalSettingsResponseModel.getViewDailyLogFromPatient() == null ? false : getHealthJournalSettingsResponseModel.getViewDailyLogFromPatient());
                }
            }
        }, GetHealthJournalSettingsResponseModel.class, url);
    }


    private void init() {
        switchHealthJournal = findViewById(R.id.switchHealthJournal);
        organizationInfoController = new OrganizationInfoController(this);
        // Shows the cached value first, so the switch reflects the last known state until the
        // server request in getHealthJournalSettings answers.
        switchHealthJournal.setChecked(isDailyLogFromPatientEnabledForDoc());
    }

    private boolean isDailyLogFromPatientEnabledForDoc() {
        return organizationInfoController.isDailyLogFromPatientEnabledForDoc();
    }

    /**
     * Sends the value as the string "true" or "false", along with the token, the organization id,
     * and the device's UTC offset and time zone id. On failure the switch is set back to the
     * opposite of the requested state; on success it is set to the requested state.
     */
    private void onSwitchingHealthJournal(boolean checked) {
        if (!isAPICallInProgress) {
            isAPICallInProgress = true;
            String[] paramNames = {"viewDailyLogFromPatient", "token", "organizationId", "timezoneOffset", "tz"};
            String[] paramValues = {checked + "", AppPrefs.getUserAuthToken(this), AppPrefs.getOrganisationId(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
            AllSettingsService.getInstance().updateHealthJournalSettings(this, paramNames, paramValues, ResponseModel.class, new AllSettingsService.ServiceListener<ResponseModel>() {
                @Override
                public void serviceFailed() {
                    isAPICallInProgress = false;
                    switchHealthJournal.setChecked(!checked);
                }

                @Override
                public void serviceSuccess(ResponseModel o) {
                    isAPICallInProgress = false;
                    switchHealthJournal.setChecked(checked);
                }
            });
        } else {
            // A request is still running: undo the toggle shortly after
            switchHealthJournal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchHealthJournal.setChecked(!checked);
                }
            }, 250);
            // The toggle made during a running request is dropped, not queued; the toast tells the
            // user an update is still in progress.
            AppUtils.showToast(this, getString(R.string.health_journal_settings_info_updating), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Writes the switch state into the cached organization JSON before returning RESULT_OK. A
     * change that failed on the server has already been reverted on the switch.
     */
    private void preFinish() {
        updateOrganizationInfo();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    private void setAction() {
        switchHealthJournal.setOncheckListener(this);
    }

    @Override
    public void onCheck(ThickSwitch view, boolean checked) {
        // Compares the view id so that only this switch triggers an update, since the whole
        // activity is registered as the listener.
        if (view.getId() == R.id.switchHealthJournal) {
            onSwitchingHealthJournal(checked);
        }
    }

    /**
     * Reads the cached organization JSON, sets configuration.viewDailyLogFromPatient to the
     * switch's current state and saves it back. If there is no configuration object, the JSON is
     * saved unchanged; if the cached string is not valid JSON, the exception is swallowed and
     * nothing is saved.
     */
    private void updateOrganizationInfo() {
        try {
            JSONObject jsonObject = new JSONObject(AppPrefs.getOrganizationInfoJson(this));
            if (jsonObject.optJSONObject("configuration") != null) {
                jsonObject.optJSONObject("configuration").put("viewDailyLogFromPatient", switchHealthJournal.checked);
            }
            AppPrefs.saveOrganizationInfo(jsonObject.toString(), this);
        } catch (JSONException e) {

        }
    }

}
