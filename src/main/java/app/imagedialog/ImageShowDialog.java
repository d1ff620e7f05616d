/*
 * Shows a non-cancelable dialog with an optional title, subject and two buttons above an image
 * built from a series of frames, each fetched from imageUrl followed by its index. onCreate binds
 * the layout, applies the texts and colors, and keeps the image invisible behind a
 * click-swallowing mask. loadImage starts a Universal Image Loader chain: each finished or failed
 * frame advances currentProgress and requests the next until maxProgress, then the image is
 * revealed. ProgressPlayTask and ProgressSeekListener share the playing, imageUrl, maxProgress and
 * imageLoader fields.
 */
package app.imagedialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.MediumTextView;

/**
 * An ImageShowDialog which takes inputs as 4 strings and 4 colors and displays
 * an image ON top of it.<br>
 * <br>
 * The texts can be, <br>
 * Title Text, Subject Text, Negative Button's Text, Positive Button's text
 */
public final class ImageShowDialog extends Dialog implements ImageLoadingListener {

    public LinearLayout seekbarLayout;
    public ImageViewBase imageView;
    /**
     * 0 - TitleText Color <br>
     * 1 - Subject Text's Color <br>
     * 2 - Ok button Text color <br>
     * 3 - Cancel Button TextColor
     */
    public int[] colors;
    /**
     * 0 - TitleText <br>
     * 1 - Subject Text<br>
     * 2 - Cancel button Text<br>
     * 3 - Ok Button Text
     */
    public String[] texts;
    public MediumTextView downloadPercentText;
    public MediumTextView loadingLabel;
    /**
     * Covers the controls while frames load and while ProgressPlayTask plays, consuming clicks
     * through NoOpClickListener.
     */
    public RelativeLayout buttonMask;
    public ProgressBar progressBar;
    public SeekBar seekBar;
    public RipplesButton playPauseButton;
    public TextView titleText, subjectText;
    public DialogOkCancelTextView cancelButton, okButton;
    public ButtonListener listener;
    public Activity activity;
    /**
     * Checked by ProgressPlayTask's loop on each step; PlayPauseClickListener sets it true and
     * PositiveClickListener sets it false.
     */
    public boolean playing = false;
    /**
     * Index of the frame being loaded in the initial chain, counting from 0 up to maxProgress
     * inclusive.
     */
    public int currentProgress = 0;
    /**
     * Highest frame index, not set in this class; with maxProgress 3 the chain loads frames 0, 1,
     * 2 and 3 before revealing the image.
     */
    public int maxProgress = 0;
    // used to load the image frames
    public ImageLoader imageLoader;
    public DisplayImageOptions loadCallback;
    /**
     * Prefix to which a frame index is appended, so prefix "frame" with index 7 requests "frame7".
     */
    public String imageUrl;

    /**
     * Only stores its arguments; views are found in onCreate, so no widget field is usable before
     * the dialog is first shown.
     */
    public ImageShowDialog(Activity activity, String[] texts, int[] colors, ButtonListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.texts = texts;
        this.colors = colors;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dicomm_image_show_dialog_layout);
        // Back presses and outside touches do not close it, so the two buttons, which dismiss it,
        // are the in-dialog way out.
        setCancelable(false);

        downloadPercentText = (MediumTextView) findViewById(R.id.textViewDownloadPercentage);
        loadingLabel = (MediumTextView) findViewById(R.id.viewTextLoadingLabel);
        buttonMask = (RelativeLayout) findViewById(R.id.relButtonMask);
        progressBar = (ProgressBar) findViewById(R.id.progressBarDicomView);
        seekbarLayout = (LinearLayout) findViewById(R.id.lytSeekbar);
        seekBar = (SeekBar) findViewById(R.id.seekBarDicomView);
        playPauseButton = (RipplesButton) findViewById(R.id.ripplePlayPauseDicomView);

        titleText = (TextView) findViewById(R.id.viewTextTitle);
        subjectText = (TextView) findViewById(R.id.viewTextSubjt);
        cancelButton = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        okButton = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;

        buttonMask.setOnClickListener(new NoOpClickListener());
        imageView = (ImageViewBase) findViewById(R.id.imageViewCachedImageView);

        cancelButton.setOnClickListener(new NegativeClickListener(this));
        okButton.setOnClickListener(new PositiveClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        // The texts array needs four non-null entries; an empty string hides the matching view
        // instead of showing blank text.
        if (texts[0].length() != 0)
            titleText.setText(texts[0]);
        else
            titleText.setVisibility(View.GONE);
        if (texts[1].length() != 0)
            subjectText.setText(texts[1]);
        else
            subjectText.setVisibility(View.GONE);

        if (texts[2].length() != 0)
            cancelButton.setText(texts[2]);
        else
            cancelButton.setVisibility(View.GONE);
        if (texts[3].length() != 0)
            okButton.setText(texts[3]);
        else
            okButton.setVisibility(View.GONE);

        // A color of 0 keeps the layout's own text color.
        if (colors[0] != 0)
            titleText.setTextColor(colors[0]);
        if (colors[1] != 0)
            subjectText.setTextColor(colors[1]);
        if (colors[2] != 0)
            okButton.setTextColor(colors[2]);
        if (colors[3] != 0)
            cancelButton.setTextColor(colors[3]);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image takes 60% of screen height, e.g. 1152 px on a 1920 px tall screen; INVISIBLE
        // rather than GONE keeps that space reserved while frames load.
        imageView.getLayoutParams().height = (int) (screenHeight * 0.6);
        imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests frame currentProgress. Passing this dialog as the listener makes its callbacks
     * continue the chain, and they reuse the imageLoader and loadCallback fields, so those must be
     * assigned first.
     */
    public final void loadImage(ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener loadingCallback) {
        imageLoader.displayImage(new StringBuilder().append(imageUrl).append(currentProgress).toString(),
                new ImageViewAware(imageView), options, loadingCallback);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Advances while frames remain; e.g. with maxProgress 40, reaching frame 10 shows 10/40 =
        // 25 %. After the last frame, the image is shown and the mask, spinner, label and
        // percentage are hidden.
        if (currentProgress < maxProgress) {
            currentProgress++;
            downloadPercentText.setText(((int) (((float) currentProgress / maxProgress) * 100)) + " %");
            loadImage(imageLoader, loadCallback, this);
        } else {
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            buttonMask.setVisibility(View.GONE);
            loadingLabel.setVisibility(View.GONE);
            downloadPercentText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Behaves exactly like onLoadingComplete, so the frame chain goes on whichever of the two callbacks
        // fires.
        if (currentProgress < maxProgress) {
            currentProgress++;
            downloadPercentText.setText(((int) (((float) currentProgress / maxProgress) * 100)) + " %");
            loadImage(imageLoader, loadCallback, this);
        } else {
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            buttonMask.setVisibility(View.GONE);
            loadingLabel.setVisibility(View.GONE);
            downloadPercentText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Interface to listen to Cancel and Ok Button click events.
     */
    public interface ButtonListener {
        /**
         * Called by PositiveClickListener before it dismisses the dialog.
         */
        void positiveClicked();

        /**
         * Called by NegativeClickListener before it dismisses the dialog.
         */
        void negativeClicked();
    }
}
