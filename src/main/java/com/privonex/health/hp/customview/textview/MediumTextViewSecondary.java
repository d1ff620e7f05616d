/*
 * Text view whose constructor sets its text color to the black color resource after TextViewBase
 * setup.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hp.R;

public class MediumTextViewSecondary extends TextViewBase
{
	public MediumTextViewSecondary(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.black));
	}
}
