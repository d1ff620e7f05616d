/*
 * Forwards a camera button tap to the image chooser's listener through selectCamera and then
 * closes the dialog, so the callback runs while the dialog is still showing.
 */
package app.dialog;

import android.view.View;

import com.privonex.health.hp.customview.button.RipplesButton;

public final class CameraClickListener implements RipplesButton.RippleClickListener {
    public final ImageChooseDialog dialog;

    public CameraClickListener(ImageChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.listener.selectCamera();
        dialog.dismiss();
    }
}
