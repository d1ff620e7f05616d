/*
 * Applies the organisation info reply to the app's stored state in two independent passes, each
 * inside its own catch-all. The first pass runs only when status is true: it saves the reply and
 * user settings and notifies the current base activity. The second pass resets the three booking
 * flags, recomputes them from the organisation's services, then copies profile and employee fields
 * into preferences. Cached and live replies take the same path.
 */
package app.organization;

import android.content.Context;
import android.content.SharedPreferences;

import api.RequestController;

import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.VirtualPracticeDashboard;

import org.json.JSONObject;

public final class OrganizationInfoCallback implements RequestController.LiveResponseCallback {
   public final Context context;

   public final void handleOrganizationInfo(String response) {
      try {
         JSONObject json = new JSONObject(response);
         // A missing or false status skips the save and the activity callback, but the second pass
         // below still runs.
         if (json.optBoolean("status", false)) {
            AppPrefs.saveOrganizationInfo(response, this.context);
            if (json.optJSONObject("userSettings") != null) {
               AppPrefs.setUserUnitSettings(json.optJSONObject("userSettings").toString(), this.context);
            }

            Context current = this.context;
            // Each link is checked, so a missing context or a non-AppController application does
            // nothing instead of throwing.
            if (current != null && current.getApplicationContext() != null && this.context.getApplicationContext() instanceof AppController && ((AppController)this.context.getApplicationContext()).getCurrentBaseActivity() != null) {
               ((AppController)this.context.getApplicationContext()).getCurrentBaseActivity().onOrganizationInfoCallComplete(response);
            }
         }
      } catch (Exception e) {
      }

      try {
         // The flags are cleared first, so a service missing from the reply, or a failure later in
         // this pass, leaves booking for it off.
         AppPrefs.setCallBookingVideo("false", this.context);
         AppPrefs.setCallBookingVideoClinic("false", this.context);
         AppPrefs.setCallBookingQues("false", this.context);
         JSONObject json = new JSONObject(response);
         JSONObject organization = json.getJSONObject("organization");

         try {
            // A missing videoService makes getJSONObject throw, and the catch keeps the flag
            // false.
            if (organization.getJSONObject("videoService") != null) {
               // Holders of this permission get the service outright; others get it only when
               // their own offering types list it.
               if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                  AppPrefs.setCallBookingVideo("true", this.context);
               } else {
                  // The cast needs the context to be a BaseActivity; otherwise ClassCastException
                  // is caught and the flag stays false.
                  ApiClient.applyServiceAccess(json, (BaseActivity)this.context, "VIDEO_CONSULTATION");
               }
            }
         } catch (Exception e) {
            AppPrefs.setCallBookingVideo("false", this.context);
         }

         try {
            if (organization.getJSONObject("clinicService") != null) {
               if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                  AppPrefs.setCallBookingVideoClinic("true", this.context);
               } else {
                  ApiClient.applyServiceAccess(json, (BaseActivity)this.context, "PHYSICAL_CONSULTATION");
               }
            }
         } catch (Exception e) {
            AppPrefs.setCallBookingVideoClinic("false", this.context);
         }

         try {
            if (organization.getJSONObject("textService") != null) {
               if (AppUtils.hasPermission("emp.role_management.fetch_all_doctor_items")) {
                  AppPrefs.setCallBookingQues("true", this.context);
               } else {
                  ApiClient.applyServiceAccess(json, (BaseActivity)this.context, "QUESTIONS");
               }
            }
         } catch (Exception e) {
            AppPrefs.setCallBookingQues("false", this.context);
         }

         // A reply without employeeUser or user ends the pass here, after the flags are set but
         // before the profile fields and preferences are written.
         JSONObject employee = json.getJSONObject("employeeUser");
         if (employee.has("profileIcon")) {
            AppUtils.updateProfileField("user_image", employee.optString("profileIcon"));
         }

         if (employee.has("name")) {
            AppUtils.updateProfileField("fullname", employee.optString("name"));
         }

         JSONObject user = json.getJSONObject("user");
         if (user.has("email")) {
            AppUtils.updateProfileField("name", user.optString("email"));
         }

         ((VirtualPracticeDashboard)this.context).updateProfileHeader();
         if (AppUtils.hasValue(employee, "uuid")) {
            String uuid = employee.optString("uuid");
            // Each value goes into the CONTINUOUSCARE preferences file and is committed
            // synchronously, with one editor per key.
            SharedPreferences.Editor editor = this.context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
            editor.putString("EMPLOYEE_UUID", uuid);
            editor.commit();
         }

         if (AppUtils.hasValue(employee, "billConsultation")) {
            String billConsultation = employee.optString("billConsultation");
            SharedPreferences.Editor editor = this.context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
            editor.putString("BILLCONSULTAION", billConsultation);
            editor.commit();
         }

         if (AppUtils.hasValue(employee, "allConsultationNoteAccess")) {
            String noteAccess = employee.optString("allConsultationNoteAccess");
            SharedPreferences.Editor editor = this.context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
            editor.putString("ALL_CONSULTATION_NOTE_ACCESS", noteAccess);
            editor.commit();
         }

         // This is written even when adminPortalUrl is absent, because optString then returns its
         // default and overwrites any earlier value.
         String adminPortalUrl = organization.optString("adminPortalUrl");
         SharedPreferences.Editor editor = this.context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
         editor.putString("ADMIN_PORTAL", adminPortalUrl);
         editor.commit();
      } catch (Exception e) {
      }
   }

   public OrganizationInfoCallback(Context context) {
      this.context = context;
   }

   @Override
   public final void responseFromCache(String response) {
      this.handleOrganizationInfo(response);
   }

   @Override
   public final void responseFromLive(String response) {
      this.handleOrganizationInfo(response);
   }

   /**
    * A network error leaves all stored state as it was.
    */
   @Override
   public final void responseFromLiveError(String response) {
   }
}
