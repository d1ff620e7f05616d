/*
 * Lists the organisations carried by the "DOCTORORGMODEL" extra and opens one for password login.
 * openOrganisation saves the chosen organisation's API, CC and operations URLs, id, uuid and logo
 * into preferences and the endpoint config. It then starts the password screen for result with
 * code 1999. When exactly one organisation exists, init opens it at once. onActivityResult
 * forwards success to this activity's caller and finishes. On cancel it finishes only when the
 * model holds a single organisation.
 */
package com.privonex.health.hp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.chooseaccount.OrganisationAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.login_models.DoctorValidationWithUserName;
import com.privonex.health.hp.home.model.login_model.Organisation;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseAccountActivity extends BaseActivity {

    public OrganisationAdapter organisationAdapter;
    public DoctorValidationWithUserName doctorValidation;
    public VerticalRecyclerView organisationList;
    public RelativeLayout signOutButton;
    /**
     * A raw list; openOrganisation casts each entry to Organisation when reading it.
     */
    public ArrayList organisations;
    /**
     * Set from the "from" extra. init calls equalsIgnoreCase on it, so callers must supply that
     * extra.
     */
    public String source = "";

    @Override
    public final String getActivityId() {
        return "ChooseAccountActivity";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activty_choose_account;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the intent to carry extras, since getExtras() is dereferenced directly.
        // onActivityResult reads doctorValidation again later.
        doctorValidation = (DoctorValidationWithUserName) getIntent().getExtras().getSerializable("DOCTORORGMODEL");
        source = getIntent().getStringExtra("from");
        init();
    }

    public final void init() {
        ImageView header_text = (ImageView) findViewById(R.id.imageViewInfo);
        signOutButton = (RelativeLayout) findViewById(R.id.btnSignOut);
        if (source.equalsIgnoreCase("VirtualPracticeDashboard"))
            signOutButton.setVisibility(View.INVISIBLE);
        else
            signOutButton.setVisibility(View.VISIBLE);
        organisationList = findViewById(R.id.recycler_view);
        // VerticalRecyclerView wraps an inner RecyclerView, and the layout manager goes on that
        // inner view.
        organisationList.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        organisationList.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        organisationList.setInfoText(R.string.choose_vp_list_text_allergies_1, R.string.choose_vp_list__text_allergies_2, R.string.choose_vp_list_allergies_buton_text);
        organisationList.getDoActionButtonVList().setVisibility(View.GONE);
        organisations = new ArrayList();
        try {
            // If the model or its list is missing, the exception leaves the adapter null and the
            // list empty. The empty-state view then shows.
            organisations.addAll(doctorValidation.getOrganizationList());
            organisationAdapter = new OrganisationAdapter(this,organisations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        organisationList.setAdapter(organisationAdapter);
        // Runs after the adapter is set, so the empty placeholder reflects what was actually
        // loaded.
        organisationList.refreshEmptyState();
        // Hides the sign-out button whatever visibility the source check above chose.
        signOutButton.setVisibility(RelativeLayout.GONE);
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChooseAccountActivity.this.finish();
            }
        });
        // Auto-opens only for exactly one organisation. A list of zero or two or more waits for
        // the user.
        if (!(organisations.size() == 0)) {
            if (organisations.size() == 1) {
                openOrganisation(0);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used in openOrganisation.
        if (requestCode == 1999) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes success back to whoever started this activity, so it can continue past
                // account selection.
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Counts the model's list rather than the loaded one. On cancel with a single
                // organisation, it closes instead of leaving a one-item list on screen.
                if (!(doctorValidation.getOrganizationList().size() == 0)) {
                    if (doctorValidation.getOrganizationList().size() == 1) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * position must index the loaded list. The URL setup and the profile/launch steps sit in
     * separate try blocks, so a failure while saving URLs still lets the login screen open.
     */
    public final void openOrganisation(int position) {
        try {
            AppPrefs.setAppBaseUrl(((Organisation) organisations.get(position)).getApiUrl(), this);
            AppPrefs.setAppCcUrl(((Organisation) organisations.get(position)).getCcapiUrl(), this);
            AppPrefs.setAppOperationsUrl(((Organisation) organisations.get(position)).getOperationUrl(), this);
            ApiEndpoints.configureUrls(((Organisation) organisations.get(position)).getApiUrl(), ((Organisation) organisations.get(position)).getCcapiUrl(),((Organisation) organisations.get(position)).getOperationUrl(),"0");
        } catch (Exception e) {
        }

        try {
            // Stores the organisation's logo as the "vp_image" profile field before the login
            // screen opens.
            AppUtils.updateProfileField("vp_image", ((Organisation) organisations.get(position)).getLogo());
            AppPrefs.setOrganisationId(((Organisation) organisations.get(position)).getId(), ChooseAccountActivity.this);
            AppPrefs.setOrganizationUuid(((Organisation) organisations.get(position)).getUuid(), ChooseAccountActivity.this);
            Intent intent = new Intent(this, VirtualPracticeLoginWithPassword.class);
            // Its own extras (those of a tapped push among them) go on to the password screen and the dashboard.
            intent.putExtras(getIntent().getExtras());
            // Puts the same validation model back under its key after the copied extras, along
            // with the chosen organisation.
            intent.putExtra("DOCTORORGMODEL", ChooseAccountActivity.this.doctorValidation);
            intent.putExtra("ORGANISATION", (Serializable) organisations.get(position));
            // The result comes back to onActivityResult under request code 1999.
            startActivityForResult(intent, 1999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.Choose_VP_Account_Activity;
    }

    @Override
    public final int[] setToolBarIcons() {
        // Only the back icon is set; zeros leave the other slots empty.
        int[] drawables = {R.drawable.logo_back, 0, 0, 0};
        return drawables;
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onSearchButtonClick(String query) {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void onBackButtonCLick() {
        ChooseAccountActivity.this.finish();
    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void onMenuItemButtnCalick() {
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();


    }
}
