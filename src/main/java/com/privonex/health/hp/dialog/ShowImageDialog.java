package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.managers.display.DisplayManager;

/**
 * Dialog that shows an image loaded from a url together with a title, a subject and two buttons.
 */
public class ShowImageDialog extends Dialog {
    /**
     * Context which is used to open dialog.
     */
    Activity activity;
    /**
     * View object which is used to display title.
     */
    TextView viewTextTitle;
    /**
     * View object which is used to display subject.
     */
    TextView viewTextSubjt;
    /**
     * Button object which is used to cancel event.
     */
    DialogOkCancelTextView buttonCancel;
    /**
     * Button object which is used to okay event.
     */
    DialogOkCancelTextView buttonOk;
    /**
     * Text displayed is passed as argument.
     */
    String[] text;
    /**
     * Color of textview to be displayed is passed as argument.
     */
    int[] color;
    /**
     * Listener object which is used for click event.
     */
    OnBttonClickListener onBttonClickListener;
    /**
     * Image url object which is used to load image from api.
     */
    String imageUrl;
    /**
     * Image View object which is used to display image.
     */
    CachedImageView imageViewCachedImageView;
    /**
     * Constructor which will used to initialize variable and objects.
     *
     * @param activity           Context which is used to open dialog.
     * @param text               Text displayed is passed as argument for event.
     * @param color              Color displayed is passed as argument for event.
     * @param onBttonClickListener Listener object which is used for click event.
     * @param imageUrl Image url which has to be pass when you are creating object.
     */
    public ShowImageDialog(Activity activity, String[] text, int[] color, String imageUrl, OnBttonClickListener onBttonClickListener) {
        // The arrays and listener are only stored here; the views do not exist until onCreate
        // runs, so nothing can be applied to them yet.
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
        this.text = text;
        this.color = color;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_show_dialog_layout);
        this.setCancelable(true);

        init();
    }

    /**
     * Find the all views of layout.
     */
    private void init() {

        viewTextTitle = (TextView) findViewById(R.id.viewTextTitle);
        viewTextSubjt = (TextView) findViewById(R.id.viewTextSubjt);
        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

        // Built before the image view is sized, since its display height decides the image height
        // below.
        DisplayManager displayManager = new DisplayManager(activity);

        imageViewCachedImageView = (CachedImageView) findViewById(R.id.imageViewCachedImageView);

        // The error placeholder is set before the load starts, so a failed load shows the
        // placeholder.
        imageViewCachedImageView.setImageOnLoadingError(R.drawable.image_not_loaded_placeholder);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so the caller sees the click while the
                // dialog is still showing; a null listener would throw here.
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBttonClickListener.positiveClicked();
                dismiss();
            }
        });

        setText();
        setColor();
        imageViewCachedImageView.loadImageFromUrl(imageUrl,3);

        imageViewCachedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewCachedImageView.pinchToZoom();
        // The image takes 60% of the display height, e.g. 1920 px gives 1152 px. The layout params
        // are changed in place during onCreate, before the first layout pass.
        imageViewCachedImageView.getLayoutParams().height  = (int)(displayManager.getDisplayHeight() * 0.60);
    }

    public void pinchToZoom() {
        imageViewCachedImageView.pinchToZoom();
    }
    /**
     * This method is used to set text on the basis of agruments.
     */
    public void setText() {

        // text needs at least four entries, in the order title, subject, cancel, ok; an empty
        // string hides that view with GONE, so it takes no space, and a null entry throws.
        if (text[0].length() != 0)
            viewTextTitle.setText(text[0]);
        else
            viewTextTitle.setVisibility(View.GONE);

        if (text[1].length() != 0)
            viewTextSubjt.setText(text[1]);
        else
            viewTextSubjt.setVisibility(View.GONE);

        if (text[2].length() != 0)
            buttonCancel.setText(text[2]);
        else
            buttonCancel.setVisibility(View.GONE);

        if (text[3].length() != 0)
            buttonOk.setText(text[3]);
        else
            buttonOk.setVisibility(View.GONE);
    }

    /**
     * This method is used to set color of view on the basis of agruments.
     */
    public void setColor() {
        // color needs at least four entries; a value of 0 keeps the layout's own color. The order
        // is title, subject, ok, cancel, so the last two are swapped compared with text.
        if (color[0] != 0)
            viewTextTitle.setTextColor(color[0]);
        if (color[1] != 0)
            viewTextSubjt.setTextColor(color[1]);
        if (color[2] != 0)
            buttonOk.setTextColor(color[2]);
        if (color[3] != 0)
            buttonCancel.setTextColor(color[3]);
    }

    /**
     * Interface used to handle response of click event made.
     */
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

}
