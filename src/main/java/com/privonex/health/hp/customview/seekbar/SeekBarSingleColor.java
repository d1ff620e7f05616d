/*
 * Seek bar wrapper that treats progress as out of 100 and divides it into a configured number of
 * equal steps, read from the seek_steps attribute (6 when unset). Touch events reach the
 * registered listener through a SingleColorSeekBarForwarder, which also snaps the thumb down to a
 * step when tracking stops.
 */
package com.privonex.health.hp.customview.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.privonex.health.hp.R;
import seekbar.drawable.SingleSeekBarScaleDrawable;

public class SeekBarSingleColor extends RelativeLayout {

    public View rootView;

    public SeekBar seekBar;

    public int minValue = 0;


    public int progressOffset = 0;

    public int steps = 5;

    public OnSingleColorSeekListener listener;

    public Paint paint;



    public SeekBarSingleColor(Context context, AttributeSet attrs){
        super(context,attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SeekBarSteps);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_seekbar_single_color,this);

        try {
            // The field starts at 5, but the attribute default of 6 replaces that value here.
            steps = arr.getInteger(R.styleable.SeekBarSteps_seek_steps,6);

        }finally {
            arr.recycle();
        }

        seekBar = rootView.findViewById(R.id.seekBarCustomSingleColor);

        seekBar.setOnSeekBarChangeListener(new SingleColorSeekBarForwarder(this));

        RelativeLayout layout = findViewById(R.id.relativeLayoutSeekBarBase);
        Drawable baseDrawable = new SingleSeekBarScaleDrawable(this);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.floating_edit_text_error_color));
        // Paint text size is in pixels, so 30 does not scale with screen density.
        paint.setTextSize(30);

        setBackground(baseDrawable);

    }

    public int getSeekPosition(){
        // Integer division is used: with steps = 6, oneStep is 16, so progress 50 gives position 3
        // and progress 100 gives 6. steps must be between 1 and 100, or a divisor here becomes
        // zero.
        int oneStep = 100 / steps;

        int position = seekBar.getProgress() / oneStep;

        return position;
    }

    public void setOnSeekBarChangeListener(OnSingleColorSeekListener listener){
        this.listener = listener;
    }

    /**
     * Takes a raw progress value, not the step index that getSeekPosition returns; to select step
     * 3 of 6, pass 48.
     */
    public void setSeekPosition(int position){
        seekBar.setProgress(position);
    }

    public interface OnSingleColorSeekListener {


        void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
