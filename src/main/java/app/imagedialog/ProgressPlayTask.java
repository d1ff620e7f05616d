/*
 * Plays the dialog's frames as a slideshow. The background loop publishes one frame index per
 * second, starting at 0, while the dialog's playing flag stays true; each update moves the seek
 * bar and loads that frame. onPreExecute shows the click mask and the pause icon for the run, and
 * onPostExecute hides the mask and restores the play icon.
 */
package app.imagedialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import android.os.AsyncTask;
import android.view.View;

import com.privonex.health.hp.R;

/**
 * Playing progress tasks.
 */
public final class ProgressPlayTask extends AsyncTask<Void, Integer, Void> {

    public final ImageShowDialog dialog;
    /**
     * Holds the dialog's maxProgress; indices 0 to durationSeconds - 1 are published, one per
     * second.
     */
    public final int durationSeconds;
    public final ImageLoader imageLoader;


    public ProgressPlayTask(ImageShowDialog dialog, int maximum, ImageLoader imageLoader) {
        super();
        this.dialog = dialog;
        this.durationSeconds = maximum;
        this.imageLoader = imageLoader;
    }

    @Override
    public Void doInBackground(Void... params) {
        int progress = 0;
        while (progress < durationSeconds && dialog.playing) {
            publishProgress(progress);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            progress++;
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Percent of the run: value 10 of 50 gives 20, and the last index, 49, gives 98.
        dialog.seekBar.setProgress((int) (((float) values[0]) / durationSeconds * 100));
        imageLoader.displayImage(new StringBuilder().append(dialog.imageUrl).append(values[0]).toString(),
                new ImageViewAware(dialog.imageView), null, null);
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        dialog.buttonMask.setVisibility(View.GONE);
        dialog.playPauseButton.getImageView().setImageResource(R.drawable.vp_gray_play_icon);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        dialog.buttonMask.setVisibility(View.VISIBLE);
        dialog.playPauseButton.getImageView().setImageResource(R.drawable.vp_gray_pause_icon);
    }
}
