/*
 * Touch listener set on a scrollable field. Every event asks the direct parent not to intercept,
 * and the finger-up event lifts that request again.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a scrollable text field scroll its own content inside a scrolling parent: while the finger
 * is down the parent may not take the gesture.
 */
public final class ScrollingTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            // The framework passes this request on up the parent chain, so a scrolling view
            // further up is held as well.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with ACTION_MASK strips the pointer index bits, so the comparison also
            // matches when the event carries a pointer index.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Not consumed, so the field still handles the touch itself.
        return false;
    }
}
