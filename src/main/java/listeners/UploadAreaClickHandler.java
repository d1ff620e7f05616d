/*
 * Click listener built with an action number. Only PICK_FILE does anything: it opens the upload
 * view's picker, using the view's context as the activity.
 */
package listeners;

import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;

/**
 * Tap on an upload view's pick area; the view gives each of its click actions a number, and
 * PICK_FILE opens the camera-or-gallery choice for it.
 */
public final class UploadAreaClickHandler implements View.OnClickListener {

    /**
     * Any other action value makes the click a no-op.
     */
    public static final int PICK_FILE = 2;

    public final CentralFileUploadView uploadView;
    public final int action;

    public UploadAreaClickHandler(CentralFileUploadView uploadView, int action) {
        this.uploadView = uploadView;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == PICK_FILE) {
            // The cast requires the upload view's context to be a BaseActivity; otherwise the
            // click throws ClassCastException.
            uploadView.showPickerDialog((BaseActivity) uploadView.context);
        }
    }
}
