/*
 * Builds a reusable dialog with a title, a subject, an optional note and two buttons, configured
 * from parallel arrays of texts and colors given at construction. onCreate, which runs on the
 * first show, inflates the layout and wires the buttons to FourViewNegativeClickListener and
 * FourViewPositiveClickListener. It then applies each text and color by index. Those listeners
 * call back through the shared FourViewListener field and then dismiss the dialog.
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

import app.util.AppUtils;

public final class FourViewDialog extends Dialog {
    public TextView titleText;
    public TextView subjectText;
    public TextView noteText;
    public DialogOkCancelTextView cancelButton;
    public DialogOkCancelTextView okButton;
    public FourViewListener listener;
    public Activity activity;
    /**
     * The index order is title, subject, cancel label, ok label and optional note; at least four
     * entries are required, because indices 0 to 3 are read without a length check.
     */
    public CharSequence[] texts;
    /**
     * The index order is title, subject, ok, cancel and note, which swaps the two buttons relative
     * to texts; a missing entry or a 0 selects the default color.
     */
    public int[] colors;

    public FourViewDialog(Activity activiy_ui, CharSequence[] texts, int[] colors, FourViewListener listener) {
        super(activiy_ui);
        this.listener = listener;
        this.activity = activiy_ui;
        this.texts = texts;
        this.colors = colors;
    }

    public interface FourViewListener {
        void positiveClicked();

        void negativeClicked();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_four_view_dialog_layout);
        this.setCancelable(true);
        titleText =  findViewById(R.id.viewTextTitle);
        subjectText =  findViewById(R.id.viewTextSubjt);
        cancelButton =  findViewById(R.id.buttonCancel);
        okButton =   findViewById(R.id.buttonOk);
        noteText = findViewById(R.id.viewTextNote);
        cancelButton.setOnClickListener(new FourViewNegativeClickListener(this));
        okButton.setOnClickListener(new FourViewPositiveClickListener(this) );

        if (texts[0].length() != 0) {
            titleText.setText(texts[0]);
        } else {
            // An empty title is removed from the layout, while the empty subject and button texts
            // below use INVISIBLE and so keep their space.
            titleText.setVisibility(View.GONE);
        }
        if (texts[1].length() != 0) {
            subjectText.setText(texts[1]);
        } else {
            subjectText.setVisibility(View.INVISIBLE);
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
        // The note text is optional, so the array may hold only four entries
        try {
            // With a four-entry texts array this index throws, and the catch below leaves the note
            // view as the layout defines it.
            if (texts[4].length() != 0) {
                noteText.setText(texts[4]);
            } else {
                noteText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // A color of 0 means use the default: colors {0, c} keeps the default title color but
        // gives the subject c, and an empty colors array uses every default.
        if (colors.length > 0 && colors[0] != 0) {
            titleText.setTextColor(colors[0]);
        } else {
            titleText.setTextColor(AppUtils.getColor2(activity,R.color.app_label_color));
        }
        if (colors.length > 1 && colors[1] != 0) {
            subjectText.setTextColor(colors[1]);
        } else {
            subjectText.setTextColor(AppUtils.getColor2(activity, R.color.app_label_color_secondary));
        }
        if (colors.length > 2 && colors[2] != 0) {
            // colors[2] styles the ok button, even though texts[2] labels the cancel button.
            okButton.setTextColor(colors[2]);
        } else {
            okButton.setTextColor(AppUtils.getColor2(activity,R.color.app_dialog_label_color));
        }
        if (colors.length > 3 && colors[3] != 0) {
            cancelButton.setTextColor(colors[3]);
        } else {
            cancelButton.setTextColor(AppUtils.getColor2(activity,R.color.app_dialog_label_color));
        }
        try {
            if (colors.length > 4 && colors[4] != 0) {
                noteText.setTextColor(colors[4]);
            } else {
                noteText.setTextColor(AppUtils.getColor2(activity, R.color.app_label_color_secondary));
            }
        } catch (Exception e) {
        }
    }
}
