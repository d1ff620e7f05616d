/*
 * Text view that, after TextViewBase setup, sets its text color to the app_dialog_label_color
 * resource, replacing any earlier color.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hp.R;

public class DialogOkCancelTextView extends TextViewBase
{
	public DialogOkCancelTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.app_dialog_label_color));
	}
}
