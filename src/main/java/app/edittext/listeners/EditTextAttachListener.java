/*
 * Bridges the text input layout's edit-text-attached callback to a MaterialTextInputLayout. When
 * an edit text is attached, the reporting layout is passed on to the stored layout's
 * onEditTextAttached.
 */
package app.edittext.listeners;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.customview.edittext.matetial.MaterialTextInputLayout;

public final class EditTextAttachListener implements TextInputLayout.OnEditTextAttachedListener {
    public final MaterialTextInputLayout layout;

    public EditTextAttachListener(MaterialTextInputLayout materialTextInputLayout) {
        this.layout = materialTextInputLayout;
    }

    @Override
    public final void onEditTextAttached(TextInputLayout textInputLayout) {
        this.layout.onEditTextAttached(textInputLayout);
    }
}
