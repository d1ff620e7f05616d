/*
 * Touch listener that hands every touch event on the attached view to the date edit text's own
 * onTouchEvent. It returns false, so the event is not consumed and the view's normal touch
 * handling still runs.
 */
package app.edittext.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.privonex.health.hp.customview.edittext.matetial.MaterialDateEditText;

public final class DateEditTouchListener implements View.OnTouchListener {
    public final MaterialDateEditText editText;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MaterialDateEditText materialDateEditText = this.editText;
        materialDateEditText.onTouchEvent(motionEvent);
        return false;
    }

    public DateEditTouchListener(MaterialDateEditText materialDateEditText) {
        this.editText = materialDateEditText;
    }
}
