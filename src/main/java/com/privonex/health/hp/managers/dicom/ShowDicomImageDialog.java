/*
 * A non-cancelable dialog that preloads and plays the frames of one DICOM image, each fetched from
 * a server URL with the frame number appended. The constructor takes four labels, four colours and
 * a button listener; onCreate inflates the layout and init wires the views, so loadDicomImages may
 * only be called after the dialog is shown. Loading is a callback chain: each finished or failed
 * frame bumps frame and requests the next, updating a percentage, until frame reaches totalFrame
 * and the image is revealed. After that the seek bar picks a frame and the play button steps
 * through frames once a second.
 */
package com.privonex.health.hp.managers.dicom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.managers.display.DisplayManager;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.utils.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShowDicomImageDialog extends Dialog implements ImageLoadingListener {

    android.app.Activity activity;
    /**
     * Title, subject, cancel label and OK label, in that order; an empty string hides its view,
     * and all four entries must be present and non-null.
     */
    String[] text;
    /**
     * Title, subject, OK and cancel colours, in that order, so OK and cancel swap places relative
     * to text; 0 keeps the layout's colour.
     */
    int[] color;
    TextView viewTextTitle, viewTextSubjt;
    LinearLayout lytSeekbar;
    MediumTextView textViewDownloadPercentage;
    MediumTextView viewTextLoadingLabel;
    SeekBar seekBarDicomView;
    RipplesButton ripplePlayPause;
    RelativeLayout relButtonMask;
    ProgressBar progressBarDicomView;
    int PROGRESS_BAR_SIZE = 3;
    /**
     * Set by the play button and cleared by OK; the playback loop reads it on its background
     * thread before every frame.
     */
    boolean isPlaying = false;
    DialogOkCancelTextView buttonOk, buttonCancel;
    OnBttonClickListener onBttonClickListener;
    ImageLoader imageLoader;
    /**
     * Index of the next frame in the preload chain; it only grows, from 0 up to totalFrame.
     */
    int frame = 0;
    ImageViewBase imageViewCachedImageView;
    DisplayImageOptions options;
    String imageUrl;
    int imageOnLoading = R.drawable.loading, imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
    /**
     * Highest frame index the preload chain requests, and the divisor for the seek and percentage
     * maths.
     */
    int totalFrame = 0;

    public ShowDicomImageDialog(android.app.Activity a, String[] text, int color[], OnBttonClickListener onBttonClickListener) {
        super(a);
        this.onBttonClickListener = onBttonClickListener;
        activity = a;
        this.text = text;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dicomm_image_show_dialog_layout);
        setCancelable(false);
        init();
    }

    private void init() {
        textViewDownloadPercentage = (MediumTextView) findViewById(R.id.textViewDownloadPercentage);
        viewTextLoadingLabel = (MediumTextView) findViewById(R.id.viewTextLoadingLabel);
        relButtonMask = (RelativeLayout) findViewById(R.id.relButtonMask);
        progressBarDicomView = (ProgressBar) findViewById(R.id.progressBarDicomView);
        lytSeekbar = (LinearLayout) findViewById(R.id.lytSeekbar);
        seekBarDicomView = (SeekBar) findViewById(R.id.seekBarDicomView);
        ripplePlayPause = (RipplesButton) findViewById(R.id.ripplePlayPauseDicomView);
        viewTextTitle = (TextView) findViewById(R.id.viewTextTitle);
        viewTextSubjt = (TextView) findViewById(R.id.viewTextSubjt);
        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
        DisplayManager displayManager = new DisplayManager(activity);
        // A listener, even an empty one, makes the mask clickable so it consumes taps while it is
        // visible.
        relButtonMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imageViewCachedImageView = (ImageViewBase) findViewById(R.id.imageViewCachedImageView);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag makes a running playback loop break at its next check, within
                // about a second.
                isPlaying = false;
                onBttonClickListener.positiveClicked();
                dismiss();
            }
        });
        ripplePlayPause.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the task starts, or its loop would break on the
                // first frame.
                isPlaying = true;
                onLoadingCompleteStartAsync(totalFrame, imageLoader);
            }
        });

        seekBarDicomView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Load and display image
                int frame = (int) (progress * (totalFrame / 100f));
                imageLoader.displayImage(imageUrl + frame, imageViewCachedImageView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        setText();
        setColor();
        imageViewCachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is 60% of the display height, e.g. 1152 px on a 1920 px tall screen, and stays
        // invisible until the preload chain ends.
        imageViewCachedImageView.getLayoutParams().height = (int) (displayManager.getDisplayHeight() * 0.60);
        imageViewCachedImageView.setVisibility(View.INVISIBLE);

    }

    public void loadDicomImages(String medicalId, String imageFileI, int totalFrames) {
        totalFrame = totalFrames;
        Log.v("LOG", "09Jun2016  " + "loadDicomImages");
        // The prefix ends with "&frame=" so each request only appends a frame number; token and
        // organisation come from AppPreference.
        imageUrl = ApiConstant.VP_DOWNLOADDICOMIMAGEFORFRAME +
                "token=" + AppPreference.getAuthToken(activity) +
                "&medicalTestId=" + medicalId +
                "&dicomImageFileId=" + imageFileI +
                "&organizationId=" + AppPreference.getOrganisationID(activity) +
                "&frame=";
        // Preload requests cache each frame in memory and on disk; later displayImage calls
        // without options use the loader's defaults.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // Starts the chain at the current frame, which is 0 on the first call.
        loadImage(imageLoader, options);


        progressBarDicomView.setVisibility(View.VISIBLE);
        // With totalFrames 0 there is only frame 0, so no seek bar is shown.
        if (totalFrames > 0 ) {
            lytSeekbar.setVisibility(View.VISIBLE);
        }else{
            lytSeekbar.setVisibility(View.GONE);
        }
        relButtonMask.setVisibility(View.VISIBLE);
        viewTextLoadingLabel.setVisibility(View.VISIBLE);

    }
    private void loadImage(ImageLoader imageLoader, DisplayImageOptions options) {
        loadImageWithListener(imageLoader, options, this);

    }

    private void loadImageWithListener(ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener listener) {
        // With this dialog as listener, every finished or failed request calls back into
        // onLoadingComplete or onLoadingFailed; frame 3 requests the prefix plus "3".
        imageLoader.displayImage(imageUrl + frame, imageViewCachedImageView, options, listener);
    }

    /**
     * Runs playback on an AsyncTask: onPreExecute shows the mask and a pause icon, doInBackground
     * publishes one frame index per second, onProgressUpdate shows it on the UI thread, and
     * onPostExecute hides the mask and restores the play icon.
     */
    public void onLoadingCompleteStartAsync(final int totalPosition, final ImageLoader imageLoader) {
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                relButtonMask.setVisibility(View.VISIBLE);
                ripplePlayPause.getImageView().setImageResource(R.drawable.vp_gray_pause_icon);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                relButtonMask.setVisibility(View.GONE);
                ripplePlayPause.getImageView().setImageResource(R.drawable.vp_gray_play_icon);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Publishes 0 to totalPosition - 1, so 10 frames take about ten seconds; the loop
                // stops early once isPlaying is false.
                for (int i = 0; i < totalPosition; i++) {
                    if (isPlaying) {
                        // Update UI on UI thread
                        publishProgress(i);
                        // Sleep for one second between frames
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;

                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                // Index 5 of 20 sets progress 25; that fires the seek listener, which maps 25 back
                // to frame 5.
                seekBarDicomView.setProgress((int) (((float) values[0] / totalPosition) * 100f));

                // No listener is passed here, so playback never restarts the preload chain.
                imageLoader.displayImage(imageUrl + values[0], imageViewCachedImageView);
            }
        }.execute();
    }


    public void setText() {
        if (text[0].length() != 0)
            viewTextTitle.setText(text[0]);
        else viewTextTitle.setVisibility(View.GONE);

        if (text[1].length() != 0)
            viewTextSubjt.setText(text[1]);
        else viewTextSubjt.setVisibility(View.GONE);

        if (text[2].length() != 0)
            buttonCancel.setText(text[2]);
        else buttonCancel.setVisibility(View.GONE);

        if (text[3].length() != 0)
            buttonOk.setText(text[3]);
        else buttonOk.setVisibility(View.GONE);


    }

    public void setColor() {
        if (color[0] != 0) viewTextTitle.setTextColor(color[0]);

        if (color[1] != 0) viewTextSubjt.setTextColor(color[1]);

        if (color[2] != 0) buttonOk.setTextColor(color[2]);

        if (color[3] != 0) buttonCancel.setTextColor(color[3]);

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        Log.v("LOG", "10Jun2016 " + "onLoadingFailed frame " + frame);
        // A failed frame is skipped just like a loaded one, so one bad frame does not stall the
        // chain; frame 3 of 12 shows "25 %".
        if (frame < totalFrame) {
            ++frame;
            textViewDownloadPercentage.setText((int) (((float) frame / totalFrame) * 100f) + " %");
            loadImageWithListener(imageLoader, options, this);
            Log.v("LOG", "10Jun2016 " + "frame " + frame);
            Log.v("LOG", "10Jun2016 " + "Pro " + (int) (((float) frame / totalFrame) * 100f) + " %");
        } else {
            // Frame has reached totalFrame, so frames 0 to totalFrame have all been requested; the
            // loading views go and the last loaded frame is shown.
            imageViewCachedImageView.setVisibility(View.VISIBLE);
            progressBarDicomView.setVisibility(View.GONE);
            relButtonMask.setVisibility(View.GONE);
            viewTextLoadingLabel.setVisibility(View.GONE);
            textViewDownloadPercentage.setVisibility(View.GONE);


        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Same step as the failure path; with totalFrame 0 the first completion goes straight to
        // the reveal branch.
        if (frame < totalFrame) {
            ++frame;
            textViewDownloadPercentage.setText((int) (((float) frame / totalFrame) * 100f) + " %");
            loadImageWithListener(imageLoader, options, this);

            Log.v("LOG", "10Jun2016 " + "frame " + frame);
            Log.v("LOG", "10Jun2016 " + "Pro " + (int) (((float) frame / totalFrame) * 100f) + " %");

        }else{
            imageViewCachedImageView.setVisibility(View.VISIBLE);
            progressBarDicomView.setVisibility(View.GONE);
            relButtonMask.setVisibility(View.GONE);
            viewTextLoadingLabel.setVisibility(View.GONE);
            textViewDownloadPercentage.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing, so a cancelled request ends the chain and the loading views stay shown.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Each callback runs before the dialog dismisses itself.
     */
    public interface OnBttonClickListener {
        public void negativeClicked();

        public void positiveClicked();
    }

}
