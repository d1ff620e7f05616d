/*
 * A thin subclass of ThickSwitch whose only addition is a listener type that receives the view as
 * a Switch instead of a ThickSwitch.
 */
package com.privonex.health.hp.customview.switchview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the tracker cards ("show in dashboard"); it is the thick switch, with a
 * check listener that receives this view as a Switch.
 */
public class Switch extends ThickSwitch
{
	public interface OnCheckListener
	{
		void onCheck(Switch view, boolean isChecked);
	}

	public Switch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The listener is called only when the user changes the state, as with the thick switch.
	 */
	public void setOncheckListener(final OnCheckListener onCheckListener)
	{
		// Wraps the listener in a ThickSwitch CheckListener that passes this Switch as the view. A
		// null listener is handed on unchanged rather than wrapped.
		setOncheckListener(onCheckListener == null ? null : new CheckListener()
		{
			@Override
			public void onCheck(ThickSwitch view, boolean checked)
			{
				onCheckListener.onCheck(Switch.this, checked);
			}
		});
	}
}
