/*
 * Click handler bound to one ViewHideDown and an action number; a click runs that view's toggle
 * when the number is TOGGLE, and any other number is ignored.
 */
package listener;

import android.view.View;

import com.privonex.health.hp.customview.viewhide.ViewHideDown;

/**
 * Click on a ViewHideDown's label or icon; the view gives each of its click actions a number,
 * and TOGGLE shows or hides its target.
 */
public final class ClickListener implements View.OnClickListener {

    public static final int TOGGLE = 1;

    public final ViewHideDown view;
    public final int action;

    public ClickListener(ViewHideDown view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == TOGGLE) {
            view.toggle();
        }
    }
}
