/*
 * Runs the ImageDialog listener's negativeClicked, then dismisses the dialog, so the callback runs
 * while the dialog is still showing.
 */
package app.dialog;

import android.view.View;

public final class DialogNegativeClickListener implements View.OnClickListener
{
    public final ImageDialog dialog;

    public DialogNegativeClickListener(ImageDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view)
    {
        this.dialog.listener.negativeClicked();
        this.dialog.dismiss();
    }
}
