/*
 * Closes the date and time dialog without calling its DateSaveListener, so nothing chosen is
 * saved.
 */
package app.dialog;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final DatePickerDialog2 owner;

    public DialogDismissListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
