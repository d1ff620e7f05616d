/*
 * Shows a patient's contraindications and lets the user add, edit or delete them. Its adapter
 * holds the same `contraindications` list, which the activity refills in place after each server
 * fetch. Adding uses request code 1992 and editing uses 1993; both open
 * AddContraindicationActivity. Either code with RESULT_OK triggers a full reload from the server.
 * A delete goes through HealthDataDialog, which reloads on success. The action-bar icon and the
 * add button are shown only when the relevant permissions allow.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.adapter.ContraindicationMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.Contraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.service.ContraindicationService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;

public class PatientContraindicationListActivity extends BaseActivity {
    private String patientId;
    public VerticalListView listView;
    public ContraindicationMainListAdapter contraindicationMainListAdapter;
    public ArrayList<Contraindication> contraindications;
    private String patientUserId;
    public FloatingActionButton imageViewAddNew;
    /**
     * Created in init; getActionIcon requires it to be non-null.
     */
    private OrganizationInfoController organizationInfoController;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_contraindication;
    }

    @Override
    public String getActivityId() {
        return "PatientContraindicationActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_contraindication_title_bar_text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `init` must run before `setAction`, which attaches a listener to the button that `init`
        // finds. `getExtra` must run before the first fetch, whose URL needs the patient ids.
        init();
        getExtra();
        setAction();
        callPatientContraindicationList(true);
    }

    private void setAction() {

        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientContraindicationListActivity.this, AddContraindicationActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientUserId", patientUserId);
                // Request code 1992 marks a new entry; onActivityResult reloads the list when this
                // returns RESULT_OK.
                startActivityForResult(intent, 1992);
            }
        });
    }
    private int getActionIcon(){
        // Returns the consultation icon only when the add-consultation permission is held and no
        // AddLogConsultationActivity is already open. Otherwise it returns 0, which leaves that
        // toolbar slot without an icon.
        return organizationInfoController != null&& AppUtils.hasPermission("emp.services.consultation_note.add")
                && !containsActivity("AddLogConsultationActivity")?R.drawable.vp_consult_detail_icon:0;
    }

    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
    }

    private void init() {
        organizationInfoController=new OrganizationInfoController(this);
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.vp_contraindications_empty_case);
        listView.setInfoText(R.string.contraindication_empty_text_1,
                R.string.contraindication_empty_text_2, R.string.contraindication_button_text);
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        // The adapter keeps this exact list instance, so later updates must change its contents
        // rather than assign a new list.
        contraindications = new ArrayList<>();
        contraindicationMainListAdapter = new ContraindicationMainListAdapter(this, contraindications, listView.getListViewCustom());
        listView.setAdapter(contraindicationMainListAdapter);
        setActionBarIcons(R.drawable.logo_back,0, getActionIcon(), HELP_ICON);

        // The add button is hidden entirely for users without the add permission, so they have no
        // way to open the add screen from here.
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add")?View.VISIBLE:View.GONE);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {

        ActivityLauncher.launch(PatientContraindicationListActivity.this, 35);
    }

    public void callPatientContraindicationList(boolean showLoading) {
        // The query parameters are joined directly after the endpoint constant, with no separator
        // added here. The auth token travels in the query string.
        String url = ApiEndpoints.getPatientContraindication + "patientUserId=" + patientUserId +
                "&patientId=" + patientId + "&token=" + AppPrefs.getUserAuthToken(PatientContraindicationListActivity.this);
        ContraindicationService.getInstance().getContraindicationList(showLoading, PatientContraindicationListActivity.this,
                new ContraindicationService.ServiceListener<PatientContraindication>() {

                    @Override
                    public void serviceFailed() {

                    }

                    @Override
                    public void serviceSuccess(PatientContraindication patientContraindication) {
                        // Clearing and refilling in place keeps the adapter's shared list
                        // reference valid. On failure nothing changes, so the previously loaded
                        // items stay on screen.
                        contraindications.clear();
                        contraindications.addAll(patientContraindication.getContraindication());
                        listView.refreshEmptyState();
                    }
                }, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both add (1992) and edit (1993) results are handled the same way: the returned data is
        // ignored and the list is fetched again. A cancelled screen, such as one closed with back,
        // returns no RESULT_OK and causes no reload.
        if ((requestCode == 1992 || requestCode == 1993) && resultCode == Activity.RESULT_OK) {
            callPatientContraindicationList(true);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

        // Opens the consultation log for this patient. The `from` value tags the contraindication
        // list as the source screen.
        Intent intent = new Intent(PatientContraindicationListActivity.this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_contraindication_list");
        startActivity(intent);
    }

    /**
     * `position` indexes the current `contraindications` list, so it must be read before any
     * reload replaces the items. The item's numeric id is passed as a string, and a successful
     * delete refetches the whole list.
     */
    public void deletePHR(final int position) {
        HealthDataDialog dialog = new HealthDataDialog(PatientContraindicationListActivity.this);
        dialog.deletePHRItem(R.string.dialog_patient_health_data_title_contraindication,
                R.string.dialog_patient_health_data_content_contraindication,
                new PatientHealthDataServices.ServiceListener() {
                    @Override
                    public void serviceFailed() {

                    }

                    @Override
                    public void serviceSuccess(Object result) {
                        callPatientContraindicationList(true);
                    }
                }, contraindications.get(position).getId() + "");
    }

    public void editPHR(int position) {

        Intent intent = new Intent(PatientContraindicationListActivity.this, AddContraindicationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        // The item is passed as an intent extra, and AddContraindicationActivity reads it back
        // with `getSerializableExtra`. Its presence switches that screen to edit mode.
        intent.putExtra("contraindication", contraindications.get(position));
        startActivityForResult(intent, 1993);
    }

    @Override
    public void onSearchButtonClick(String query) {

    }
}
