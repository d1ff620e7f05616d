/*
 * Passes the live reply to the merge request on to handleResponse. Cached replies and live errors
 * are ignored, so a failed merge leaves the activity and stored prefs as they were.
 */
package app.verify;

import api.ContinuousCareController;

public final class ConfirmResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final AccountVerificationDialog.VerificationResultListener listener;

    public ConfirmResponseHandler(AccountVerificationDialog.VerificationResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void responseFromCache(String res) {
    }

    @Override
    public final void responseFromLive(String res) {
        AccountVerificationDialog.VerificationResultListener.handleResponse(listener, res);
    }

    @Override
    public final void responseFromLiveError(String err) {
    }
}
