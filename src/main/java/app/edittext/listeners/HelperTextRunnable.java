/*
 * Applies one focus state to a MaterialTextInputLayout. When focused, it shows savedHelperText and
 * enables the character counter; when not focused, it shows placeholderHelperText and disables the
 * counter.
 */
package app.edittext.listeners;

import com.privonex.health.hp.customview.edittext.matetial.MaterialTextInputLayout;

public final class HelperTextRunnable implements Runnable {
    public final boolean focused;
    public final MaterialTextInputLayout layout;

    public HelperTextRunnable(MaterialTextInputLayout materialTextInputLayout, boolean focused) {
        this.layout = materialTextInputLayout;
        this.focused = focused;
    }

    @Override
    public final void run() {
        MaterialTextInputLayout materialTextInputLayout = this.layout;
        boolean focused = this.focused;
        // Both helper-text fields are read when run executes, not when it was posted, so changes
        // made in between are picked up.
        materialTextInputLayout.setHelperText(focused ? materialTextInputLayout.savedHelperText : materialTextInputLayout.placeholderHelperText);
        materialTextInputLayout.setCounterEnabled(focused);
    }
}
