package com.privonex.health.hp.modules.feedback.ui;

import android.content.Context;

import com.opentok.android.PublisherKit;
import com.vonage.webrtc.EglRenderer;

import android.webkit.WebView;

/**
 * Single Runnable whose kind picks the action and how target is cast: 0 clears search focus on a
 * DoctorsFilterListActivity, 2 pauses playback in a WebView, any other value falls to the
 * default branch.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    @Override
    public final void run() {
        // target must match the type cast for that kind or a ClassCastException is thrown.
        switch(this.kind) {
            case 0:
                DoctorsFilterListActivity.clearSearchFocus((DoctorsFilterListActivity)this.target);
                break;
            case 1:
                PublisherKit.j((Context)this.target);
                break;
            case 2:
                WebView webView = (WebView) this.target;
                webView.loadUrl("javascript:pauseVideo()");
                break;
            default:
                EglRenderer.d((EglRenderer)this.target);
        }
        return;
    }

    public SwitchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
