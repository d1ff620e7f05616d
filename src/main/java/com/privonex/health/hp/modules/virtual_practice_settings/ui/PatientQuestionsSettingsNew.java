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

/**
 * Settings screen for text-consultation questions. It loads the organization's question
 * configuration into a QuestionConfig.
 */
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

        // Four toolbar slots: back icon first, save icon last. The zero entries in the middle
        // carry no drawable.
        return new int[]{R.drawable.logo_back,0, 0,R.drawable.notifications_save_icon};
    }

    @Override
    public String getActivityId() {
        return "PatientQuestionsSettingsNew";
    }


    private void inti() {

    }

    /**
     * The URL is the text-consultation path, then the organization uuid, then "/employee/", then
     * the employee uuid, ending in "?" so query parameters can follow.
     */
    public void getQuestionSettings() {
        String url = ApiEndpoints.textConsultationPath + AppPrefs.getOrganizationUuid(PatientQuestionsSettingsNew.this)+"/employee/"+ AppPrefs.getEmployeeUuid(PatientQuestionsSettingsNew.this) + "?";
        ContinuousCareController continuousCareController = new ContinuousCareController(this, url,getProgressViewLayout());
        // Only responseFromLive does any work. Cache and error responses are ignored.
        continuousCareController.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                // Any parse failure, including a null response reaching equals, is caught and
                // dropped, so a bad response changes nothing.
                try {
                    // An empty body is skipped before parsing, so it never reaches the JSONObject
                    // constructor.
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
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });

        // This is called right after fetch is issued, not from the callback. It runs with this
        // literal whatever the live request returns.
        setData("{\n    \"id\": \"2c918085771511a9017716cf357c6740\",\n    \"createdTs\": 1610995414396,\n    \"modifiedTs\": 1611588542165,\n    \"status\": \"ACTIVE\",\n    \"name\": \"Text Consultation\",\n    \"billingName\": \"Text Consultation\",\n    \"offeringsType\": \"QUESTIONS\",\n    \"organizationId\": \"c243121ab26711e893f80242ac110002\",\n    \"branches\": [\n        {\n            \"id\": \"2c918085771511a9017716cf357c6745\",\n            \"createdTs\": 1610995414396,\n            \"modifiedTs\": 1611588542169,\n            \"status\": \"ACTIVE\",\n            \"serviceOfferingId\": \"2c918085771511a9017716cf357c6740\",\n            \"cost\": 0.0,\n            \"taxRateIds\": [\n                \"2c918085771511a9017716cf27e9673f\" \n            ],\n            \"organizationId\": \"c243121ab26711e893f80242ac110002\",\n            \"branchId\": \"2c91808566f1285e0166f288c3720016\" \n        },\n        {\n            \"id\": \"2c918085771511a9017716cf357d674b\",\n            \"createdTs\": 1610995414397,\n            \"modifiedTs\": 1611588542171,\n            \"status\": \"ACTIVE\",\n            \"serviceOfferingId\": \"2c918085771511a9017716cf357c6740\",\n            \"cost\": 0.0,\n            \"taxRateIds\": [\n                \"2c918085771511a9017716cf27e9673f\" \n            ],\n            \"organizationId\": \"c243121ab26711e893f80242ac110002\",\n            \"branchId\": \"2c918085662ee61d01662eeca5100002\" \n        }\n    ],\n    \"departmentIds\": [],\n    \"actualDurationInMins\": 15,\n    \"scheduledDurationInMins\": 15,\n    \"defaultOffering\": true,\n    \"config\": {\n        \"id\": \"2c91808577143b2601771447a0eb0000\",\n        \"createdTs\": 1610952974571,\n        \"modifiedTs\": 1611588542175,\n        \"status\": \"ACTIVE\",\n        \"organizationId\": \"c243121ab26711e893f80242ac110002\",\n        \"serviceEnabled\": \"ACTIVE\",\n        \"type\": \"QUESTIONS\",\n        \"level\": \"ORGANIZATION\",\n        \"questionConfig\": {\n            \"id\": 8609,\n            \"uuid\": \"4c50f6f3d67711e89e690242ac110002\",\n            \"status\": 1,\n            \"organizationId\": 8804,\n            \"followUpOfferConfigId\": null,\n            \"isFlatPrice\": false,\n            \"flatPrice\": 3.5,\n            \"flatPriceUSD\": 0.0,\n            \"followupPaymentPrice\": 10.0,\n            \"followupPaymentPriceUSD\": 0.0,\n            \"responseTime\": 2,\n            \"maxFollowups\": 2,\n            \"description\": \"Please be specific about symptoms\",\n            \"noteToPatient\": \"\",\n            \"lastQuestionNumber\": 121,\n            \"showOnHomePage\": 1,\n            \"disclaimer\": \"The healthcare provider(s) of this Patient Portal will not assume any legal responsibility for the patient's medical condition. This online consultation is devised to help the healthcare professional understand the health concern/condition better, based on the information given. It is not meant to replace an in-person consultation.\",\n            \"showDisclaimer\": false,\n            \"handlingUnpaidTextConsultationsOption\": \"ANSWERS_ALLOWED\",\n            \"flatFollowupLimit\": true,\n            \"flatResponseTime\": true\n        }\n    },\n    \"serviceOfferingInstances\": [\n        {\n            \"id\": \"2c918085771511a9017718b89e4569e0\",\n            \"createdTs\": 1611027488325,\n            \"modifiedTs\": 1611588542178,\n            \"status\": \"ACTIVE\",\n            \"serviceOfferingId\": \"2c918085771511a9017716cf357c6740\",\n            \"branchId\": \"2c91808566777e29016686ab1d370262\",\n            \"offeredBy\": [\n                {\n                    \"id\": \"2c91808271ee5cd00171f0dd1a8a0022\",\n                    \"createdTs\": 1588883954314,\n                    \"modifiedTs\": 1611027488327,\n                    \"status\": \"ACTIVE\",\n                    \"organizationId\": \"c243121ab26711e893f80242ac110002\",\n                    \"branchId\": \"2c91808566777e29016686ab1d370262\",\n                    \"resourceType\": \"BRANCHMEMBER\",\n                    \"objectId\": \"2c91808271ee5cd00171f0dca492001f\" \n                }\n            ],\n            \"dependentResources\": [],\n            \"cost\": 3.0\n        },\n        {\n            \"id\": \"2c918085771511a9017718b89e5169e1\",\n            \"createdTs\": 1611027488337,\n            \"modifiedTs\": 1611588542179,\n            \"status\": \"ACTIVE\",\n            \"serviceOfferingId\": \"2c918085771511a9017716cf357c6740\",\n            \"branchId\": \"2c91808566f1285e0166f288c3720016\",\n            \"offeredBy\": [\n                {\n                    \"id\": \"2c918085771511a9017718b89e5269e2\",\n                    \"createdTs\": 1611027488338,\n                    \"modifiedTs\": 1611027488338,\n                    \"status\": \"ACTIVE\",\n                    \"organizationId\": \"c243121ab26711e893f80242ac110002\",\n                    \"branchId\": \"2c91808566f1285e0166f288c3720016\",\n                    \"resourceType\": \"BRANCHMEMBER\",\n                    \"objectId\": \"2c91808271ee5cd00171f0dca4b30020\" \n                }\n            ],\n            \"dependentResources\": [],\n            \"cost\": 0.0\n        }\n    ]\n}");

    }
    /**
     * Fills a QuestionConfig from config.questionConfig. It does nothing unless both "config" and
     * its "questionConfig" are present. An empty string or unparsable text is caught silently.
     */
    private void setData(String response) {
        try {
            if (!response.equals("")) {
                JSONObject object = new JSONObject(response);
                if (object.has("config") && object.getJSONObject("config").has("questionConfig")) {
                    JSONObject questionConfigjSONObject=object.getJSONObject("config").getJSONObject("questionConfig");
                    QuestionConfig questionConfig=new QuestionConfig();
                    // getString turns JSON numbers into text, e.g. 3.5 becomes "3.5" and 2 becomes
                    // "2". A missing key throws, and the setters after it are skipped.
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
