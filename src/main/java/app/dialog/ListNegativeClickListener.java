/*
 * Reports a negative choice to the ListDialog's listener, then dismisses the dialog. It is set on
 * the dialog's main layout.
 */
package app.dialog;

import android.view.View;

public final class ListNegativeClickListener implements View.OnClickListener
{
    public final ListDialog dialog;

    public ListNegativeClickListener(ListDialog dialog)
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
