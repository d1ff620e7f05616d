/*
 * Handles a generic reply: cached or network JSON is parsed into ResponseModel, cached under the
 * first key through the owner's client, and passed to the listener. Failures and network errors
 * both end in serviceFailed.
 */
package app.organization;

import api.RequestController;

import com.privonex.health.hp.models.ResponseModel;

public final class ResponseCallback implements RequestController.LiveResponseCallback {
   public final ApiClient owner;
   public final String[] cacheKeys;
   public final ApiClient.ServiceResultListener listener;

   public final void parseResponse(String json) {
      String tag = this.owner.TAG;

      try {
         ResponseModel model = this.owner.objectMapper.readValue(json, ResponseModel.class);
         // This uses owner.client, not owner.request, so a client must have been set on the
         // ApiClient first; a null client throws here and is reported as a failure.
         this.owner.client.writeCache(model, this.cacheKeys[0]);
         this.listener.serviceSuccess(model);
      } catch (Exception e) {
         e.printStackTrace();
         this.listener.serviceFailed();
      }
   }

   public ResponseCallback(ApiClient owner, String[] cacheKeys, ApiClient.ServiceResultListener listener) {
      this.owner = owner;
      this.cacheKeys = cacheKeys;
      this.listener = listener;
   }

   @Override
   public final void responseFromCache(String response) {
      this.parseResponse(response);
   }

   @Override
   public final void responseFromLive(String response) {
      this.parseResponse(response);
   }

   @Override
   public final void responseFromLiveError(String response) {
      this.listener.serviceFailed();
   }
}
