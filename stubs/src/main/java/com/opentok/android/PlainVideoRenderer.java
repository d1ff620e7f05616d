// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The renderer publishers and subscribers use in this stand-in: there is no video, so its view
 * stays a blank View; the style values set on it are kept.
 */
final class PlainVideoRenderer extends BaseVideoRenderer {
    private final View view;
    private final Map<String, String> styles = new HashMap<>();
    private boolean paused;

    PlainVideoRenderer(Context context) {
        this.view = new View(context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    String getStyle(String key) {
        return styles.get(key);
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    boolean isPaused() {
        return paused;
    }
}
