/*
 * Shows the text-consultation question settings screen inside the shared BaseActivity frame,
 * supplying its layout, title, toolbar icons and activity id, and closing on the back button.
 * getQuestionSettings builds an employee-specific consultation URL from the organization and
 * employee UUIDs held in AppPrefs, fetches it through ContinuousCareController, and hands the live
 * response to setData. setData reads the flat price, USD flat price and follow-up limit from
 * config.questionConfig into a QuestionConfig model.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.virtual_practice_settings.model.QuestionConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientQuestionsSettingsNew extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_question_settings_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inti();
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String searchString) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.text_consultation_service;
    }

    @Override
    public int[] setToolBarIcons() {

        // The back icon fills the first slot and the save icon the last; the two middle slots are
        // zero.
        return new int[]{R.drawable.logo_back,0, 0,R.drawable.notifications_save_icon};
    }

    @Override
    public String getActivityId() {
        return "PatientQuestionsSettingsNew";
    }


    private void inti() {

    }

    public void getQuestionSettings() {
        // For example, organization uuid o1 and employee uuid e7 give textConsultationPath
        // followed by o1/employee/e7?.
        String url = ApiEndpoints.textConsultationPath + AppPrefs.getOrganizationUuid(PatientQuestionsSettingsNew.this)+"/employee/"+ AppPrefs.getEmployeeUuid(PatientQuestionsSettingsNew.this) + "?";
        ContinuousCareController continuousCareController = new ContinuousCareController(this, url,getProgressViewLayout());
        continuousCareController.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                // Any parsing failure in this block is swallowed, and setData still runs
                // afterwards because its call sits outside this try.
                try {
                    if(!response.equals("")){
                        JSONObject object=new JSONObject(response);
                        if(object.has("serviceOfferingInstances")){
                            JSONArray serviceOfferingInstances=object.getJSONArray("serviceOfferingInstances");
                            if(serviceOfferingInstances.length()<0){
                                JSONObject jsonObject=serviceOfferingInstances.getJSONObject(0);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                setData(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });

    }
    private void setData(String response) {
        try {
            // An empty response is skipped before parsing; a malformed one, or a questionConfig
            // missing any of the keys read below, makes the JSON call throw, and the exception is
            // caught and ignored.
            if (!response.equals("")) {
                JSONObject object = new JSONObject(response);
                // Both config and its nested questionConfig must be present, otherwise nothing is
                // read.
                if (object.has("config") && object.getJSONObject("config").has("questionConfig")) {
                    JSONObject questionConfigjSONObject=object.getJSONObject("config").getJSONObject("questionConfig");
                    QuestionConfig questionConfig=new QuestionConfig();
                    questionConfig.setFlatPrice(questionConfigjSONObject.getString("flatPrice"));
                    questionConfig.setFlatPriceUSD(questionConfigjSONObject.getString("flatPriceUSD"));
                    questionConfig.setMaxFollowups(questionConfigjSONObject.getString("maxFollowups"));
                    questionConfig.setFlatPrice(questionConfigjSONObject.getString("flatPrice"));

                }
            }
        } catch (Exception e) {

        }
    }

}
