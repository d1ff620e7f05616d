/*
 * Text view styled as a link: its text starts in the link color and is wrapped again as a
 * SpannableString. The ClickListener overload of setOnClickListener installs a touch listener that
 * shows a pressed color while the finger is down and calls the listener when it lifts.
 */
package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privonex.health.hp.R;

public class LinkTypeText extends TextViewBase
{
	public interface ClickListener
	{
		void onClick(View view);
	}

	public LinkTypeText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.link_type_textview));
		SpannableString s = new SpannableString(getText());
		setText(s);
	}

	public void setOnClickListener(final ClickListener listener)
	{
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning true on down is what lets the later up and cancel events arrive;
				// cancel restores the color without calling the listener, and moves fall through
				// to false.
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						setTextColor(getResources().getColor(R.color.link_type_textview_click));
						return true;
					}
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
					{
						if(event.getAction() == MotionEvent.ACTION_UP)
							listener.onClick(LinkTypeText.this);
						setTextColor(getResources().getColor(R.color.link_type_textview));
						return true;
					}
				}

				return false;
			}
		});
	}
}
