/*
 * Text view whose constructor applies the app_title_bar_text_color resource as its text color
 * after TextViewBase setup.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hp.R;

public class TitleTextView extends TextViewBase
{
	public TitleTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.app_title_bar_text_color));
	}
}
