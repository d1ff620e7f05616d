package com.privonex.health.hp.managers.notification;

import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;

public class ClearNotificationBubbles {
    BaseActivity baseActivity;

    public ClearNotificationBubbles(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

   public void callNotificationClearApi(String key) {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, ApiConstant.CLEAR_USER_UNREAD_COUNT, false, null);

        String[] name = {"token", "tab"};
        String[] value = {AppPreference.getAuthToken(baseActivity), key};
        for (int i = 0; i < name.length; i++) {
            Log.v("LOG", "21Sep2015 addDeviceForPatient  Name " + name[i] + " VAlue " + value[i]);
        }
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "21Sep2015 addDeviceForPatient successResponse " + response);
            }

            @Override
            public void responseFromLiveError(String response) {
                Log.v("LOG", "21Sep2015 successResponse " + response);
            }
        });
    }

}
