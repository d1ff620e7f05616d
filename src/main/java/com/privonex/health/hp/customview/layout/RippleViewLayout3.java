/*
 * Inflates a layout into this RelativeLayout and takes the inner RelativeLayout that serves as the
 * button. Clicks on that inner layout, with the clicked view, go to the callback stored by
 * setOnClickListener.
 */
package com.privonex.health.hp.customview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;

public class RippleViewLayout3 extends RelativeLayout {

    public RelativeLayout buttonLayout;
    public ClickListener clickListener;

    public interface ClickListener {
        void onClick(View view);
    }

    public RippleViewLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.custom_ripple_layout2, this);


        buttonLayout = contentView.findViewById(R.id.paper_button_rippleviewlayout);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        // The lambda reads the field on each click instead of capturing the argument, so assigning
        // clickListener later redirects clicks without registering again.
        buttonLayout.setOnClickListener(view -> this.clickListener.onClick(view));
    }
}
