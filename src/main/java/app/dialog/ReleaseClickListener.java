/*
 * Releases the dialog's YouTube player and only then dismisses, so the player is torn down before
 * the dialog closes.
 */
package app.dialog;

import android.view.View;

public final class ReleaseClickListener implements View.OnClickListener {
    public final YouTubeDialog owner;

    public ReleaseClickListener(YouTubeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.playerView.release();
        owner.dismiss();
    }
}
