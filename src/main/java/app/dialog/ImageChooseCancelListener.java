/*
 * Reports the cancel button to the chooser's listener through negativeClicked, then dismisses the
 * dialog, in that order.
 */
package app.dialog;

import android.view.View;

public final class ImageChooseCancelListener implements View.OnClickListener {
    public final ImageChooseDialog owner;

    public ImageChooseCancelListener(ImageChooseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.negativeClicked();
        owner.dismiss();
    }
}
