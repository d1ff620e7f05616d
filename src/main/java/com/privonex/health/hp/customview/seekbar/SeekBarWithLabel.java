/*
 * Seek bar wrapper that maps progress, treated as out of 100, onto whole values from minValue to
 * maxValue. These bounds come from the seek_min_value and seek_max_value attributes, or 0 and 6
 * when unset. The setters keep min no greater than max and then redraw. The forwarder snaps the
 * thumb to a value on release and relays events to the registered listener.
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
import seekbar.drawable.SeekBarLabelScaleDrawable;

public class SeekBarWithLabel extends RelativeLayout {

    public View rootView;
    public SeekBar seekBar;

    public int minOffset = 0;
    public int progressOffset = 0;
    public int maxValue = 6;
    public int minValue = 0;

    public OnWithLabelSeekListener listener;

    public Paint paint;



    public SeekBarWithLabel(Context context, AttributeSet attrs){
        super(context,attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SeekBarRange);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_seekbar_with_label,this);

        try {

            // The maximum defaults to 6 and the minimum to 0; the constructor does not check
            // their order.
            maxValue = arr.getInteger(R.styleable.SeekBarRange_seek_max_value,6);
            minValue = arr.getInteger(R.styleable.SeekBarRange_seek_min_value,0);

        }finally {
            arr.recycle();
        }

        seekBar = rootView.findViewById(R.id.seekBarCustom);

        seekBar.setOnSeekBarChangeListener(new WithLabelSeekBarForwarder(this));

        RelativeLayout layout = findViewById(R.id.relativeLayoutSeekBarBase);
        Drawable baseDrawable = new SeekBarLabelScaleDrawable(this);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.seek_bar_with_label_hint_color));
        paint.setTextSize(30);

        setBackground(baseDrawable);

    }

    public SeekBar getProgressBar() {
        return seekBar;
    }

    public int getSeekPosition(){
        // Each value spans 100 / (max - min) progress units. If max equals min, or the range is
        // over 100, the divisor becomes zero and an ArithmeticException is thrown.
        int oneStep = 100 / (maxValue - minValue);

        // The clamp absorbs rounding: with min 0 and max 13, oneStep is 7 and progress 100 gives
        // 14, which is trimmed to 13. With min 2 and max 5, oneStep is 33 and progress 70 gives 2
        // + 2 = 4.
        int position = Math.min(maxValue, minValue + (seekBar.getProgress() / oneStep));

        return position;
    }

    public void setMaxValue(int maxValue){
        // Equal min and max values pass these checks but make getSeekPosition divide by zero.
        if(this.minValue > maxValue){
            throw new IllegalArgumentException("max value cannot be lesser than min value.");
        }

        this.maxValue = maxValue;

        invalidate();
    }

    public void setMinValue(int minValue){
        if(minValue > this.maxValue){
            throw new IllegalArgumentException("min value cannot be greater than max value.");
        }

        this.minValue = minValue;

        invalidate();
    }

    public void setOnSeekBarChangeListener(OnWithLabelSeekListener listener){
        this.listener = listener;
    }

    /**
     * Takes a raw progress value, not a value in the min..max range.
     */
    public void setSeekPosition(int position){
        seekBar.setProgress(position);
    }


    public interface OnWithLabelSeekListener {


        void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
