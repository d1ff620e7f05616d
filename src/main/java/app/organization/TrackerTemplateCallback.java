/*
 * Stores the tracker template from a network reply in the CONTINUOUSCARE preferences under
 * TRACKERTEMPLATE; cached replies and errors are ignored.
 */
package app.organization;

import android.content.Context;
import android.content.SharedPreferences;

import api.RequestController;

import app.base.BaseActivity;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;

public final class TrackerTemplateCallback implements RequestController.LiveResponseCallback {
   public final BaseActivity context;

   @Override
   public final void responseFromCache(String response) {
   }

   @Override
   public final void responseFromLive(String response) {
      // The static TrackerUtils.trackers is reset before the new template is written, and commit
      // then writes it synchronously.
      TrackerUtils.trackers = null;
      SharedPreferences.Editor editor = this.context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
      editor.putString("TRACKERTEMPLATE", response);
      editor.commit();
   }

   @Override
   public final void responseFromLiveError(String response) {
   }

   public TrackerTemplateCallback(BaseActivity context) {
      this.context = context;
   }
}
