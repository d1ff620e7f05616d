/*
 * Registers this device with the server through two POST requests, each built from parallel key
 * and value arrays. addDeviceForUserWithUUID sends the stored GCM token, the device name and a
 * device ID. Only when that request succeeds does it call addDeviceForDoctor, which sends the
 * stored auth token, the GCM token, the device name and the app version. Both methods read their
 * values from AppPreference and Utils through the application context at call time, so whatever
 * tokens are stored at that moment are sent.
 */
package com.privonex.health.hp.services.gcm;

import com.android.volley.VolleyError;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.managers.internet.InternetManager;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

public class RegisterDeviceToVP {
    /**
     * Set by the one-argument constructor and left null by the no-argument one.
     */
    BaseActivity baseActivity;


    public RegisterDeviceToVP(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public RegisterDeviceToVP() {

    }

    public void addDeviceForDoctor() {

        // Keys and values are paired by index, so sendKey[j] goes out with sendValue[j]; both
        // arrays must keep the same length and order.
        String[] sendKey = {"token", "deviceAppId", "deviceName", "deviceAppVersion"};
        String[] sendValue = {AppPreference.getAuthToken(AppController.getAppContext()), AppPreference.getGCMToken(AppController.getAppContext()), ApiConstant.DEVICE_NAME, Utils.getAppVersionName(AppController.getAppContext())};

        for (int j = 0; j < sendKey.length; j++) {
            // The auth token is not written to the log
            Log.v("LOG", "22Jan2018 addDeviceForPatient  Name " + sendKey[j] + " VAlue " + (j == 0 ? "***" : sendValue[j]));
        }

        // POSTs the four pairs to the doctor device URL; on success the listener only logs the
        // response body.
        new InternetManager(ApiConstant.ADD_DEVICE_FOR_DOCTOR_URL, false, null).getResponsePOSTContinuousCare(
                AppController.getAppContext(), sendKey, sendValue, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        postResposeStatus(successResponse);
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                    }

                    private void postResposeStatus(String successResponse) {

                        Log.v("LOG", "22Jan2018 addDeviceForPatient successResponse " + successResponse);
                    }
                }
        );

    }


    /**
     * Calling this one method runs both registrations in order, because its success handler starts
     * addDeviceForDoctor.
     */
    public void addDeviceForUserWithUUID() {

        Log.v("LOG", "22Jan2018 addDeviceForUserWithUUID  ");

        String token = AppPreference.getGCMToken(AppController.getAppContext());
        final String[] sendKey = {"deviceAppId", "deviceName", "uuid", "userId"};
        // userId is sent as an empty string, and uuid comes from Utils.getDeviceID.
        final String[] sendValue = {token, ApiConstant.DEVICE_NAME, Utils.getDeviceID(AppController.getAppContext()), ""};

        for (int j = 0; j < sendKey.length; j++) {
            Log.v("LOG", "22Jan2018 addDeviceForUserWithUUID  Name " + sendKey[j] + " VAlue " + sendValue[j]);
        }

        new InternetManager(ApiConstant.ADD_DEVICE_FOR_USER_WITH_UUID, false, null)
                .getResponsePOSTContinuousCare(
                        AppController.getAppContext(), sendKey, sendValue,
                        new InternetManager.ResponseListener() {
                            @Override
                            public void responseSuccess(String successResponse) {
                                postResposeStatus(successResponse);
                            }

                            @Override
                            public void responseFailure(VolleyError failureResponse) {
                            }

                            // Reached only from responseSuccess, so a failed UUID registration
                            // never triggers the doctor registration; RegisterDeviceToVP.this is
                            // needed because plain this is the anonymous listener.
                            private void postResposeStatus(String successResponse) {

                                Log.v("LOG", "22Jan2018 addDeviceForUserWithUUID successResponse " + successResponse);

                                // Then register the device for the doctor
                                RegisterDeviceToVP.this.addDeviceForDoctor();
                            }
                        }
                );

    }


}
