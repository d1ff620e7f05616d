/*
 * Stateless click handler. Views that are not an EditText are ignored, and an empty field gets
 * selection 0.
 */
package app.home.handlers;

import android.view.View;
import android.widget.EditText;

/**
 * Moves the cursor of the tapped password field to the end of what was typed.
 */
public final class PasswordFieldClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v instanceof EditText) {
			EditText field = (EditText) v;
			field.setSelection(field.getText().length());
		}
	}
}
