/*
 * Focus listener that, on each focus change, posts a HelperTextRunnable with the new focus state
 * to the layout's message queue. The helper text and counter therefore change after the current
 * focus event finishes.
 */
package app.edittext.listeners;

import android.view.View;

import com.privonex.health.hp.customview.edittext.matetial.MaterialTextInputLayout;

import java.util.Objects;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final MaterialTextInputLayout layout;


    public EditTextFocusListener(MaterialTextInputLayout materialTextInputLayout) {
        this.layout = materialTextInputLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MaterialTextInputLayout materialTextInputLayout = this.layout;
        // Fails with NullPointerException if the listener was built with a null layout.
        Objects.requireNonNull(materialTextInputLayout);
        materialTextInputLayout.post(new HelperTextRunnable(materialTextInputLayout, hasFocus));
    }
}
