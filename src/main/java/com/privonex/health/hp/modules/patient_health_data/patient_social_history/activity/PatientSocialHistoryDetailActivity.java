/*
 * Loads one patient's social history, unpacks its JSON-array value into name/value rows and shows
 * them in a ListView through SocialHistoryMainListAdapter. patientId and patientUserId come from
 * the launching intent and go into every request URL. The row list is shared with the adapter, so
 * each refresh clears and refills it and then notifies the adapter. A successful edit triggers a
 * fresh load.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.fasterxml.jackson.databind.type.TypeFactory;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.adapter.SocialHistoryMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.SocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.service.SocialHistoryService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the patient's social history as a list of name/value rows. The edit button opens
 * AddPatientSocialHistoryActivity with the current values; a saved edit reloads the list.
 */
public class PatientSocialHistoryDetailActivity extends BaseActivity {
    /**
     * This request code picks out the edit screen's result in onActivityResult.
     */
    private static final int EDIT_SOCIAL_HISTORY_REQUEST_CODE = 1994;
    private String patientId;
    private String patientUserId;
    private SocialHistory socialHistory;
    /**
     * The adapter holds this list by reference. It is only cleared and refilled, never replaced,
     * so the adapter always sees the current rows.
     */
    private final List<NameValuePair> socialHistoryList = new ArrayList<>();
    private SocialHistoryMainListAdapter adapter;
    private FloatingActionButton floatingActionButton;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_social_history_detail;
    }

    @Override
    public String getActivityId() {
        return "PatientSocialHistoryDetailActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.social_history_title_bar_text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() is dereferenced with no null
        // check.
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        ListView listView = findViewById(R.id.listSocialHistory);
        adapter = new SocialHistoryMainListAdapter(this, socialHistoryList, listView);
        listView.setAdapter(adapter);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        // Editing needs the edit permission, and a record loaded to edit.
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSocialHistory();
            }
        });
        // The first load is flagged as user-triggered, while a reload after an edit passes false.
        getSocialHistory(true);
    }

    public void getSocialHistory(boolean isUserTriggered) {
        // The two ids and the auth token are appended to the query string exactly as they are.
        String url = ApiEndpoints.getPatientSocialHistory + "patientUserId=" + patientUserId + "&patientId=" + patientId
                + "&token=" + AppPrefs.getUserAuthToken(this);
        SocialHistoryService.getInstance().getSocialHistory(isUserTriggered, this, new SocialHistoryService.ServiceListener<PatientSocialHistory>() {
            @Override
            public void serviceSuccess(PatientSocialHistory response) {
                // getSocialhistory() may return null; setValues then shows an empty list and hides
                // the edit button.
                setValues(response.getSocialhistory());
            }

            // A failed load changes nothing, so the current rows and the button state stay as they
            // were.
            @Override
            public void serviceFailed() {
            }
        }, url);
    }

    /**
     * The record's value is a JSON array of name/value pairs; a blank or unreadable value shows
     * an empty list.
     */
    private void setValues(SocialHistory history) {
        // The record is stored even when it is null, so editSocialHistory sends the current id or
        // null.
        socialHistory = history;
        socialHistoryList.clear();
        if (history != null && history.getValue() != null && !history.getValue().trim().isEmpty()) {
            try {
                // The value is read as a JSON array of objects mapped to NameValuePair, giving one
                // row for each element. Anything else throws and is caught, which leaves the
                // just-cleared list empty.
                List<NameValuePair> pairs = AppController.getObjectMapper().readValue(history.getValue(),
                        TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, NameValuePair.class));
                socialHistoryList.addAll(pairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is notified on every path, including a failed parse, so rows shown earlier
        // are always cleared from the view.
        adapter.notifyDataSetChanged();
        // The button is visible only when a record is loaded and the permission check passes;
        // otherwise it is hidden again.
        floatingActionButton.setVisibility(socialHistory != null
                && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit") ? View.VISIBLE : View.GONE);
    }

    private void editSocialHistory() {
        // The rows are split into two parallel arrays, so keys[i] pairs with values[i]. An empty
        // list sends two empty arrays.
        String[] keys = new String[socialHistoryList.size()];
        String[] values = new String[socialHistoryList.size()];
        for (int i = 0; i < socialHistoryList.size(); i++) {
            keys[i] = socialHistoryList.get(i).getName();
            values[i] = socialHistoryList.get(i).getValue();
        }
        Intent intent = new Intent(this, AddPatientSocialHistoryActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        // This is null when no record has been loaded.
        intent.putExtra("socialHistoryId", socialHistory == null ? null : socialHistory.getId());
        intent.putExtra("socialHistoryKeys", keys);
        intent.putExtra("socialHistoryValues", values);
        startActivityForResult(intent, EDIT_SOCIAL_HISTORY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code triggers a reload, so a cancelled edit keeps the
        // current rows.
        if (requestCode == EDIT_SOCIAL_HISTORY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The saved values come back with the result; the server copy is fetched as well.
            getSocialHistory(false);
        }
    }

    @Override
    public void onBackButtonCLick() {
        // Back closes the screen without setting any result for the caller.
        finish();
    }

    /**
     * This callback and the search and menu callbacks below are overridden to do nothing on this
     * screen.
     */
    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String query) {
    }
}
