/*
 * Handles the sign-in reply. Cached and network replies alike are parsed into DoctorLogin, cached
 * under the first key through the owner's request, stored as login info and passed to the
 * listener. A parse or storage failure, or a network error, ends in serviceFailed.
 */
package app.organization;

import api.RequestController;
import app.session.AppPrefs;

import com.privonex.health.hp.home.model.login_model.DoctorLogin;

public final class LoginCallback implements RequestController.LiveResponseCallback {
   public final ApiClient owner;
   public final String[] cacheKeys;
   public final ApiClient.ServiceResultListener listener;

   public final void parseLogin(String json) {
      try {
         DoctorLogin login = this.owner.objectMapper.readValue(json, DoctorLogin.class);
         // Only cacheKeys[0] is used; an empty array throws here, and the catch reports that as a
         // failure.
         this.owner.request.writeCache(login, this.cacheKeys[0]);
         // The dashboard reads the sign-in reply (its organisations) from LOGININFO.
         AppPrefs.setLoginInfo(json, this.owner.request.activity);
         this.listener.serviceSuccess(login);
      } catch (Exception e) {
         e.printStackTrace();
         this.listener.serviceFailed();
      }
   }

   public LoginCallback(ApiClient owner, String[] cacheKeys, ApiClient.ServiceResultListener listener) {
      this.owner = owner;
      this.cacheKeys = cacheKeys;
      this.listener = listener;
   }

   @Override
   public final void responseFromCache(String response) {
      this.parseLogin(response);
   }

   @Override
   public final void responseFromLive(String response) {
      this.parseLogin(response);
   }

   @Override
   public final void responseFromLiveError(String response) {
      this.listener.serviceFailed();
   }
}
