/*
 * Turns the client organization list response into DropDownModel items on
 * EditPatientRecordActivity and wires the organization dropdown to a single-choice
 * FilterListActivity picker. responseSuccess reads clientOrganizationList.content and decides
 * visibility from a feature flag and the organization configuration. It then appends each item to
 * the activity's list and attaches the click handler last. The picker later reads that same list,
 * and its choice returns to the activity's onFilter; failures go to the common Volley error
 * handler.
 */
package com.privonex.health.hp.modules.profile.patient.activity.kt;

import android.content.Intent;
import android.view.View;

import api.ApiService;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.models.DropDownModel;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;

/**
 * Handles the active client organization list. It fills dropOrganizationArrayList and makes the
 * organization dropdown open the picker.
 */
public final class ClientOrganizationCallback implements ApiService.ResponseCallback {
    /**
     * Held for the callback's whole life; every result is written into this activity's fields.
     */
    public final EditPatientRecordActivity outerActivity;

    public ClientOrganizationCallback(EditPatientRecordActivity editPatientRecordActivity) {
        this.outerActivity = editPatientRecordActivity;
    }

    private static final void openOrganizationPicker(EditPatientRecordActivity outerActivity, View view) {
        Intent intent = new Intent(outerActivity.activity, FilterListActivity.class);
        // The picker opens in single-choice mode with no preselection. Its result comes back
        // through onFilter with the tag "EDIT_CLIENT_ORGANIZATION".
        intent.putExtra("list", outerActivity.dropOrganizationArrayList);
        // The activity is registered as the filter receiver before the picker starts, so the
        // picker's choice has a receiver.
        EditPatientRecordActivity.setFilterListener(outerActivity);
        intent.putExtra("tag", "EDIT_CLIENT_ORGANIZATION");
        intent.putExtra("selectedArrays", "");
        intent.putExtra("isCheckBox", false);
        intent.putExtra("search_hint", outerActivity.getResources().getString(R.string.search_organization_code));
        intent.putExtra("title", outerActivity.getResources().getString(R.string.client_organization));
        outerActivity.startActivity(intent);
    }

    @Override
    public void responseSuccess(@NotNull String successResponse) {
        try {
            // A missing key makes org.json throw, and the catch below absorbs it, leaving the
            // dropdown unchanged.
            JSONArray jsonArray = new JSONObject(successResponse).getJSONObject("clientOrganizationList").getJSONArray("content");
            // An empty list leaves the dropdown hidden and without a click handler.
            if (jsonArray.length() == 0) {
                return;
            }
            Boolean isClientOrgEnable = AppUtils.hasFeature("organization_setup.provider_client_organization_phr_settings");
            // The dropdown is shown only when the feature flag is on and the organization
            // configuration enables client organizations (value 1).
            if (isClientOrgEnable.booleanValue() && this.outerActivity.getGetOrganizationInfo().getConfiguration().getClientOrganizationEnabled() == 1) {
                this.outerActivity.ddvClientOrg.setVisibility(View.VISIBLE);
            }
            // The list is only appended to here, never cleared, so a second response would add the
            // items again.
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonO = jsonArray.getJSONObject(i);
                DropDownModel dropDownModel = new DropDownModel();
                // The id is stored as the choice, the name is what is shown, and the code goes
                // into info.
                dropDownModel.setObject(jsonO.getString("id"));
                dropDownModel.setText(jsonO.getString("name"));
                dropDownModel.setInfo(jsonO.getString("code"));
                this.outerActivity.dropOrganizationArrayList.add(dropDownModel);
            }
            // The click handler is attached only after every item parses. If any item lacks id,
            // name or code, the catch stops parsing and no handler is attached.
            this.outerActivity.ddvClientOrg.getLayClick().setOnClickListener(view -> openOrganizationPicker(this.outerActivity, view));
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void responseFailure(@NotNull VolleyError failureResponse) {
        // Errors go to the shared Volley handler with the activity as its context.
        AppUtils.handleVolleyError(failureResponse, this.outerActivity.activity);
    }
}
