/*
 * Text view that adds nothing beyond passing the context and attributes to TextViewBase.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class RipplesButtonTextView extends TextViewBase
{
	public RipplesButtonTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
