/*
 * Loads the frame that matches the seek bar position whenever the position changes.
 */
package app.imagedialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import android.widget.SeekBar;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ImageShowDialog dialog;

    public ProgressSeekListener(ImageShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps percent to a frame index: maxProgress 50 and progress 20 give 50/100*20 = 10, so
        // frame 10 loads. Also runs when ProgressPlayTask calls setProgress, since fromUser is not
        // checked.
        dialog.imageLoader.displayImage(new StringBuilder().append(dialog.imageUrl).append(((int) (dialog.maxProgress / 100F * progress))).toString(),
                new ImageViewAware(dialog.imageView), null, null);
    }
}
