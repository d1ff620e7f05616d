package com.privonex.health.hp.customview.dropdown;

import android.app.Activity;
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
import app.dropdown.DropDownTextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/**
 * Compound drop-down field: a text input that is filled by picking from a dialog list instead of
 * typing. Public fields are the inflated child views and state flags.
 */
public class DropDownView extends RelativeLayout {

    public View rootView;
    public View labelLayout;
    public TextViewBase hintLabel;
    public TextViewBase contentLabel;
    public AppCompatEditText editText;
    public RelativeLayout baseLayout;
    public RelativeLayout closeIcon;
    public RelativeLayout clickLayout;
    public TextInputLayout inputLayout;
    public ImageView downArrow;
    public View touchArea;
    public View nullifier;
    public Boolean mandatory = false, active = false;
    public boolean enabled;
    public DropDownSelectedListener selectedListener;
    public boolean showClearIcon = false;

    public interface DropDownSelectedListener {
        void OnItemSelected(DropDownModel model);
    }

    // This gets the attributes
    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this view, so
        // every findViewById below searches that layout.
        rootView = inflater.inflate(R.layout.custom_drop_down_view, this);

        // Get the items
        labelLayout = rootView.findViewById(R.id.lytLabel);
        hintLabel = rootView.findViewById(R.id.lblHint);
        contentLabel = rootView.findViewById(R.id.lblContent);
        baseLayout = rootView.findViewById(R.id.baseLayoutDropdown);
        inputLayout = rootView.findViewById(R.id.textInputLayout);
        downArrow = rootView.findViewById(R.id.downArrow);
        touchArea = rootView.findViewById(R.id.touchArea);
        nullifier = rootView.findViewById(R.id.nullifier);
        editText = rootView.findViewById(R.id.editText);
        closeIcon = rootView.findViewById(R.id.close_icon);
        clickLayout = rootView.findViewById(R.id.layCLick);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DropDownText);

        String hintText = null;
        float textSize = 17.0f;

        try {
            // Get attributes
            hintText = attributes.getString(R.styleable.DropDownText_ddv_hint);
            // getDimension returns pixels, already scaled by density, or 17 when the attribute is
            // absent.
            textSize = attributes.getDimension(R.styleable.DropDownText_ddv_text_size, 17.0f);

        } finally {
            attributes.recycle();
        }

        setHint(hintText);

        // A size from attributes is in pixels and is divided back by density so setTextSize, which
        // takes sp, shows it at the declared size. For example 34px at density 2.0 gives 17. The
        // fractional part is truncated.
        if (textSize != 17.0f) {
            int scaledSize = (int) (textSize / getResources().getDisplayMetrics().density);
            editText.setTextSize(scaledSize);
        } else
            editText.setTextSize(textSize);

        // Setup Font
        Typeface typeFaceAppFont = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));

        // Set font for Edit Box
        editText.setTypeface(typeFaceAppFont);

        // Set font for label
        inputLayout.setTypeface(typeFaceAppFont);

        // Remove click listener
        nullifier.setOnClickListener(null);

        // Set enabled
        enabled = true;

        // on change listener
        editText.addTextChangedListener(new DropDownTextWatcher(this));
    }

    /**
     * Shows the clear icon only when clearing is turned on through setClose and the field holds
     * text. Otherwise the icon is GONE.
     */
    public final void updateClearIcon() {
        if (showClearIcon && !getText().toString().equals("")) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Setup selection dialog, shown on touch
     *
     * @param activity Current activity
     * @param items    Item to show
     * @param listener Selection event
     */
    public final void setupSelectionDialog(final BaseActivity activity, final ArrayList<DropDownModel> items, final DropDownSelectedListener listener) {
        // Stored even when items is empty, although the click handler is removed then.
        selectedListener = listener;

        // only if data exist

        if (items.size() > 0) {
            // on click listener
            touchArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only when enabled
                    if (enabled == true) {
                        // build dialog to show
                        final Dialog dg = new SelectionDialog(activity, items, new DropDownSelectionForwarder(DropDownView.this, listener));

                        // The window is adjusted only when the dialog has one, before show().
                        if (dg.getWindow() != null) {
                            dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        dg.show();
                    }
                }
            });
        } else {
            touchArea.setOnClickListener(null);
        }
    }

    /**
     * Same as setupSelectionDialog: the items open in the selection dialog on a tap.
     */
    public final void setItems(final BaseActivity activity, final ArrayList<DropDownModel> items, final DropDownSelectedListener listener) {
        setupSelectionDialog(activity, items, listener);
    }

    public Boolean getActive() {
        return active;
    }

    // gets the edit text
    public EditText getEditText() {
        return editText;
    }

    /**
     * The area that takes the taps on the field; a screen opening its own choice list sets its
     * click listener here.
     */
    public View getClickView() {
        return touchArea;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    // gets the text
    public String getText() {
        // return
        return editText.getText().toString();
    }

    public void setActive(Boolean val) {
        active = val;
    }

    /**
     * The activity argument is not used. Enables the clear icon and makes tapping it empty both
     * the edit box and the content label.
     */
    public void setClose(Activity activity) {
        showClearIcon = true;
        updateClearIcon();
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setText("");
            }
        });
    }

    /**
     * Only records the flag and hides the arrow. super.setEnabled is not called, so the view's own
     * enabled state is unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Set enabled
        this.enabled = enabled;
        downArrow.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void setError(String errorText) {
        inputLayout.setError(errorText);
    }

    public String getError() {
        return inputLayout.getError() == null ? null : inputLayout.getError().toString();
    }

    // sets the hint
    public void setHint(String hint) {
        inputLayout.setHint(hint);
        hintLabel.setText(hint);
    }

    public void setMandatory(Boolean val) {
        mandatory = val;
    }

    // sets the text
    public void setText(String text) {
        // set the edit box and the content label
        editText.setText(text);
        contentLabel.setText(text);
    }

    // sets the text color
    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

}
