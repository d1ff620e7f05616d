/*
 * Shows a cancelable dialog with a title, an info line and up to three option buttons, filled from
 * label and color arrays given at construction. onCreate gathers the five text views into one
 * array and applies labels and colors by index, hiding any slot without a label. A single
 * OptionClickListener serves all three buttons and passes the press to the ThreeOptionListener
 * after dismissing the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;

import app.util.AppUtils;

public final class ThreeOptionDialog extends Dialog {
    /**
     * The order is title, info, option 1, option 2, option 3, and the indices match optionLabels
     * and optionColors.
     */
    public TextViewBase[] optionButtons;
    public String[] optionLabels;
    /**
     * Each entry goes to AppUtils.getColor2 with the context, in the same way FourViewDialog
     * passes R.color ids to it.
     */
    public int[] optionColors;
    public ThreeOptionListener listener;
    public MediumTextView titleText;
    public MediumTextViewSecondary infoText;
    public DialogOkCancelTextView option1Button;
    public DialogOkCancelTextView option2Button;
    public DialogOkCancelTextView option3Button;

    public ThreeOptionDialog(Context cntext, String[] labels, int[] colors, ThreeOptionListener listener) {
        super(cntext);
        this.listener = listener;
        this.optionLabels = labels;
        this.optionColors = colors;

    }

    public interface ThreeOptionListener {
        void onOption1ButtonClick();

        void onOption2ButtonClick();

        void onOption3ButtonClick();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_three_option_custom_dialog_layout);
        this.setCancelable(true);
        titleText = (MediumTextView) findViewById(R.id.lblTitle);
        infoText = (MediumTextViewSecondary) findViewById(R.id.lblInfo);
        option1Button = (DialogOkCancelTextView) findViewById(R.id.btnOption1);
        option2Button = (DialogOkCancelTextView) findViewById(R.id.btnOption2);
        option3Button = (DialogOkCancelTextView) findViewById(R.id.btnOption3);
        // Five slots, not three, because the title and the info text take indices 0 and 1.
        TextViewBase[] optionButtonsArray = new TextViewBase[5];
        optionButtonsArray[0] =titleText;
        optionButtonsArray[1] =infoText;
        optionButtonsArray[2] =option1Button;
        optionButtonsArray[3] =option2Button;
        optionButtonsArray[4] = option3Button;
        optionButtons = optionButtonsArray;
        OptionClickListener optionClickListener = new OptionClickListener(this);
        option1Button.setOnClickListener(optionClickListener);
        option2Button.setOnClickListener(optionClickListener);
        option3Button.setOnClickListener(optionClickListener);
        // Labels and colors map by index to title, info and the three buttons
        for (int i = 0;i < optionButtons.length;i++){
            // For labels {"Pick", "", "Yes"}, the title shows "Pick", the info line is hidden,
            // option 1 shows "Yes", and options 2 and 3 are hidden because the array ends; null,
            // blank or missing labels all hide their view.
            if (optionLabels.length > i && optionLabels[i] != null && !optionLabels[i].trim().isEmpty()) {
                optionButtons[i].setText(optionLabels[i].trim());
                optionButtons[i].setVisibility(View.VISIBLE);
            } else
                optionButtons[i].setVisibility(View.INVISIBLE);
            // Without an entry, the view keeps the color its layout gives it.
            if (optionColors.length > i)
                optionButtons[i].setTextColor(AppUtils.getColor2(getContext(),optionColors[i]));
        }
    }
}
