/*
 * Text view whose constructor sets its text color to the app_label_color resource after
 * TextViewBase setup.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hp.R;

public class MediumTextView extends TextViewBase
{
	public MediumTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.app_label_color));
	}
}
