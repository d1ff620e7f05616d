/*
 * Draws and drives an on/off switch: a rounded track is painted into an offscreen bitmap, and a
 * hole is cleared in it under a child thumb view that slides between two end positions. The
 * thumb's end positions are computed on the first draw, once sizes are known, and every draw then
 * repaints the track and asks for another draw. Touch moves drag the thumb and change only the
 * displayed state. Lifting the finger commits that state to checked and notifies the listener.
 * setChecked sets both states and animates without notifying.
 */
package com.privonex.health.hp.customview.switchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.privonex.health.hp.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

import widget.SwitchBase;

import animation.SlideAnimator;

import app.util.AppUtils;

public class ThickSwitch extends SwitchBase
{
	public interface CheckListener
	{
		void onCheck(ThickSwitch view, boolean checked);
	}

	/**
	 * Child view that is the visible knob; it reads the outer displayChecked and onColor, and its
	 * minX, maxX and centerX are filled in by the outer first draw.
	 */
	public final class Thumb extends View
	{
		public Thumb(Context context)
		{
			super(context);

			setBackgroundResource(R.drawable.background_thick_switch_ball_uncheck);

			ViewCompat.setElevation(this, 5);
		}

		/**
		 * The checked state uses a layer drawable whose layer with id shape_bacground is recolored
		 * to onColor, so the knob follows whatever color setBackgroundColor stored; the unchecked
		 * state uses a fixed drawable.
		 */
		public final void updateBackground()
		{
			if(displayChecked)
			{
				setBackgroundResource(R.drawable.background_checkbox);
				GradientDrawable gg = (GradientDrawable) ((LayerDrawable)getBackground()).findDrawableByLayerId(R.id.shape_bacground);
				gg.setColor(onColor);
			}
			else
				setBackgroundResource(R.drawable.background_thick_switch_ball_uncheck);
		}

		/**
		 * Refreshes the background first, then slides to maxX when displayChecked is set and to
		 * minX otherwise, with a duration of 300.
		 */
		public final void animateToState()
		{
			updateBackground();

			SlideAnimator va;
			if(displayChecked)
				va = SlideAnimator.slideTo(this, thumb.maxX);
			else
				va = SlideAnimator.slideTo(this, thumb.minX);

			va.duration = 300;
			va.start();
		}

		/**
		 * These stay zero until the first onDraw sets them, so an animation started before the
		 * view has drawn slides toward x 0.
		 */
		public float minX;
		public float maxX;
		public float centerX;
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Initialize Thumb
		if(!initialized)
		{
			// Done on the first draw because getWidth and getHeight only hold real sizes after
			// layout; e.g. height 144, width 210 and thumb 54 give minX 72-27=45, maxX
			// 210-72-27=111 and centerX 105-27=78.
			ViewHelper.setX(thumb, getHeight() / 2 - thumb.getWidth() / 2);
			thumb.minX = ViewHelper.getX(thumb);
			thumb.maxX = getWidth() - getHeight() / 2 - thumb.getWidth() / 2;
			thumb.centerX = getWidth() / 2 - thumb.getWidth() / 2;
			initialized = true;
			thumb.animateToState();
		}

		// Initialize View Bitmap
		if(bitmap == null)
			bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);

		// The bitmap is created once, at the first canvas size, and repainted on each draw so the
		// hole can be cleared in it before it is copied to the screen canvas.
		Canvas c = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The track uses dimColor while the switch shows as checked and a fixed color otherwise.
		if(displayChecked)
			paint.setColor(dimColor);
		else
			paint.setColor(Color.parseColor("#dedede"));
		paint.setStrokeWidth(AppUtils.dpToPx(2, getResources()));
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeCap(Paint.Cap.ROUND);

		// The multiply and divide are done in integers before conversion, e.g. thumb height 54
		// gives 162/8 = 20; the track spans from 4*rr to width-4*rr, and the two circles round its
		// ends.
		float rr = thumb.getHeight() * 3 / 8;
		float cy = getHeight() / 2;

		c.drawCircle(4 * rr, cy, rr, paint);
		c.drawCircle(getWidth() - 4 * rr, cy, rr, paint);
		c.drawRect(4 * rr, cy - rr, getWidth() - 4 * rr, cy + rr, paint);

		// Transparent background for ball
		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setColor(getResources().getColor(android.R.color.transparent));
		// CLEAR erases the track pixels under the knob, so the bitmap shows a hole that follows
		// the knob's current x.
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		float x = ViewHelper.getX(thumb) + thumb.getWidth() / 2;
		// Y is read through the proxy when nineoldandroids reports that the platform lacks native
		// view properties.
		float y = AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(thumb).getY() : thumb.getY();
		c.drawCircle(x, y + thumb.getHeight() / 2, thumb.getWidth() / 2, paint2);

		canvas.drawBitmap(bitmap, 0, 0, new Paint());

		// Draw dragging
		if(dragging)
		{
			int color;
			// The checked halo darkens each channel of onColor by 30, clamped at 0, at alpha 70;
			// e.g. channels 58, 128, 240 become 28, 98, 210.
			if(checked)
			{
				int r = (onColor >> 16) & 0xFF;
				int g = (onColor >> 8) & 0xFF;
				int b = (onColor >> 0) & 0xFF;
				r -= 30;
				g -= 30;
				b -= 30;
				if(r < 0) r = 0;
				if(g < 0) g = 0;
				if(b < 0) b = 0;
				color = Color.argb(70, r, g, b);
			}
			else
				color = Color.parseColor("#446D6D6D");
			paint.setColor(color);
			// The halo is centered on the knob, with a radius of half the view height.
			canvas.drawCircle(ViewHelper.getX(thumb) + thumb.getWidth() / 2, getHeight() / 2, getHeight() / 2, paint);
		}

		// Asking for another draw every time keeps the track hole in step with the knob while
		// SlideAnimator moves it.
		invalidate();
	}

	/**
	 * Attributes are read and the thumb is created before anything can call setChecked, which
	 * needs thumb to exist.
	 */
	public ThickSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setAttributes(attrs);
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setChecked(!checked);
			}
		});
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// A disabled switch still consumes the event, so no other handler gets the touch.
		if(!isEnabled())
			return true;

		// dragging is set on down and cleared by any move that stays inside the view, so it lasts
		// until the up only for a tap.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			dragging = true;
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// The raw touch x becomes the thumb's left edge, clamped to the range computed on the
			// first draw; passing centerX flips only the displayed state.
			float x = event.getX();

			if(x < thumb.minX)
				x = thumb.minX;
			if(x > thumb.maxX)
				x = thumb.maxX;
			if(x > thumb.centerX)
				displayChecked = true;
			else
				displayChecked = false;
			ViewHelper.setX(thumb, x);
			thumb.updateBackground();

			if(event.getX() <= getWidth() && event.getX() >= 0)
				dragging = false;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// A tap, lifted inside the view with no move inside it, toggles the switch.
			if(dragging && event.getAction() == MotionEvent.ACTION_UP && event.getX() <= getWidth() && event.getX() >= 0)
				displayChecked = !checked;
			dragging = false;
			// The listener fires only when the dragged or tapped state differs from the committed
			// state.
			if(displayChecked != checked)
			{
				checked = displayChecked;
				if(listener != null)
					listener.onCheck(this, checked);
			}

			// A lift outside the view leaves the knob where the drag left it instead of snapping,
			// even though the state above is already committed.
			if(event.getX() <= getWidth() && event.getX() >= 0)
				thumb.animateToState();
		}

		return true;
	}

	/**
	 * This creates thumb, so it must run before any draw or touch; the android background
	 * attribute is tried first as a resource id and then as a literal color, with -1 meaning
	 * absent.
	 */
	public void setAttributes(AttributeSet attrs)
	{
		setBackgroundResource(R.drawable.background_transparent);

		setMinimumHeight(AppUtils.dpToPx(48, getResources()));
		setMinimumWidth(AppUtils.dpToPx(70, getResources()));

		int colorId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
		int c;
		if(colorId != -1)
		{
			c = getResources().getColor(colorId);
			setBackgroundColor(c);
		}
		else
		{
			c = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
			if(c != -1)
				setBackgroundColor(c);
		}

		// The initial state comes from the app-namespace check attribute and is false when that
		// attribute is absent.
		checked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "check", false);
		displayChecked = checked;

		thumb = new Thumb(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(20.5f, getResources()), AppUtils.dpToPx(20.5f, getResources()));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		thumb.setLayoutParams(layoutParams);

		addView(thumb);
	}

	/**
	 * Does not paint the view background; it only stores the color used for the checked knob and
	 * halo, and copies it into enabledBackgroundColor while enabled.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		onColor = color;
		if(isEnabled())
			enabledBackgroundColor = onColor;
	}

	/**
	 * Sets the committed and displayed state together and animates, without calling the listener;
	 * only a touch lift notifies.
	 */
	public void setChecked(boolean value)
	{
		invalidate();

		checked = value;
		displayChecked = value;
		thumb.animateToState();
	}

	public void setOncheckListener(CheckListener listener)
	{
		this.listener = listener;
	}

	public CheckListener listener;
	public Thumb thumb;
	public Bitmap bitmap;
	/**
	 * Field initializers run after the superclass constructor and before setAttributes, which may
	 * replace onColor from the layout background attribute.
	 */
	public int onColor = getResources().getColor(R.color.thick_switch_view_color);
	public int dimColor = getResources().getColor(R.color.thick_switch_view_color_dim);
	public boolean checked = false;
	public boolean displayChecked = false;
	public boolean dragging = false;
	public boolean initialized = false;
}
