/*
 * Hands the tracker id list to the TrackerSelectionDialog's listener and dismisses the dialog. The
 * list is held by reference, so okClicked sees its contents as they are at click time.
 */
package app.dialog;

import android.view.View;

import java.util.ArrayList;

public final class OkClickListener implements View.OnClickListener {
    public final TrackerSelectionDialog dialog;
    /**
     * Raw type; TrackerSelectionDialog passes in its ArrayList<String> of tracker ids.
     */
    public final ArrayList trackerIds;

    public OkClickListener(final TrackerSelectionDialog dialog, final ArrayList trackerIds) {
        this.dialog = dialog;
        this.trackerIds = trackerIds;
    }

    @Override
    public final void onClick(View view) {
        dialog.listener.okClicked(trackerIds);
        dialog.dismiss();
    }
}
