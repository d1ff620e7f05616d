package com.privonex.health.hp.managers.internet;

import android.view.View;

import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.models.JacksonWraper;

public class ObjectCacehManager {
    BaseActivity baseActivity;
    String mUrl;
    boolean mIsProgressDialog;
    View view;

    boolean needCachedObject = false;

    FetchCachedObject fetchCachedObject;

    public ObjectCacehManager(BaseActivity baseActivity, String mUrl, boolean mIsProgressDialog, View view) {
        this.baseActivity = baseActivity;
        this.mUrl = mUrl;
        this.mIsProgressDialog = mIsProgressDialog;
        this.view = view;
    }

    public void getCachedObject(boolean isProgress, FetchCachedObject fetchCachedObject) {
        this.fetchCachedObject = fetchCachedObject;
        this.needCachedObject = isProgress;
        new FetchCachedResponse(baseActivity, mUrl, false, view).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    public void postCachedObject(boolean isProgress,String[] name, String[] value,FetchCachedObject fetchCachedObject) {

        this.fetchCachedObject = fetchCachedObject;
        this.needCachedObject = isProgress;

    }

    public interface FetchCachedObject {
        void objectFromCache(JacksonWraper response);

        void objectFromLiveError();
    }

}
