package app.organization;

import android.app.Activity;
import android.content.Context;

import api.ApiRequest;
import api.ContinuousCareController;
import api.RequestController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import com.fasterxml.jackson.databind.ObjectMapper;
import app.session.AppPrefs;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiClient {
   public static ApiClient instance;
   /**
    * The request a screen last sent through this client (EmailVerificationPendingActivity's resend);
    * ResponseCallback writes its parsed reply to its cache.
    */
   public ContinuousCareController client;
   /**
    * The request the login screen last sent through this client; the login and organisation
    * callbacks write their parsed reply to its cache.
    */
   public ApiRequest request;
   public String TAG;
   public ObjectMapper objectMapper;

   public final void fetchOrganizationInfo(Context context) {
      String url = ApiEndpoints.getOrganizationInfo;
      String organisationId = AppPrefs.getOrganisationId(context);
      // Every parameter is appended with an ampersand, so the base URL is expected to already
      // carry a query.
      url += "&organizationId=" + organisationId + "&deviceType=1&token=" + AppPrefs.getUserAuthToken(context);
      (new RequestController((BaseActivity)context, url, null)).fetch(false, 0, new OrganizationInfoCallback(context));
   }

   /**
    * Synchronized so concurrent first calls share one instance.
    */
   public static synchronized ApiClient getInstance() {
      if (instance == null) {
         instance = new ApiClient();
      }

      return instance;
   }

   public ApiClient() {
      this.TAG = ApiClient.class.getSimpleName();
      this.objectMapper = new ObjectMapper();
   }

   public interface ServiceResultListener<T> {
      void serviceFailed();

      void serviceSuccess(T result);
   }

   // Enables the booking flag for the given service type when the employee offers it.
   public static void applyServiceAccess(JSONObject json, Activity activity, String serviceType) {
      try {
         JSONArray offeringTypes = json.getJSONObject("employeeUser").getJSONArray("offeringTypes");
         Objects.toString(offeringTypes);

         // Each check needs both serviceType and the offering to match, so one call can change
         // only one flag.
         for(int i = 0; i < offeringTypes.length(); ++i) {
            if (serviceType.equals("VIDEO_CONSULTATION") && offeringTypes.get(i).equals("VIDEO_CONSULTATION")) {
               AppPrefs.setCallBookingVideo("true", activity);
            }

            if (serviceType.equals("PHYSICAL_CONSULTATION") && offeringTypes.get(i).equals("PHYSICAL_CONSULTATION")) {
               AppPrefs.setCallBookingVideoClinic("true", activity);
            }

            if (serviceType.equals("QUESTIONS") && offeringTypes.get(i).equals("QUESTIONS")) {
               AppPrefs.setCallBookingQues("true", activity);
            }
         }

      } catch (Exception e) {
      }
   }
}
