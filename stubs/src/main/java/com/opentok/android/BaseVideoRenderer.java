// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls. A renderer here draws no frames; its view is a plain View.
package com.opentok.android;

import android.view.View;

/** Shows the video of a publisher or subscriber in a view. */
public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    public abstract View getView();

    public abstract void setStyle(String key, String value);

    public abstract void onPause();

    public abstract void onResume();
}
