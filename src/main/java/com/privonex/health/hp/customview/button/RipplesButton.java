/*
 * Button whose content is built in code: a centred horizontal row holding an ImageView and a
 * TextViewBase, added on top of the ripple. init reads the icon, label, text colour and text size
 * from the standard android attributes and hides the icon or label when it is absent. setText,
 * setRippleImage and setEnabled keep the row in step afterwards. The three listener interfaces all
 * come down to View.OnClickListener.
 */
package com.privonex.health.hp.customview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.privonex.health.hp.customview.textview.TextViewBase;

/**
 * Button drawn as a ripple layout holding an optional icon and a label; the click listener fires
 * when the view is clicked, while the ripple animates.
 */
public class RipplesButton extends RippleView {

    /**
     * Click callback of the button; a View.OnClickListener, so it may also be given to any view.
     */
    public interface RippleClickListener extends View.OnClickListener {
    }

    /**
     * Both nested listener types only rename RippleClickListener; any of them can be passed
     * wherever a View.OnClickListener is expected.
     */
    public interface OnClickListener extends RippleClickListener {
    }

    public interface ClickListener extends RippleClickListener {
    }

    private static final int[] BUTTON_ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.textColor, android.R.attr.textSize};

    private ImageView imageView;

    private TextViewBase textView;

    /**
     * Without attributes, init finds no icon or label, so both start hidden until setRippleImage
     * or setText is called.
     */
    public RipplesButton(Context context) {
        this(context, null);
    }

    public RipplesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RipplesButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // Icon and label take their drawable state, such as pressed, from the button, so
        // state-list colours on them react to touches anywhere on the button.
        imageView.setDuplicateParentStateEnabled(true);
        textView = new TextViewBase(context);
        textView.setGravity(Gravity.CENTER);
        textView.setDuplicateParentStateEnabled(true);
        content.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The row fills the button, and its own CENTER gravity keeps the icon and label in the
        // middle.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(content, params);

        Drawable image = null;
        CharSequence text = null;
        if (attrs != null) {
            // The TypedArray is indexed by position in BUTTON_ATTRS: 0 icon, 1 text, 2 text
            // colour, 3 text size.
            TypedArray array = context.obtainStyledAttributes(attrs, BUTTON_ATTRS);
            try {
                image = array.getDrawable(0);
                text = array.getText(1);
                if (array.hasValue(2)) {
                    textView.setTextColor(array.getColorStateList(2));
                }
                if (array.hasValue(3)) {
                    // getDimension returns pixels, hence COMPLEX_UNIT_PX; for example, 14sp at a
                    // scaled density of 2 arrives as 28 and is applied as 28px.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(3, textView.getTextSize()));
                }
            } finally {
                array.recycle();
            }
        }
        imageView.setImageDrawable(image);
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        textView.setText(text);
        // An empty label counts as absent, so an icon-only button has no text taking up space.
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        setClickable(true);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextViewBase getTextView() {
        return textView;
    }

    /**
     * Shows the given drawable as the button's icon.
     */
    public void setRippleImage(int resId) {
        // Always makes the icon visible, even on a button that started without one.
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
        textView.setEnabled(enabled);
        // Half alpha marks a disabled button. The children are disabled too, so their own state
        // lists switch with it.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
