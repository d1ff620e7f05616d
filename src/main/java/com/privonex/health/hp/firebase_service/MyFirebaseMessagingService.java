/*
 * Receives Firebase Cloud Messaging events and turns routed data messages into system
 * notifications. onNewToken writes the installation id and the delivered token to the
 * "CONTINUOUSCARE" preferences and also requests the current token, which goes to
 * FcmTokenCallback. onMessageReceived hands each message to handleForegroundPush. That method
 * parses the JSON in the data entry "context", reads the module and action from its linkToContext
 * object, gathers ids into a GCMModel and calls sendNotification with a module tag.
 * sendNotification builds a notification whose tap opens the dashboard or the login screen with
 * those values as extras; a few modules update stored state instead of posting anything.
 */
package com.privonex.health.hp.firebase_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.models.GCMModel;

import api.ApiClient;

import com.google.firebase.FirebaseApp;

import app.home.handlers.VirtualPracticeProgressTask;

import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.FirebaseInstallations;

import fcm.token.FcmTokenCallback;

import java.io.IOException;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

import app.session.AppPrefs;

import com.google.firebase.messaging.RemoteMessage;

import app.util.AppUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id given to the notification channel that sendNotification creates on Android O and
     * later; every notification from this service uses this one channel.
     */
    public String channelId = "my_channel_01";

    /**
     * Stores two values under the "CONTINUOUSCARE" preferences: the Firebase installation id as
     * USER_FCMID and the token passed in as GCMTOKEN. It also asks FirebaseMessaging for the
     * current token, whose result goes to FcmTokenCallback.
     */
    @Override
    public final void onNewToken(String token) {
        // The installation id is stored once its task has completed: at once when it already
        // has, otherwise on the thread that completes it.
        ((FirebaseInstallations) FirebaseApp.getInstance().get(FirebaseInstallationsApi.class)).getId().addOnSuccessListener(Runnable::run, fcmId -> {
            // commit() writes synchronously, so the id is on disk when the listener returns.
            SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
            editor.putString("USER_FCMID", fcmId);
            editor.commit();
        });
        FirebaseMessaging instance;
        // The shared FirebaseMessaging instance is fetched while holding the lock on its class.
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance();
        }
        // The token request completes asynchronously; FcmTokenCallback gets the finished task and
        // this service as its context.
        instance.getToken().addOnCompleteListener(new FcmTokenCallback(this));
        SharedPreferences.Editor editor2 = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        // The token argument itself is stored, not the one FcmTokenCallback later receives.
        editor2.putString("GCMTOKEN", token);
        editor2.commit();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        handleForegroundPush(remoteMessage);
    }

    private void handleForegroundPush(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        // Only messages with at least one data entry are routed; the rest of this method posts
        // nothing for them.
        if (remoteMessage.getData().size() > 0) {
            // getOrDefault with a null default makes a missing key yield null rather than
            // throwing.
            String message = remoteMessage.getData().getOrDefault("message", null);
            String title = remoteMessage.getData().getOrDefault("title", null);
            String context = remoteMessage.getData().getOrDefault("context", null);

            String mContext = remoteMessage.getData().getOrDefault("context", null);
            String mTitle = remoteMessage.getData().getOrDefault("title", null);
            String mMessage = remoteMessage.getData().getOrDefault("message", null);
            try {
                // Context JSON that cannot be parsed throws here and lands in the catch at the end
                // of this block, so no notification is shown for that message.
                JSONObject contextObject = new JSONObject(mContext);
                if (AppUtils.hasValue(contextObject, "linkToContext")) {
                    JSONObject linkObject = contextObject.optJSONObject("linkToContext");

                    // Both values start as empty strings, so the equalsIgnoreCase checks below
                    // never run on null; an empty module falls through to the generic
                    // notification.
                    String module = "";
                    String action = "";
                    if (AppUtils.hasValue(linkObject, "module")) {
                        module = linkObject.optString("module");
                    }
                    if (AppUtils.hasValue(linkObject, "action")) {
                        action = linkObject.optString("action");
                    }

                    // The module picks a branch, and inside most branches the action must also
                    // match or nothing is posted; for example module "appointment" with action
                    // "cancel" shows no notification.
                    if (module.equalsIgnoreCase("appointment")) {
                        // Clinic appointments types
                        if (action.equalsIgnoreCase("viewappointment")) {
                            String appointmentId = "";
                            String appType = "";

                            GCMModel model = new GCMModel();

                            if (AppUtils.hasValue(linkObject, "appointmentId")) {
                                appointmentId = linkObject.optString("appointmentId");
                            }

                            if (AppUtils.hasValue(linkObject, "appointmentType")) {
                                appType = linkObject.optString("appointmentType");
                            }

                            // appointmentType "1" posts MY_APPOINTMENTS and "2" posts
                            // VIDEO_CONSULTATION, each with the appointment id as ID; any other
                            // type posts nothing, and the model stays empty.
                            if (appType.equalsIgnoreCase("1")) {
                                sendNotification(mMessage, mTitle, "MY_APPOINTMENTS", appointmentId, model);
                            }
                            // Video Consultations types
                            else if (appType.equalsIgnoreCase("2")) {
                                sendNotification(mMessage, mTitle, "VIDEO_CONSULTATION", appointmentId, model);
                            }
                        }

                    } else if (module.equalsIgnoreCase("question")) {
                        if (action.equalsIgnoreCase("viewquestion")) {
                            String questionId = "";
                            String quesType = "";

                            GCMModel model = new GCMModel();

                            if (AppUtils.hasValue(linkObject, "questionId")) {
                                questionId = linkObject.optString("questionId");
                            }

                            if (AppUtils.hasValue(linkObject, "questionType")) {
                                quesType = linkObject.optString("questionType");
                            }

                            // Only question
                            if (quesType.equalsIgnoreCase("1")) {
                                // A questionType other than "1" posts no notification.
                                sendNotification(mMessage, mTitle, "HEALTH_QUESTIONS", questionId, model);
                            }
                        }
                    } else if (module.equalsIgnoreCase("healthnetwork")) {
                        // Health Network Item types
                        if (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem")) {

                            String itemId = "";
                            String profileId = "";
                            String healthNetWorkIcon = "";
                            String fullUriOfItem = "";

                            if (AppUtils.hasValue(linkObject, "itemId")) {
                                itemId = linkObject.optString("itemId");
                            }

                            if (AppUtils.hasValue(linkObject, "profileId")) {
                                profileId = linkObject.optString("profileId");
                            }

                            if (AppUtils.hasValue(linkObject, "itemType")) {
                                healthNetWorkIcon = linkObject.optString("itemType");
                            }

                            if (AppUtils.hasValue(linkObject, "itemUrl")) {
                                fullUriOfItem = linkObject.optString("itemUrl");
                            }

                            GCMModel model = new GCMModel();
                            model.setItemType(healthNetWorkIcon);
                            model.setProfileId(profileId);
                            model.setItemUrl(fullUriOfItem);
                            // The item id travels as the ID extra, while profileId, itemType and
                            // itemUrl travel inside the model.
                            sendNotification(mMessage, mTitle, "HEALTH_NETWORK", itemId, model);


                        }
                    } else if (module.equalsIgnoreCase("tracker")) {
                        // Health Tracker Item types
                        if (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem")  || action.equalsIgnoreCase("healthline")) {

                            String patientId = "";
                            String patientUserId = "";
                            String trackerId = "";
                            String trackerName = "";
                            String trackableId = "";
                            String packageId = "";
                            String entryId = "";
                            // Both flags stay true when their keys are absent from the link
                            // object.
                            boolean hasAttachment = true;
                            boolean canReview = true;


                            if (AppUtils.hasValue(linkObject, "patientId")) {
                                patientId = linkObject.optString("patientId");
                            }

                            if (AppUtils.hasValue(linkObject, "patientUserId")) {
                                patientUserId = linkObject.optString("patientUserId");
                            }

                            if (AppUtils.hasValue(linkObject, "trackerName")) {
                                trackerName = linkObject.optString("trackerName");
                            }

                            if (AppUtils.hasValue(linkObject, "trackerName")) {
                                trackerName = linkObject.optString("trackerName");
                            }

                            if (AppUtils.hasValue(linkObject, "trackableId")) {
                                trackableId = linkObject.optString("trackableId");
                            }

                            if (AppUtils.hasValue(linkObject, "trackerId")) {
                                trackerId = linkObject.optString("trackerId");
                            }

                            if (AppUtils.hasValue(linkObject, "hasAttachment")) {
                                // optBoolean yields false for a value that is neither a boolean
                                // nor the text "true" or "false".
                                hasAttachment = linkObject.optBoolean("hasAttachment");
                            }

                            if (AppUtils.hasValue(linkObject, "canReview")) {
                                canReview = linkObject.optBoolean("canReview");
                            }

                            if (AppUtils.hasValue(linkObject, "trackerEntryId")) {
                                entryId = linkObject.optString("trackerEntryId");
                            }

                            if (AppUtils.hasValue(linkObject, "packageId")) {
                                packageId = linkObject.optString("packageId");
                            }

                            GCMModel model = new GCMModel();
                            model.setPatientId(patientId);
                            model.setPatientUserId(patientUserId);
                            model.setTrackerName(trackerName);
                            model.setTrackableId(trackableId);
                            model.setTrackerId(trackerId);
                            model.setHasAttachment(hasAttachment);
                            model.setCanReview(canReview);
                            model.setEntryId(entryId);

                            // An absent or empty trackerId sends a MONITORING notification keyed
                            // by packageId, e.g. trackerId "" and packageId "p1" gives ID "p1";
                            // otherwise TRACKER with the tracker id. packageId is not copied into
                            // the model here.
                            if(trackerId.equals("")){
                                sendNotification(mMessage, mTitle, "MONITORING", packageId, model);
                            }else{
                                sendNotification(mMessage, mTitle, "TRACKER", trackerId, model);
                            }

                        }
                    } else if (module.equalsIgnoreCase("medicalreport")) {
                        // Medical report types
                        if (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewmedicalreport")) {

                            String patientId = "";
                            String patientUserId = "";
                            String reportId = "";

                            if (AppUtils.hasValue(linkObject, "patientId")) {
                                patientId = linkObject.optString("patientId");
                            }

                            if (AppUtils.hasValue(linkObject, "patientUserId")) {
                                patientUserId = linkObject.optString("patientUserId");
                            }

                            if (AppUtils.hasValue(linkObject, "reportId")) {
                                reportId = linkObject.optString("reportId");
                            }

                            GCMModel model = new GCMModel();
                            model.setPatientId(patientId);
                            model.setPatientUserId(patientUserId);
                            model.setReportId(reportId);

                            // The report id is sent both as the ID extra and inside the model.
                            sendNotification(mMessage, mTitle, "MEDICALREPORT", reportId, model);

                        }
                    } else if (module.equalsIgnoreCase("notification") && action.equalsIgnoreCase("orgInfoChange")) {

                        ApiClient.getInstance().refreshOrgInfo(this);

                    } else if (module.equalsIgnoreCase("notification")) {

                        // Every other notification action saves the whole context JSON and posts
                        // nothing; if a dashboard instance exists, a progress task is then run
                        // against it.
                        AppPrefs.setNotificationJson(contextObject.toString(), this);

                        if (VirtualPracticeDashboard.instance != null) {
                            new VirtualPracticeProgressTask(VirtualPracticeDashboard.instance).execute();
                        }

                    } else if (module.equalsIgnoreCase("remoteMonitoring")) {

                        try {
                            // The whole link object is mapped onto GCMModel by the app's JSON
                            // parser; a parse IOException is printed here and no notification is
                            // posted.
                            GCMModel model = AppController.getJsonParser().fromJson(linkObject.toString(), GCMModel.class);

                            String packageId = "";
                            packageId = AppUtils.hasValue(linkObject, "packageId") ?
                                    linkObject.optString("packageId") : "";

                            sendNotification(mMessage, mTitle, "MONITORING", packageId, model);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (module.equalsIgnoreCase("healthjournal")) {

                        // Mapped as in remoteMonitoring, but without a local catch, so a parse
                        // failure reaches the outer catch.
                        GCMModel model = AppController.getJsonParser().fromJson(linkObject.toString(), GCMModel.class);

                        String patientId = "";
                        if (AppUtils.hasValue(linkObject, "patientId")) {
                            patientId = linkObject.optString("patientId");
                        }
                        sendNotification(mMessage, mTitle, "HEALTHJOURNAL", patientId, model);
                    } else if (module.equalsIgnoreCase("patientFeedback")) {

                        GCMModel model = AppController.getJsonParser().fromJson(linkObject.toString(), GCMModel.class);
                        // optString returns "" when patientFeedbackId is absent, so the ID extra
                        // is then empty.
                        String patientFeedbackId = linkObject.optString("patientFeedbackId");

                        sendNotification(mMessage, mTitle, "patientFeedback", patientFeedbackId, model);

                    }
                    else {
                        // An unknown module still produces a notification, with empty module and
                        // id and no model.
                        sendNotification(mMessage, mTitle, "", "", null);
                    }
                } else {
                    sendNotification(mMessage, mTitle, "", "", null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String notificationBody = remoteMessage.getNotification().getBody();
        }


    }

    /**
     * Posts one notification per call; the screen its tap opens is chosen from the login state at
     * posting time, not at tap time.
     */
    public final void sendNotification(String messageBody, String messageTitle, String module, String id, GCMModel model) {

        // The current time cut to an int serves as both the request code and the notification id,
        // so each call gets its own PendingIntent and does not replace an earlier notification;
        // two calls in the same millisecond would share one.
        int notificationCode = (int) (System.currentTimeMillis());
        Intent intent;

        // A non-empty stored auth token means a logged-in user and opens the dashboard; otherwise
        // the login screen gets the same extras.
        if (AppPrefs.getUserAuthToken(this).length() != 0) {
            intent = new Intent(this, VirtualPracticeDashboard.class);
        } else {
            intent = new Intent(this, VirtualPracticeLogin.class);
        }

        intent.putExtra("IS_NOTIFICATION", true);
        intent.putExtra("MODULE", module);
        intent.putExtra("ID", id);
        // The model is null for the generic fallback notifications, so the receiver must allow a
        // missing MODEL.
        intent.putExtra("MODEL", model);
        // If the target activity is already in the task, the activities above it are cleared and
        // it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // An explicit mutability flag is required for PendingIntents on Android 12 and later;
        // immutable means the extras cannot be altered after creation.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationCode /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder starts without a channel; one is assigned below on Android O and later,
        // where a notification needs a channel to be shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, (String) null);
        notificationBuilder.setSmallIcon(R.drawable.vp__trans);
        notificationBuilder.setContentTitle(messageTitle);
        // The color is resolved through AppController.instance rather than through this service.
        notificationBuilder.setColor(AppUtils.getColor2(AppController.instance, R.color.app_notification_color));
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(messageBody);
        notificationBuilder.setStyle(notificationStyle);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a second one, so repeating
            // this on every call is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name_vp), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channelId);
        }

        notificationManager.notify(notificationCode /* ID of notification */, notificationBuilder.build());

        try {
            // Flags the open dashboard as having a new notification; when no dashboard instance
            // exists, the resulting exception is swallowed and posting is unaffected.
            VirtualPracticeDashboard.instance.setNotificationTrue(VirtualPracticeDashboard.instance);
        } catch (Exception e) {
        }
    }

}
