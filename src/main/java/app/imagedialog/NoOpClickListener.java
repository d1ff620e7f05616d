package app.imagedialog;

import android.view.View;

/**
 * Consumes clicks on a non-interactive view without doing anything.
 */
public final class NoOpClickListener implements View.OnClickListener {

    /**
     * @param v view to click on. Not used at all.
     */
    @Override
    public void onClick(View v) {
        // noop and do not let the clicks fall through to views underneath this.
    }
}
