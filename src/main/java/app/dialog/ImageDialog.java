/*
 * Shows an image from a URL with an optional title, subject and two buttons, each set by its
 * position in two arrays given to the constructor. onCreate reads texts and colors, each needing
 * at least four entries. It hides any view whose string is empty and recolors any view whose color
 * is non-zero. The buttons go to DialogPositiveClickListener and DialogNegativeClickListener,
 * which call the ImageDialogListener and dismiss the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

import app.imagezoom.TouchZoomListener;

public final class ImageDialog extends Dialog
{

    public TextView titleView;
    public TextView subjectView;
    public DialogOkCancelTextView negativeButton;
    public DialogOkCancelTextView positiveButton;
    public CachedImageView imageView;

    public ImageDialogListener listener;

    public Activity activity;
    /**
     * Indices: 0 title, 1 subject, 2 negative button, 3 positive button. An empty string hides
     * that view.
     */
    public String[] texts;
    /**
     * Indices: 0 title, 1 subject, 2 positive button, 3 negative button, so the buttons come in
     * the reverse order of texts. A value of 0 keeps the layout's color.
     */
    public int[] colors;
    public String imageUrl;



    public interface ImageDialogListener
    {
        void positiveClicked();

        void negativeClicked();
    }
    public ImageDialog(Activity context, String[] texts,int[] colors, String imageUrl, ImageDialogListener listener)
    {
        super(context);

        this.listener = listener;
        this.activity = context;
        this.texts = texts;
        this.colors = colors;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_image_show_dialog_layout);
        // A back press or an outside touch closes the dialog without going through either button
        // listener.
        setCancelable(true);

        this.titleView = this.findViewById(R.id.viewTextTitle);
        this.subjectView = this.findViewById(R.id.viewTextSubjt);
        this.negativeButton= this.findViewById(R.id.buttonCancel);
        this.positiveButton= this.findViewById(R.id.buttonOk);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen height in pixels, used below to size the image.
        int height = displaymetrics.heightPixels;
        this.imageView= this.findViewById(R.id.imageViewCachedImageView);

        // If loading fails, this drawable is shown instead of an empty view.
        this.imageView.setImageOnLoadingError(R.drawable.image_not_loaded_placeholder);

        negativeButton.setOnClickListener(new DialogNegativeClickListener(this));
        positiveButton.setOnClickListener(new DialogPositiveClickListener(this));

        if(texts[0].length() != 0)
        {
            this.titleView.setText(texts[0]);
        }
        else
        {
            this.titleView.setVisibility(View.GONE);
        }

        if(texts[1].length() != 0)
        {
            this.subjectView.setText(texts[1]);
        }
        else
        {
            this.subjectView.setVisibility(View.GONE);
        }

        if(texts[2].length() != 0)
        {
            this.negativeButton.setText(texts[2]);
        }
        else
        {
            this.negativeButton.setVisibility(View.GONE);
        }

        if(texts[3].length() != 0)
        {
            this.positiveButton.setText(texts[3]);
        }
        else
        {
            this.positiveButton.setVisibility(View.GONE);
        }

        if(colors[0] != 0)
        {
            this.titleView.setTextColor(colors[0]);
        }

        if(colors[1] != 0)
        {
            this.subjectView.setTextColor(colors[1]);
        }

        if(colors[2] != 0)
        {
            this.positiveButton.setTextColor(colors[2]);
        }

        if(colors[3] != 0)
        {
            this.negativeButton.setTextColor(colors[3]);
        }

        this.imageView.loadImage(imageUrl,3);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The touch zoom is attached to the inner ImageView, not to the CachedImageView wrapper.
        this.imageView.getImageView().setOnTouchListener(new TouchZoomListener(this.imageView));
        // Sixty percent of the screen height, truncated, so 1920 pixels gives 1152. It is set
        // before the first layout pass, so it applies when the dialog is shown.
        this.imageView.getLayoutParams().height = (int) (height * 0.60);

    }
}
