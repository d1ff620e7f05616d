/*
 * Hands the note text to NoteInputDialog's SaveCallback and then dismisses the dialog; an empty
 * field passes an empty string.
 */
package app.dialog;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final NoteInputDialog owner;

    public SaveClickListener(NoteInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.saveClicked(owner.notesField.getText().toString());
        owner.dismiss();
    }
}
