/*
 * Text view that sets black text, then replaces it with android:textColor from the layout, falling
 * back to app_label_color_medium when that attribute is absent.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.privonex.health.hp.R;


public class SmallTextView extends TextViewBase
{
	public SmallTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.black));

		// Get custom textColor as override
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewTextColor);
		try
		{
			// Because of that default, black remains only if reading throws or the resolved color
			// is 0, which is skipped.
			final int textColor = array.getColor(R.styleable.ViewTextColor_android_textColor, context.getColor(R.color.app_label_color_medium));
			if (textColor != 0) {
				setTextColor(textColor);
			}
		}
		catch (Exception e) {
			e.getMessage();
		}
		finally {
			// Recycling in finally returns the typed array even when reading throws.
			array.recycle();
		}
	}
}
