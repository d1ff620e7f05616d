/*
 * FrameLayout that paints its own card in onDraw: a rounded rectangle with a soft shadow layer,
 * inset from the view's edges by amounts derived from the density. Pressing changes only the fill
 * colour, so drawableStateChanged forces a redraw whenever the pressed state flips. Children are
 * drawn over the card by the normal ViewGroup pass.
 */
package com.privonex.health.hp.customview.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Button drawn as a raised sheet of paper: a white rounded card with a drop shadow, greyed while
 * pressed. Its children (if any) are laid out on the card.
 */
public class PaperButton extends FrameLayout {

    /**
     * Click callback of the button; a View.OnClickListener, so it may also be given to any view.
     */
    public interface ClickListener extends View.OnClickListener {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private final float cornerRadius;
    private final float shadowRadius;
    private int shadowColor = Color.parseColor("#33000000");

    public PaperButton(Context context) {
        this(context, null);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 2dp corners and a 3dp shadow blur; at density 2 these are 4px and 6px.
        cornerRadius = 2 * density;
        shadowRadius = 3 * density;
        // A ViewGroup skips onDraw unless told otherwise; shadow layers need software drawing.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        // Installs the shadow on the paint before the first draw; the paint then keeps it for
        // every card drawn.
        updateShadow();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        updateShadow();
        invalidate();
    }

    private void updateShadow() {
        // The shadow falls straight down by half its blur radius.
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 2, shadowColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this, the pressed fill would not appear until something else redrew the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The card is inset so the shadow, which falls downwards, stays inside the view.
        card.set(shadowRadius, shadowRadius / 2, getWidth() - shadowRadius, getHeight() - shadowRadius * 1.5f);
        paint.setColor(isPressed() ? Color.parseColor("#EEEEEE") : Color.WHITE);
        // At density 2 (shadow 6px), a 100 by 50 view gets a card from (6, 3) to (94, 41): 6px on
        // each side for the blur, 3px on top where the lowered shadow reaches less far, and 9px
        // below for blur plus offset.
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }
}
