/*
 * Runnable holding one TextPopup that calls its dismiss when run, so it can be posted to a Handler
 * or a view.
 */
package popup;

/**
 * Closes a text popup; posted with a delay so the popup goes away by itself.
 */
public final class DismissPopupRunnable implements Runnable {

    public final TextPopup popup;

    public DismissPopupRunnable(TextPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        popup.dismiss();
    }
}
