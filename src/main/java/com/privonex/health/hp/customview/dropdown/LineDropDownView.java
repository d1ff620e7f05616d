/*
 * Compound dropdown field: it inflates its line layout into itself, keeps references to the
 * labels, edit box, arrow and touch area, and applies the hint, text size and app font from XML
 * attributes. It holds no list of its own. LineDropDownClickListener reads the public enabled
 * field before opening a LineSelectionDialog, and LineSelectionItemClickListener clears
 * inputLayout's error after a choice. setText writes both the edit box and the content label so
 * they show the same value.
 */
package com.privonex.health.hp.customview.dropdown;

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


import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;

public class LineDropDownView extends RelativeLayout {

    public View rootView;
    public TextViewBase hintLabel;
    public TextViewBase contentLabel;
    public AppCompatEditText editText;
    public TextInputLayout inputLayout;
    public ImageView downArrow;
    public View touchArea;
    public View nullifier;
    public boolean enabled;

    // This gets the attributes
    public LineDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated views to this RelativeLayout, so rootView is
        // this view itself and findViewById searches its children.
        rootView = inflater.inflate(R.layout.custom_drop_down_line_view, this);

        // Get the items
        View labelLayout = rootView.findViewById(R.id.lytLabel);
        hintLabel = rootView.findViewById(R.id.lblHint);
        contentLabel = rootView.findViewById(R.id.lblContent);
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
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            attributes.recycle();
        }

        setHint(hintText);

        // getDimension yields pixels, so a size that was set is divided by density and truncated
        // to whole units before setTextSize, which reads sp. Example at font scale 1: 20sp at
        // density 2.0 is 40px, which becomes 20. A missing attribute keeps 17.0, used directly as
        // 17sp, and a value that resolves to exactly 17.0px takes that same path.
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
        // super.setEnabled is not called, so only the field read by the click listener and the
        // arrow's visibility change. INVISIBLE keeps the arrow's space in the layout.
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

    public interface LineDropDownSelectedListener {
        void OnItemSelected(DropDownModel model);
    }
}
