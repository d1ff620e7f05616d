/*
 * Click listener whose onClick ignores every click.
 */
package app.home.handlers;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
    public void onClick(View v) {
    }
}
