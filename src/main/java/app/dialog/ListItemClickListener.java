/*
 * Passes the tapped item's getObject() text to the ListDialog's listener, then dismisses. The
 * position indexes dialog.items, the same list the adapter draws.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener
{
    public final ListDialog dialog;

    public ListItemClickListener(ListDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.dialog.listener.positiveClicked( this.dialog.items.get(position).getObject().toString());
        this.dialog.dismiss();
    }
}
