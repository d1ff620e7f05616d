/*
 * Builds a non-cancelable confirmation dialog from four texts and four colours covering the title,
 * subtitle, cancel button and OK button. Cancel is wired to SignUpClickListener and OK to
 * SubmitClickListener, which reads the listener field.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public final class VerifyPhoneDialog extends Dialog {
    public VerifyPhoneListener listener;
    /**
     * Needs at least four entries; an empty string hides the matching view as INVISIBLE, which
     * keeps its space in the layout, and a null entry throws.
     */
    public String[] texts;
    /**
     * Needs at least four entries; a value of 0 keeps the layout's text colour, so fully
     * transparent text cannot be requested.
     */
    public int[] colors;
    public TextView titleView;
    public TextView subtitleView;
    public DialogOkCancelTextView cancelButton;
    public DialogOkCancelTextView okButton;

    public VerifyPhoneDialog(Activity activity, String[] texts, int[] colors, VerifyPhoneListener listener) {
        super(activity);
        this.listener = listener;
        this.texts = texts;
        this.colors = colors;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_phone_number_dialog);
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.viewTextTitle);
        subtitleView = (TextView) findViewById(R.id.viewTextSubjt);
        cancelButton = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        okButton = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        cancelButton.setOnClickListener(new SignUpClickListener(this));
        okButton.setOnClickListener(new SubmitClickListener(this));
        // Example: texts {"Verify", "", "Edit", "Submit"} shows the title and both buttons but
        // leaves a blank gap where the subtitle was.
        if (texts[0].length() != 0) {
            titleView.setText(texts[0]);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        if (texts[1].length() != 0) {
            subtitleView.setText(texts[1]);
        } else {
            subtitleView.setVisibility(View.INVISIBLE);
        }
        if (texts[2].length() != 0) {
            cancelButton.setText(texts[2]);
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        if (texts[3].length() != 0) {
            okButton.setText(texts[3]);
        } else {
            okButton.setVisibility(View.INVISIBLE);
        }
        if (colors[0] != 0) {
            titleView.setTextColor(colors[0]);
        }
        if (colors[1] != 0) {
            subtitleView.setTextColor(colors[1]);
        }
        if (colors[2] != 0) {
            okButton.setTextColor(colors[2]);
        }
        if (colors[3] != 0) {
            cancelButton.setTextColor(colors[3]);
        }
    }

    public interface VerifyPhoneListener {
        void submitClicked();
    }
}
