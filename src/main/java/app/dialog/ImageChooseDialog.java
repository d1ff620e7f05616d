/*
 * Shows a title-less chooser with camera, gallery and cancel buttons, each wired to a listener
 * class that calls the matching ImageChooseListener method and then dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public final class ImageChooseDialog extends Dialog {
    public ImageChooseListener listener;
    public RipplesButton cameraButton;
    public RipplesButton galleryButton;
    public DialogOkCancelTextView cancelButton;

    public ImageChooseDialog(Activity activity, ImageChooseListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_camera_gallery_dialog);
        // A back press or outside tap closes the dialog without calling negativeClicked, since no
        // cancel listener is set.
        setCancelable(true);
        // Views exist only after setContentView, so these lookups must follow it.
        this.cameraButton = (RipplesButton) findViewById(R.id.rippleCam);
        this.galleryButton = (RipplesButton) findViewById(R.id.rippleGal);
        this.cancelButton = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        this.cameraButton.setOnClickListener(new CameraClickListener(this));
        this.galleryButton.setOnClickListener(new GalleryClickListener(this));
        this.cancelButton.setOnClickListener(new ImageChooseCancelListener(this));
    }

    public interface ImageChooseListener {
        void negativeClicked();

        void selectCamera();

        void selectGalery();
    }
}
