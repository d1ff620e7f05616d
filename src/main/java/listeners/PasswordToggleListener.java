/*
 * Click listener attached to the end icon of a password field's TextInputLayout. It keeps its own
 * int state, starting from the value the constructor gives, and each click switches the EditText's
 * input type and end icon to the other state while keeping the selection. The two public
 * constructors take the layout from the two custom field types and delegate to the private one.
 */
package listeners;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExtMaterial;

/**
 * End-icon click handler of the password fields: each click flips the text between masked and
 * plain and swaps the eye icon to match. State 0 (LineEditTextExt.DEFAULT_STATE) is masked.
 */
public final class PasswordToggleListener implements View.OnClickListener {

    /**
     * Layout whose EditText and end icon are changed on each click.
     */
    public final TextInputLayout textInputLayout;
    /**
     * Context used to load the eye icon drawables.
     */
    public final Activity activity;
    /**
     * 0 (DEFAULT_STATE) means masked and 1 means shown; any other starting value takes the else
     * branch, so the first click masks the text and resets the state to 0.
     */
    private int state;

    public PasswordToggleListener(LineEditTextExt view, Activity activity) {
        // Fields of this type always start masked.
        this(view.getTextInputLayout(), activity, LineEditTextExt.DEFAULT_STATE);
    }

    public PasswordToggleListener(LineEditTextExtMaterial view, Activity activity, int state) {
        // The caller passes the field's current state, for example 1 when the field starts out
        // showing plain text.
        this(view.getTextInputLayout(), activity, state);
    }

    private PasswordToggleListener(TextInputLayout textInputLayout, Activity activity, int state) {
        this.textInputLayout = textInputLayout;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        EditText editText = textInputLayout.getEditText();
        // A layout without an EditText has nothing to toggle; the state is left unchanged so icon
        // and text stay consistent.
        if (editText == null) {
            return;
        }
        // The cursor is kept where it was, as changing the input type moves it to the start.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // For example, a cursor at position 5 of an 8-character password is saved before
        // setInputType and put back at 5 afterwards.
        if (state == LineEditTextExt.DEFAULT_STATE) {
            state = 1;
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            textInputLayout.setEndIconDrawable(ContextCompat.getDrawable(activity, R.drawable.create_accnt_show_password));
        } else {
            state = LineEditTextExt.DEFAULT_STATE;
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            textInputLayout.setEndIconDrawable(ContextCompat.getDrawable(activity, R.drawable.create_accnt_hide_password));
        }
        // A field without a selection reports -1, and setSelection with a negative index throws,
        // so the saved range is restored only when both ends are valid.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            editText.setSelection(selectionStart, selectionEnd);
        }
    }
}
