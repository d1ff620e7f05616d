/*
 * Runs the ImageDialog listener's positiveClicked, then dismisses the dialog, so the callback runs
 * while the dialog is still showing.
 */
package app.dialog;

import android.view.View;

public final class DialogPositiveClickListener implements View.OnClickListener
{
    public final ImageDialog dialog;

    public DialogPositiveClickListener(ImageDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view)
    {
        this.dialog.listener.positiveClicked();
        this.dialog.dismiss();
    }
}
