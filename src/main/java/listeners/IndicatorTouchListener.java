/*
 * Touch listener that asks the strip's parent not to intercept while a gesture is in progress, and
 * lets it intercept again on release or cancel.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a drag on the thumbnail strip for the strip itself, so the screen around it does not take
 * the gesture.
 */
public final class IndicatorTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
