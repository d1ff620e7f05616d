/*
 * Closes the note input dialog without calling its SaveCallback, so any typed note is discarded.
 */
package app.dialog;

import android.view.View;

public final class ConsultationCancelListener implements View.OnClickListener {
    public final NoteInputDialog owner;

    public ConsultationCancelListener(NoteInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
