package com.privonex.health.hp.dialog;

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
import com.privonex.health.hp.managers.utils.Utils;

/**
 * Dialog with a title, an info text and three option buttons, filled from the arguments.
 */
public class ThreeOptionCustomDialog extends Dialog {

    private MediumTextView lblTitle;
    private MediumTextViewSecondary lblInfo;
    private DialogOkCancelTextView btnOption1;
    private DialogOkCancelTextView btnOption2;
    private DialogOkCancelTextView btnOption3;
    private TextViewBase[] textViewBases;

    private Context context;
    private String text[];
    private int color[];
    private OnThreeOptionCustomDialogButtonClickListener listener;

    /**
     * This method is used to initialize dialog displayed on screen.
     *
     * @param context  The context to be passed
     * @param text     Text of all the views of dialog displayed
     * @param color    Color of textview to be displayed
     * @param listener Click event listener of display buttons.
     */
    public ThreeOptionCustomDialog(Context context, String[] text, int[] color, OnThreeOptionCustomDialogButtonClickListener listener) {
        // The context argument is not stored; getContext() is used later instead.
        super(context);
        this.listener = listener;
        this.text = text;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_three_option_custom_dialog_layout);
        this.setCancelable(true);
        init();
        // setAction and setTextAndColor both need the views, so init must run first.
        setAction();
        setTextAndColor();
    }

    /**
     * This method is used to initialize all objects of Dialog
     */
    private void init() {
        lblTitle = (MediumTextView) findViewById(R.id.lblTitle);
        lblInfo = (MediumTextViewSecondary) findViewById(R.id.lblInfo);
        btnOption1 = (DialogOkCancelTextView) findViewById(R.id.btnOption1);
        btnOption2 = (DialogOkCancelTextView) findViewById(R.id.btnOption2);
        btnOption3 = (DialogOkCancelTextView) findViewById(R.id.btnOption3);

        // The array order must match the text and color indexes: 0 title, 1 info, 2 to 4 the
        // options.
        textViewBases = new TextViewBase[]{lblTitle, lblInfo, btnOption1, btnOption2, btnOption3};
    }

    /**
     * This method is used to add listener to all objects of Dialog
     */
    private void setAction() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so a new dialog opened from
                // the callback is not closed by this one.
                dismiss();

                switch (view.getId()) {
                    case R.id.btnOption1:
                        if (listener != null)
                            listener.onOption1ButtonClick();
                        break;
                    case R.id.btnOption2:
                        if (listener != null)
                            listener.onOption2ButtonClick();
                        break;
                    case R.id.btnOption3:
                        if (listener != null)
                            listener.onOption3ButtonClick();
                        break;
                }
            }
        };

        btnOption1.setOnClickListener(onClickListener);
        btnOption2.setOnClickListener(onClickListener);
        btnOption3.setOnClickListener(onClickListener);
    }

    /**
     * This method is used to set text color on objects of dialog.
     */
    public void setTextAndColor() {

        for (int i = 0; i < textViewBases.length; i++) {
            // Missing, null or blank entries hide the view with INVISIBLE, keeping its space. Text
            // is trimmed before it is shown, so shorter arrays are allowed.
            if (text.length > i && text[i] != null && !text[i].trim().isEmpty()) {
                textViewBases[i].setText(text[i].trim());
                textViewBases[i].setVisibility(View.VISIBLE);
            } else {
                textViewBases[i].setVisibility(View.INVISIBLE);
            }

            // Unlike the other dialogs, color holds values for Utils.getColor, and every index
            // present is applied with no zero check.
            if (color.length > i)
                textViewBases[i].setTextColor(Utils.getColor(getContext(), color[i]));
        }
    }

    /**
     * This listener interface is for handling the clicks on the three option buttons.
     */
    public interface OnThreeOptionCustomDialogButtonClickListener {
        void onOption1ButtonClick();

        void onOption2ButtonClick();

        void onOption3ButtonClick();
    }
}
