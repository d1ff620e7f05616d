/*
 * Draws integer labels from minValue to maxValue under a SeekBarWithLabel, spaced evenly across
 * the canvas width after a 5% left inset and a 7% right inset. Each draw first stores the canvas
 * height in the seek bar's minOffset and its width in progressOffset, and then uses those fields
 * as layout measures.
 */
package seekbar.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;

public final class SeekBarLabelScaleDrawable extends Drawable {
    public final SeekBarWithLabel seekBar;

    public SeekBarLabelScaleDrawable(SeekBarWithLabel seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void draw(Canvas canvas) {

        seekBar.minOffset = canvas.getHeight();
        seekBar.progressOffset = canvas.getWidth();

        int leftPadding = (int) (seekBar.progressOffset * 0.05);
        int rightPadding = (int) (seekBar.progressOffset * 0.07);
        int width = seekBar.progressOffset - (leftPadding + rightPadding);
        // Integer division leaves any remainder on the right. For a 400 px canvas with range
        // 0..10, the insets are 20 and 28, width 352 and gap 35, so labels 1 to 9 land at x = 55
        // to 335 and 10 at x = 372.
        int gap = width / (seekBar.maxValue - seekBar.minValue);
        // The text baseline sits at three quarters of the canvas height for every label.
        canvas.drawText(seekBar.minValue + "", leftPadding, (int) (seekBar.minOffset * 0.75), seekBar.paint);

        canvas.drawText(seekBar.maxValue + "", seekBar.progressOffset - rightPadding, (int) (seekBar.minOffset * 0.75), seekBar.paint);

        for (int counter = 1; counter < (seekBar.maxValue - seekBar.minValue); counter++) {
            String label = "" + (seekBar.minValue + counter);
            canvas.drawText(label, (counter * gap) + leftPadding, (int) (seekBar.minOffset * 0.75), seekBar.paint);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Alpha and color filter calls are ignored, and the drawable reports itself as transparent.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }


}
