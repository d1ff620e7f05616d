/*
 * Queues analytics name/value pairs in memory and posts the event list stored in app preferences
 * to the server. setMixPanelModel chains additions onto a list. sendMixPanelEntry reads the stored
 * JSON array text, skips the request when that text parses as empty, posts it under the field
 * eventList, and resets the stored text after a successful response.
 */
package com.privonex.health.hp.mix_panel;

import android.content.Context;

import com.android.volley.VolleyError;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.managers.internet.InternetManager;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MixPanel {

    Context context;

    ArrayList<MixPanelModel> mixPanelModels = new ArrayList<>();

    public MixPanel(Context context) {
        this.context = context;
    }


    public MixPanel setMixPanelModel(String name, String value) {
        MixPanelModel mixPanelModel = new MixPanelModel(name, value);
        mixPanelModels.add(mixPanelModel);
        return this;
    }


    public void setMixPanelModels() {
        setMixPanalEntry(mixPanelModels);
    }

    public void sendMixPanelEntry() {

        try {
            JSONArray mixPanelArray = new JSONArray(AppPreference.getMixPanelEntry(context));
            // A stored value such as "[]" parses to length 0, meaning nothing is queued, so no
            // request is made.
            if (mixPanelArray.length() == 0) {
                Log.v("LOG", "MIXPANEL Empty array");
                return;
            }

        } catch (JSONException e) {
            // A parse failure is only printed. The method then continues and posts the stored text
            // unparsed.
            e.printStackTrace();
        }

        String[] name = {"eventList"};
        String[] value = {AppPreference.getMixPanelEntry(context)};
        for (int i = 0; i < name.length; i++) {
            Log.v("LOG", "MIXPANEL Name " + name[i] + " VAlue " + value[i]);
        }

        new InternetManager(ApiConstant.ADD_MIX_PANEL_EVENT, false, null).getResponsePOSTContinuousCare(context,
                name, value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        postResposeStatus(result);
                    }

                    @Override
                    public void responseFailure(VolleyError volleyError) {
                    }

                    private void postResposeStatus(String result) {
                        Log.v("LOG", "MIXPANEL Resp " + result);
                        // Clearing happens only on success. A failed request leaves the stored
                        // entries in place for the next call.
                        AppPreference.setMixPanelEntry("[]", context);
                    }
                });
    }


    private void setMixPanalEntry(ArrayList<MixPanelModel> mixPanelModels) {
    }
}
