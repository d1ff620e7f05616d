/*
 * Wrapper that pairs an activity with a PopupWindow created on it. dismiss closes the window only
 * while it is showing and the activity is not finishing.
 */
package popup;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * A short text shown in a popup window next to a view of the screen; the screen fills and places
 * it (BaseActivity.showSingleTextPopup) and DismissPopupRunnable closes it.
 */
public final class TextPopup {

    /**
     * Where the popup's arrow points: the first two place the popup below the view, the other two
     * above it.
     */
    public enum Position {
        TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT
    }

    /**
     * Checked on dismiss, and also the context the popup window is created with.
     */
    public final Activity activity;
    public final PopupWindow popupWindow;

    public TextPopup(Activity activity) {
        this.activity = activity;
        this.popupWindow = new PopupWindow(activity);
    }

    public void dismiss() {
        // The delayed dismiss may run after the screen is gone or the popup was already closed.
        if (popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.dismiss();
        }
    }
}
