/*
 * Implements the three live-response callbacks as no-ops, for callers that must pass a listener
 * but ignore cached, live and error responses.
 */
package notifications;

import api.ContinuousCareController;

public final class EmptyResponseListener implements ContinuousCareController.LiveResponseCallback {

    @Override public final void responseFromCache(String response) {
    }

    @Override public final void responseFromLive(String response) {
    }

    @Override public final void responseFromLiveError(String response) {
    }

}
