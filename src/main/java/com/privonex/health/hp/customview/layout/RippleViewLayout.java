/*
 * Wraps a PaperButton, found in a layout inflated into this RelativeLayout, and relays its clicks
 * to one callback that takes no arguments. The constructor inflates and looks up the button, so
 * the button exists before setOnClickListener attaches the relay.
 */
package com.privonex.health.hp.customview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.PaperButton;

public class RippleViewLayout extends RelativeLayout {

    public PaperButton paperButton;
    public ClickListener clickListener;

    public interface ClickListener {
        void onClick();
    }

    public RippleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.custom_ripple_layout, this);

        paperButton = contentView.findViewById(R.id.paper_button_rippleviewlayout);
        // The string uses the #AARRGGBB form that Color.parseColor accepts, so the button's shadow
        // colour carries its own alpha.
        paperButton.setShadowColor(Color.parseColor("#55000000"));
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * This overloads View.setOnClickListener with this class's own listener type. The relay drops
     * the clicked view and reads the field at click time, so reassigning clickListener later
     * changes which callback runs.
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        paperButton.setOnClickListener(new PaperButton.ClickListener() {
            @Override
            public void onClick(View view) {
                RippleViewLayout.this.clickListener.onClick();
            }
        });
    }
}
