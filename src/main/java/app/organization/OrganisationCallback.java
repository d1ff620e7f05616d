/*
 * Handles the organisation info reply from cache or network. The raw JSON is saved first and then
 * parsed into GetOrganizationInfo. The user node id and settings are stored before the object is
 * cached under the first key through the owner's request and handed to the listener.
 */
package app.organization;

import api.RequestController;

import app.base.BaseActivity;
import app.session.AppPrefs;

import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;

import java.util.Objects;

public final class OrganisationCallback implements RequestController.LiveResponseCallback {
   public final ApiClient owner;
   public final BaseActivity activity;
   public final String[] cacheKeys;
   public final ApiClient.ServiceResultListener listener;

   public final void parseOrganizationInfo(String json) {
      // The reply is saved before parsing, so the raw reply is kept even when parsing fails and
      // the listener gets serviceFailed.
      AppPrefs.saveOrganizationInfo(json, this.activity);

      try {
         GetOrganizationInfo info = this.owner.objectMapper.readValue(json, GetOrganizationInfo.class);
         Objects.toString(info);
         AppPrefs.setUserNodeId(info.getUserNodeId(), this.activity);
         // Settings are optional; when they are absent, the unit settings stored earlier stay
         // unchanged.
         if (info.getUserSettings() != null) {
            AppPrefs.setUserUnitSettings(info.getUserSettings().toString(), this.activity);
         }

         this.owner.request.writeCache(info, this.cacheKeys[0]);
         this.listener.serviceSuccess(info);
      } catch (Exception e) {
         e.printStackTrace();
         this.listener.serviceFailed();
      }
   }

   public OrganisationCallback(ApiClient owner, BaseActivity activity, String[] cacheKeys, ApiClient.ServiceResultListener listener) {
      this.owner = owner;
      this.activity = activity;
      this.cacheKeys = cacheKeys;
      this.listener = listener;
   }

   @Override
   public final void responseFromCache(String response) {
      this.parseOrganizationInfo(response);
   }

   @Override
   public final void responseFromLive(String response) {
      this.parseOrganizationInfo(response);
   }

   @Override
   public final void responseFromLiveError(String response) {
      // A network error skips parsing and storage entirely.
      this.listener.serviceFailed();
   }
}
