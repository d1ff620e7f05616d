/*
 * Every constructor path ends in applyFont, so each instance and subclass starts with the font
 * named by the app_font_path string resource. The two public methods then change the style or
 * parse HTML on top of that font.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.privonex.health.hp.R;

/**
 * Text view that applies the app font from assets to every instance; base of the app's text views.
 */
public class TextViewBase extends AppCompatTextView {

    public TextViewBase(Context context) {
        this(context, null);
    }

    public TextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // The layout editor preview skips asset loading and keeps the default font.
        if (isInEditMode()) {
            return;
        }
        // The typeface is created from the asset again on each construction.
        Typeface type = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));
        setTypeface(type, Typeface.NORMAL);
    }

    /**
     * Switches the style (Typeface.NORMAL, BOLD, ...) of the current font, keeping the app font.
     */
    public void setFontStyle(int style) {
        // Typeface.create derives the requested style from the current family. The style is passed
        // again so that setTypeface can fake bold or italic when the family lacks it.
        setTypeface(Typeface.create(getTypeface(), style), style);
    }

    /**
     * Renders the current text as HTML markup (bold, links, line breaks) in place.
     */
    public void applyFormatting() {
        CharSequence text = getText();
        if (text == null) {
            return;
        }
        // Plain newlines become <br/> first because HTML parsing would otherwise fold them into
        // spaces. toString drops spans, so a second call parses the already rendered text and its
        // formatting is lost.
        setText(Html.fromHtml(text.toString().replace("\n", "<br/>"), Html.FROM_HTML_MODE_LEGACY));
    }
}
