/*
 * Labels the steps of a SeekBarSingleColor with 1 through steps+1 across the canvas width, using a
 * 5% left inset and a 7% right inset. Each draw stores the canvas height in the seek bar's
 * minValue field and the width in progressOffset, then lays the text out from those values.
 */
package seekbar.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.privonex.health.hp.customview.seekbar.SeekBarSingleColor;

public final class SingleSeekBarScaleDrawable extends Drawable {
    public final SeekBarSingleColor seekBar;

    public SingleSeekBarScaleDrawable(SeekBarSingleColor seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void draw(Canvas canvas) {

        seekBar.minValue = canvas.getHeight();
        seekBar.progressOffset = canvas.getWidth();

        int leftPadding = (int) (seekBar.progressOffset * 0.05);
        int rightPadding = (int) (seekBar.progressOffset * 0.07);
        int widthOfSeekbar = seekBar.progressOffset - (leftPadding + rightPadding);

        int position = widthOfSeekbar / seekBar.steps;
        // Per-step spacing. For a 200 px canvas with steps 4, the insets are 10 and 14, width 176
        // and spacing 44, so labels 2, 3 and 4 fall at x = 54, 98 and 142.
        int leftMargin = widthOfSeekbar / seekBar.steps;

        canvas.drawText("1", leftPadding, (int) (seekBar.minValue * 0.75), seekBar.paint);

        // The last label is steps+1, drawn at width minus the right inset, x = 186 in the 200 px
        // example.
        String label = "" + (seekBar.steps+1);
        canvas.drawText(label, seekBar.progressOffset - rightPadding, (int) (seekBar.minValue * 0.75), seekBar.paint);

        for (int counter = 1; counter <= (seekBar.steps - 1); counter++) {
            label = "" + (counter+1);
            canvas.drawText(label, (counter * leftMargin) + leftPadding, (int) (seekBar.minValue * 0.75), seekBar.paint);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }


}
