/*
 * Click listener that asks the input method manager to hide the keyboard for the activity's
 * window.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the screen's base layout is tapped outside an input field.
 */
public final class HideKeyboardListener implements View.OnClickListener {

    public final Activity activity;

    public HideKeyboardListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        View focused = activity.getCurrentFocus();
        // With nothing focused, the tapped view's window token is used instead, so hiding still
        // targets this window.
        if (focused == null) {
            focused = view;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; in that case nothing is hidden.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
