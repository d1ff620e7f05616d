/*
 * Passes the live reply to the fresh-user request, which carries the OTP, on to handleResponse.
 * Cached replies and live errors are ignored, so a failure changes nothing.
 */
package app.verify;

import api.ContinuousCareController;

public final class OtpResponseHandler implements ContinuousCareController.LiveResponseCallback {
    public final AccountVerificationDialog.VerificationResultListener listener;

    public OtpResponseHandler(AccountVerificationDialog.VerificationResultListener listener) {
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
