/*
 * Line-style dropdown field that, unlike LineDropDownView, wires its own tap handling and has a
 * separate error label. The constructor inflates the layout, reads the hint and size attributes
 * and sets the app font. setupSelectionDialog then binds a click handler on touchArea that opens a
 * LineSelectionNewDialog, whose LineSelectionNewForwarder carries this view and the listener back
 * to LineSelectionNewItemClickListener. Errors go to inputLayout through setError or to errorLabel
 * through showErrorText, and a choice clears only the inputLayout error.
 */
package com.privonex.health.hp.customview.dropdown;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;

import app.base.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

public class LineDropDownViewNew extends RelativeLayout {

    public View rootView;
    public TextViewBase hintLabel;
    public TextViewBase contentLabel;
    public AppCompatEditText editText;
    public TextInputLayout inputLayout;
    public ImageView downArrow;
    public View touchArea;
    public View nullifier;
    public boolean enabled;
    public TextViewBase errorLabel;

    // This gets the attributes
    public LineDropDownViewNew(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views as children of this view, so
        // rootView is this view.
        rootView = inflater.inflate(R.layout.custom_drop_down_line_viewkt, this);

        // Get the items
        View labelLayout = rootView.findViewById(R.id.lytLabel);
        hintLabel = rootView.findViewById(R.id.lblHint);
        contentLabel = rootView.findViewById(R.id.lblContent);
        errorLabel = rootView.findViewById(R.id.lblError);
        RelativeLayout baseLayout = rootView.findViewById(R.id.baseLayoutDropdown);
        inputLayout = rootView.findViewById(R.id.textInputLayout);
        downArrow = rootView.findViewById(R.id.downArrow);
        touchArea = rootView.findViewById(R.id.touchArea);
        nullifier = rootView.findViewById(R.id.nullifier);
        editText = rootView.findViewById(R.id.editText);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LineDropDownText);

        String hintText = null;
        float textSize = 17.0f;

        try {
            // Get attributes
            hintText = attributes.getString(R.styleable.LineDropDownText_lddv_hint);
            textSize = attributes.getDimension(R.styleable.LineDropDownText_lddv_text_size, 17.0f);


        } finally {
            // Recycled in finally so the TypedArray is released even when a read throws.
            attributes.recycle();
        }

        setHint(hintText);

        // A size that was set arrives in px, is divided by density and truncated, so 15sp at
        // density 3.0 (45px) becomes 15. An unset size stays 17 and goes in as sp.
        if (textSize != 17.0f) {
            int scaledSize = (int) (textSize / getResources().getDisplayMetrics().density);
            editText.setTextSize(scaledSize);
        } else
            editText.setTextSize(textSize);

        // Setup Font
        Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));

        // Set font for Edit Box
        editText.setTypeface(myTypeFace);

        // Set font for label
        inputLayout.setTypeface(myTypeFace);

        // Remove click listener
        nullifier.setOnClickListener(null);

        // Set enabled
        enabled = true;
    }

    // gets the edit text
    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Set enabled
        this.enabled = enabled;
        // Only the enabled field, checked by the touch handler, and the arrow change; the View's
        // own enabled state is left alone.
        downArrow.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void setError(String errorText) {
        inputLayout.setError(errorText);
    }

    public void setHint(String hint) {
        inputLayout.setHint(hint);
        hintLabel.setText(hint);

    }

    public void setText(String text) {
        editText.setText(text);
        contentLabel.setText(text);

    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }


    /**
     * When visibility is false, the label is hidden with GONE, which frees its space, and its old
     * text stays until the next show.
     */
    public final void showErrorText(String message, boolean visibility) {
        if (visibility) {
            errorLabel.setVisibility(VISIBLE);
            errorLabel.setText(message);
        } else {
            errorLabel.setVisibility(GONE);
        }
    }


    /**
     * Setup selection dialog, shown on touch
     *
     * @param activity Current activity
     * @param items    Item to show
     * @param listener Selection event
     */
    public final void setupSelectionDialog(final BaseActivity activity, final ArrayList<DropDownModel> items, final LineDropDownNewSelectedListener listener) {

        // only if data exist

        if (items.size() > 0) {
            // on click listener
            touchArea.setOnClickListener(new OnClickListener() {
                // Runs on each tap and builds a fresh dialog. The items list is held by reference,
                // so the dialog lists its contents as they are at tap time.
                @Override
                public void onClick(View v) {
                    // Only when enabled
                    if (enabled == true) {
                        // build dialog to show
                        final Dialog dg = new LineSelectionNewDialog(activity, items, new LineSelectionNewForwarder(LineDropDownViewNew.this, listener));

                        if (dg.getWindow() != null) {
                            // Replaces the dialog window's default background so only the inflated
                            // layout draws.
                            dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        dg.show();
                    }
                }
            });
        } else {
            // With an empty list any earlier handler is removed. View.setOnClickListener(null)
            // still leaves the view clickable, so taps are taken but do nothing.
            touchArea.setOnClickListener(null);
        }
    }

    /**
     * Receives the DropDownModel picked in the dialog; LineSelectionNewItemClickListener calls it
     * after clearing the inputLayout error.
     */
    public interface LineDropDownNewSelectedListener {
        void OnItemSelected(DropDownModel model);
    }
}
