/*
 * Maps the patient category response into DropDownModel items on EditPatientRecordActivity and
 * makes the category dropdown open a multi-select FilterListActivity picker. responseSuccess
 * parses the response with the activity's ObjectMapper and shows or hides the dropdown by whether
 * any categories came back. It then appends each category to categories and only after that
 * attaches the click handler. The picker reads categories and the current selectedCategories and
 * reports the chosen set back to the activity.
 */
package com.privonex.health.hp.modules.profile.patient.activity.kt;

import android.content.Intent;
import android.view.View;

import api.ApiService;

import com.privonex.health.hp.R;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.PatientCategoryList;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;

import com.android.volley.VolleyError;

/**
 * Handles the patient category list. It fills categories and makes the category dropdown open a
 * multi-select picker.
 */
public final class PatientCategoryListCallback implements ApiService.ResponseCallback {
    public final EditPatientRecordActivity outerActivity;

    public PatientCategoryListCallback(EditPatientRecordActivity editPatientRecordActivity) {
        this.outerActivity = editPatientRecordActivity;
    }

    private static final void openCategoryPicker(EditPatientRecordActivity outerActivity, View view) {
        Intent intent = new Intent(outerActivity.activity, FilterListActivity.class);
        intent.putExtra("list", outerActivity.categories);
        // The current selection is passed in so the picker starts with those items checked. The
        // result returns through onSelectedFilter.
        intent.putExtra("selectedArrays", outerActivity.selectedCategories);
        // isCheckBox true allows several choices, unlike the single-choice organization picker.
        intent.putExtra("isCheckBox", true);
        // The activity becomes the filter receiver before the picker starts.
        EditPatientRecordActivity.setFilterListener(outerActivity);
        intent.putExtra("tag", "EDIT_PATIENT_CATEGORY");
        intent.putExtra("search_hint", outerActivity.getResources().getString(R.string.search_patient_category));
        intent.putExtra("title", outerActivity.getResources().getString(R.string.patient_category));
        outerActivity.startActivity(intent);
    }

    @Override
    public void responseSuccess(@NotNull String successResponse) {
        try {
            ObjectMapper objectMapper = this.outerActivity.getObjectMapper();
            // A parse failure throws into the catch below before the dropdown is touched.
            PatientCategoryList patientCategoryList = objectMapper.readValue(successResponse, PatientCategoryList.class);
            // A null category list leaves the dropdown as it is. An empty list hides it.
            if (patientCategoryList.getCategory() == null) {
                return;
            }
            if (patientCategoryList.getCategory().isEmpty()) {
                this.outerActivity.ddvPatientCategory.setVisibility(View.GONE);
                return;
            }
            // The dropdown is shown before the items are copied; the click handler waits until all
            // of them are in the list.
            this.outerActivity.ddvPatientCategory.setVisibility(View.VISIBLE);
            int i = 0;
            // categories is only appended to here, never cleared, so a repeated response would
            // list each category twice.
            int length = patientCategoryList.getCategory().size();
            while (i < length) {
                Category patientCategory = patientCategoryList.getCategory().get(i);
                DropDownModel dmodel = new DropDownModel();
                // The category id is stored as the choice, and the name is what the picker shows.
                dmodel.setObject(patientCategory.getCategoryId());
                dmodel.setText(patientCategory.getName());
                // The status is turned into text and stored as info. This matches how setValue
                // builds the categories it loads from the profile.
                dmodel.setInfo(patientCategory.getStatus() + "");
                this.outerActivity.categories.add(dmodel);
                i++;
            }
            this.outerActivity.ddvPatientCategory.getLayClick().setOnClickListener(view -> openCategoryPicker(this.outerActivity, view));
        } catch (Exception ignore) {
            ignore.toString();
        }
    }

    @Override
    public void responseFailure(@NotNull VolleyError failureResponse) {
        // Errors go to the shared Volley handler with the activity as its context.
        AppUtils.handleVolleyError(failureResponse, this.outerActivity.activity);
    }
}
