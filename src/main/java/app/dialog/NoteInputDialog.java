/*
 * Shows a non-cancelable dialog with a notes field; OK passes the text to SaveCallback.saveClicked
 * through SaveClickListener, and Cancel closes it through ConsultationCancelListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public final class NoteInputDialog extends Dialog {
    public SaveCallback listener;
    public EditText notesField;

    public NoteInputDialog(Activity activity, SaveCallback listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_consultation_dialog_layout);
        // Back press and outside taps are ignored, so Cancel or OK are the ways to close it.
        setCancelable(false);
        // SaveClickListener reads notesField, so it must be assigned here before any click can
        // happen.
        this.notesField = (EditText) findViewById(R.id.editTextNotes);
        ((DialogOkCancelTextView) findViewById(R.id.buttonCancel)).setOnClickListener(new ConsultationCancelListener(this));
        ((DialogOkCancelTextView) findViewById(R.id.buttonOk)).setOnClickListener(new SaveClickListener(this));
    }

    public interface SaveCallback {
        void saveClicked(String notes);
    }
}
