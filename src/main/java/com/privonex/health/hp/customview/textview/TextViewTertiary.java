/*
 * Text view whose constructor applies the app_label_color_tertiary resource as its text color
 * after TextViewBase setup.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hp.R;

public class TextViewTertiary extends TextViewBase
{
	public TextViewTertiary(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.app_label_color_tertiary));
	}
}
