/*
 * Adapts a list of in-app notification models into list rows and routes a tapped row to the screen
 * its payload points to. getView fills each row's text, date, background, icon and title, and asks
 * the host activity for more items when the last row is drawn. A tap stores the item's id and read
 * status in shared fields, then parseMessage reads the row's JSON payload, picks a module and
 * target id, and hands them to setNavigate, which opens InNotification. When the tapped item was
 * unread, getInAppist sends a PUT for the stored notifyID, so notifyID must be set before any path
 * that reaches it.
 */
package com.privonex.health.hp.modules.inappnotification.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import api.ApiService;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.GCMModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;
import com.privonex.health.hp.modules.inappnotification.ui.InNotification;
import com.privonex.health.hp.modules.inappnotification.ui.model.InAppListModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.util.AppUtils;

import app.session.AppPrefs;

import app.config.ApiEndpoints;

import org.json.JSONObject;

import com.android.volley.VolleyError;

/**
 * Stores the backing list, not a copy, so changes to that list appear after refreshAdapter or
 * refreshList runs notifyDataSetChanged.
 */
public class InappListAdapter extends BaseAdapter {

    public ArrayList<InAppListModel> inAppListModelArrayList;
    public BaseActivity activity;
    public LayoutInflater layoutInflater;
    /**
     * Id of the most recently tapped notification. It is set at the start of each click and read
     * by getInAppist to build the mark-read endpoint.
     */
    public String notifyID;
    /**
     * Read status of the tapped item, copied only on the branch that parses a payload; setNavigate
     * and the feedback branch compare it with "0" to decide whether to mark the item read.
     */
    public String  readStatus;
    /**
     * Target id chosen by parseMessage and read by setNavigate when it builds the intent;
     * setNavigate resets it to an empty string afterwards.
     */
    public String ID ="";
    /**
     * Module name chosen alongside ID; the intent takes its module from setNavigate's parameter,
     * not from this field.
     */
    public String MODULE = "";
    /**
     * When 1, every row is drawn with a white background whatever its read status.
     */
    public int status;

    /**
     * Builds the inflater from the activity once, so later getView calls reuse it.
     */
    public InappListAdapter(BaseActivity activity, ArrayList<InAppListModel> inAppListModelArrayList,int status){
        this.activity = activity;
        this.inAppListModelArrayList = inAppListModelArrayList;
        layoutInflater = LayoutInflater.from(this.activity);
        this.status= status;
    }

    @Override
    public int getCount() {
        return inAppListModelArrayList.size();//returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return inAppListModelArrayList.get(position);//returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is not reused, so view state
        // such as arrow visibility never carries over from another row.
        View itemView = layoutInflater.inflate(R.layout.adapter_inapp_notifiction, null);
        TextView textContent = (TextViewBase) itemView.findViewById(R.id.textContent);
        TextViewBase textViewTitle = (TextViewBase) itemView.findViewById(R.id.textViewTitle);
        TextView textViewDate2 = (TextViewBase) itemView.findViewById(R.id.textViewDate2);
        RelativeLayout mainRl = (RelativeLayout) itemView.findViewById(R.id.mainRl);
        ImageView imgArrow1 = (ImageView) itemView.findViewById(R.id.imgArrow1);
        ImageView imageViewProfieImage = (ImageView) itemView.findViewById(R.id.imageViewProfieImage);

        textContent.setText(inAppListModelArrayList.get(position).getContent());

        try {
            // The created timestamp is a string of epoch milliseconds; if it does not parse, the
            // catch below skips the date and the date view keeps its layout text.
            Date date = AppUtils.getDateFromMillis(Long.parseLong(inAppListModelArrayList.get(position).getCreatedTs()));
            String today = AppUtils.getTodayDate();
            // Uses the same pattern as the today string so that an equal result means the item was
            // created on the current day.
            String createdDate = AppUtils.formatDateWithPattern( date, "d MMM yyyy");
            String time ="";
            // Items created today show only the time, older ones the date
            if (today.equals(createdDate)) {
                time= AppUtils.formatDateWithPattern(date, "h:mm a");
            }else {
                time = AppUtils.formatDateWithPattern(date, "d MMM yyyy");

            }
            textViewDate2.setText(time);

        }catch (Exception ex){

        }

        // position is final, so the listener always reads the item this row was built for, even
        // though the list may grow later.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the row white as soon as it is tapped, before any network call.
                mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));

                // Set first because every later path that marks the item read, including the
                // empty-module branch, reads this field.
                notifyID= inAppListModelArrayList.get(position).getId();
                // A non-empty module means the payload can be parsed for navigation; parseMessage
                // does the marking itself through setNavigate or the feedback branch.
                if (!inAppListModelArrayList.get(position).getModule().equals("")){
                    readStatus= inAppListModelArrayList.get(position).getReadStatus();
                    parseMessage(inAppListModelArrayList.get(position).getParseMessage());
                }

                else {
                    // Items with no module do not navigate and are only marked read, and only if
                    // they were unread.
                    if (inAppListModelArrayList.get(position).getReadStatus().equals("0")){
                        getInAppist();
                    }

                }
            }
        });
        // Read items ("1") are white; other items keep the background set in the layout until
        // tapped.
        if (inAppListModelArrayList.get(position).getReadStatus().equals("1")){
            mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));

        }
        if (status ==1){
            mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));

        }
        // The module string picks the icon and title, and the payload is passed so appointments
        // can refine them by appointment type.
        setIcon(inAppListModelArrayList.get(position).getModule(), imageViewProfieImage, textViewTitle, imgArrow1,inAppListModelArrayList.get(position).getParseMessage());
        int totalItemCount = inAppListModelArrayList.size();
        // Reaching the last row asks the activity for the next page
        if (inAppListModelArrayList.size() == position + 1) {
            // Paging only works when the host is an InAppActivity. For example, with 20 items the
            // row at position 19 calls loadNextIndex(20).
            if (activity instanceof InAppActivity) {
                ((InAppActivity) activity).loadNextIndex(totalItemCount);
            }
        }
        return itemView;
    }

    /**
     * Both refresh methods only call notifyDataSetChanged, so rows are rebuilt from the current
     * contents of the shared list.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }
    public void refreshList(){
        notifyDataSetChanged();
    }

    /**
     * Maps a module name to an icon, a title and, for some modules, a hidden arrow. Exact names
     * use the switch, which matches case; the default branch then checks feedback and discount
     * without case and falls back to a bell.
     */
    public void setIcon(String module, ImageView imageViewProfieImage, TextViewBase textViewTitle, ImageView imgArrow1, String parseMessage) {
        switch (module) {
            case "appointment": {
                // The generic consultation icon and title are set before the payload is read, so
                // they stay if parsing fails or the type is neither "1" nor "2".
                imageViewProfieImage.setBackgroundResource(R.drawable.vp_consulation);

                textViewTitle.setText(activity.getResources().getString(R.string.home_consultations));
                try {
                    String appointmentType="";
                    // For example, a payload of {"appointmentType":"2"} replaces them with the
                    // video icon and the video consultation title.
                    JSONObject jsonObject = new JSONObject(parseMessage);
                    if( AppUtils.hasValue(jsonObject, "appointmentType")) {
                        appointmentType = jsonObject.optString("appointmentType");

                    }
                    if (appointmentType.equalsIgnoreCase("1")) {
                        imageViewProfieImage.setBackgroundResource(R.drawable.vp_consulation);
                        textViewTitle.setText(activity.getResources().getString(R.string.consultation_add_label_associated_appointment_clinic_consultation));

                    } else if (appointmentType.equalsIgnoreCase("2")) {
                        imageViewProfieImage.setBackgroundResource(R.drawable.settings_video_consultation_icon);
                        textViewTitle.setText(activity.getResources().getString(R.string.consultation_type_video_consultation));

                    }
                }catch (Exception ex){

                }

            }
            break;
            case "question": {
                imageViewProfieImage.setBackgroundResource(R.drawable.vp_questions);

                textViewTitle.setText(activity.getResources().getString(R.string.vp_ask_question_send_reminder_title));
            }
            break;
            case "tracker": {
                imageViewProfieImage.setBackgroundResource(R.drawable.vp_tracker);

                textViewTitle.setText(activity.getResources().getString(R.string.my_tracker_title_text));
            }
            break;
            case "medicalreport":{
                imageViewProfieImage.setBackgroundResource(R.drawable.vp_medicalreport);

                textViewTitle.setText(activity.getResources().getString(R.string.medical_reports_title_bar_text));

            }
            break;
            case "carepackage":{
                imageViewProfieImage.setBackgroundResource(R.drawable.vp_carepack);
                textViewTitle.setText(activity.getResources().getString(R.string.carepackage));
            }
            break;
            case "remoteMonitoring":{
                imageViewProfieImage.setBackgroundResource(R.drawable.vp_rm);
                textViewTitle.setText(activity.getResources().getString(R.string.nav_item_monitoring));
            }
            break;
            case "healthnetwork":{
                imageViewProfieImage.setBackgroundResource(R.drawable.settings_health_journal_icon);
                textViewTitle.setText(activity.getResources().getString(R.string.home_string_health_networks));
            }
            break;
            case "healthjournal":{
                imageViewProfieImage.setBackgroundResource(R.drawable.settings_health_journal_icon);
                textViewTitle.setText(activity.getResources().getString(R.string.patient_health_data_journal_title_bar_text));
            }
            break;
            default:
                // Feedback and discount modules are matched ignoring case
                if (module.equalsIgnoreCase("patientFeedback")) {
                    // The drawable is tinted through AppUtils before it is set as the background.
                    AppUtils.tintIcon(R.drawable.app_feedback,activity,R.color.app_label_color);
                    imageViewProfieImage.setBackgroundResource(R.drawable.app_feedback);
                    textViewTitle.setText(activity.getResources().getString(R.string.feedback_title));

                } else if (module.equalsIgnoreCase("discount")) {
                    AppUtils.tintIcon(R.drawable.discount_img,activity,R.color.app_label_color);
                    imageViewProfieImage.setBackgroundResource(R.drawable.discount_img);
                    textViewTitle.setText(activity.getResources().getString(R.string.label_discount_management));
                    // The arrow is hidden for discount items and unknown modules and stays visible
                    // for all other modules.
                    imgArrow1.setVisibility(View.GONE);

                } else {
                    imageViewProfieImage.setBackgroundResource(R.drawable.notification_bell_vp);

                    textViewTitle.setText(activity.getResources().getString(R.string.notifications));
                    imgArrow1.setVisibility(View.GONE);
                }

                break;
        }
    }
    /**
     * Reads the module and action from the payload and, for each supported pair, fills a GCMModel
     * and the ID and MODULE fields, then navigates. Pairs that match no branch do nothing, and
     * then the item is not marked read. Any JSON or runtime error lands in the outer catch, and
     * nothing happens.
     */
    private void parseMessage(String parseMessage){

        try{
            JSONObject jsonObjectMain= new JSONObject(parseMessage);

            if(AppUtils.hasValue(jsonObjectMain,"module")) {
                String type ="";
                String action ="";

                if(AppUtils.hasValue(jsonObjectMain,"module")){
                    // The payload's own module is used here, compared without case, not the module
                    // field of the list item.
                    type =jsonObjectMain.optString("module");
                }
                if(AppUtils.hasValue(jsonObjectMain,"action")){
                    action =jsonObjectMain.optString("action");
                }


                // Only the viewappointment action navigates. Type "1" goes to MY_APPOINTMENTS and
                // type "2" to VIDEO_CONSULTATION, both with an empty model and the appointment id
                // as ID.
                if(type.equalsIgnoreCase("appointment")){
                    if( action.equalsIgnoreCase("viewappointment")) {
                        String appointmentId ="";
                        String appointmentType ="";

                        if(AppUtils.hasValue(jsonObjectMain,"appointmentId")){
                            appointmentId =jsonObjectMain.optString("appointmentId");
                        }

                        GCMModel model =new GCMModel();

                        if(AppUtils.hasValue(jsonObjectMain,"appointmentType")){
                            appointmentType  =jsonObjectMain.optString("appointmentType");
                        }
                        if(appointmentType.equalsIgnoreCase("1")){
                            //Clinic Type Appointment
                            MODULE = "MY_APPOINTMENTS";
                            ID= appointmentId;

                            setNavigate("MY_APPOINTMENTS",model);
                        }else if (appointmentType.equalsIgnoreCase("2")){
                            //video Type Appointment
                            MODULE = "VIDEO_CONSULTATION";
                            ID= appointmentId;

                            setNavigate("VIDEO_CONSULTATION",model);
                        }
                    }
                }else if(type.equalsIgnoreCase("question")){
                    if( action.equalsIgnoreCase("viewquestion")) {
                        String questionId ="";
                        String questionType ="";

                        if(AppUtils.hasValue(jsonObjectMain,"questionId")){
                            questionId =jsonObjectMain.optString("questionId");
                        }
                        GCMModel model =new GCMModel();

                        if(AppUtils.hasValue(jsonObjectMain,"questionType")){
                            questionType  =jsonObjectMain.optString("questionType");
                        }

                        // Only question type "1" navigates; other types leave the item as it is.
                        if(questionType.equalsIgnoreCase("1")){
                            //Health Question
                            MODULE="HEALTH_QUESTIONS";
                            ID= questionId;

                            setNavigate("HEALTH_QUESTIONS",model);

                        }
                    }
                }else if(type.equalsIgnoreCase("healthnetwork")){
                    // Both the item and viewitem actions open the network item; the model carries
                    // the type, profile and URL, and ID carries the item id.
                    if( action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem")) {
                        String itemId ="",profileId ="", itemType ="", healthNetworkItemUrl="";

                        if(AppUtils.hasValue(jsonObjectMain, "itemId")){
                            itemId =jsonObjectMain.optString("itemId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "profileId")){
                            profileId =jsonObjectMain.optString("profileId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "itemType")){
                            itemType =jsonObjectMain.optString("itemType");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "itemUrl")){
                            healthNetworkItemUrl =jsonObjectMain.optString("itemUrl");
                        }

                        GCMModel model =new GCMModel();

                        model.setItemType(itemType);
                        model.setProfileId(profileId);
                        model.setItemUrl(healthNetworkItemUrl);

                        MODULE="HEALTH_NETWORK";
                        ID= itemId;

                        setNavigate("HEALTH_NETWORK",model);

                    }
                }else if(type.equalsIgnoreCase("tracker")){

                    // The three accepted actions are handled the same way.
                    if( action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem")
                            ||  action.equalsIgnoreCase("healthline")
                            ) {

                        String patientId ="", patientUserId ="", trackerName ="", trackableId ="",packageId ="", trackerId ="",entryId ="";
                        // hasAttachment and canReview default to true when the payload omits them.
                        boolean canReview= true, hasAttachment= true;

                        GCMModel model =new GCMModel();

                        if(AppUtils.hasValue(jsonObjectMain, "patientId")) {
                            patientId = jsonObjectMain.optString("patientId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "patientUserId")) {
                            patientUserId = jsonObjectMain.optString("patientUserId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "trackerName")) {
                            trackerName = jsonObjectMain.optString("trackerName");
                        }

                        if(AppUtils.hasValue(jsonObjectMain, "trackerName")) {
                            trackerName = jsonObjectMain.optString("trackerName");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "trackerId")) {
                            trackerId = jsonObjectMain.optString("trackerId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "trackableId")) {
                            trackableId = jsonObjectMain.optString("trackableId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "hasAttachment")) {
                            hasAttachment = jsonObjectMain.optBoolean("hasAttachment");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "canReview")) {
                            canReview = jsonObjectMain.optBoolean("canReview");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "trackerEntryId")) {
                            entryId = jsonObjectMain.optString("trackerEntryId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "packageId")) {
                            packageId = jsonObjectMain.optString("packageId");
                        }
                        model.setPatientId(patientId);
                        model.setPatientUserId(patientUserId);
                        model.setTrackerName(trackerName);
                        model.setTrackableId(trackableId);
                        model.setTrackerId(trackerId);
                        model.setHasAttachment(hasAttachment);
                        model.setCanReview(canReview);
                        model.setEntryId(entryId);

                        // Without a tracker id the entry belongs to a monitoring package
                        if(trackerId.equals("")){
                            MODULE="MONITORING";
                            ID= packageId;
                            setNavigate("MONITORING",model);
                        }else{
                            MODULE="TRACKER";
                            ID= trackerId;
                            setNavigate("TRACKER",model);
                        }

                    }
                }else if(type.equalsIgnoreCase("remoteMonitoring")){

                            // This branch needs no action. The whole payload is turned into a
                            // GCMModel through AppController.fromJson; if that throws, the method
                            // returns without navigating or marking the item read.
                            GCMModel model=new GCMModel();
                            try {
                                jsonObjectMain.toString();
                               model = AppController.getInstance().fromJson( jsonObjectMain.toString(), GCMModel.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            String packageId ="";

                            if(AppUtils.hasValue(jsonObjectMain, "packageId")) {
                                packageId = jsonObjectMain.optString("packageId");
                            }

                            MODULE="MONITORING";
                            ID= packageId;
                            setNavigate("MONITORING",model);


                }else if(type.equalsIgnoreCase("medicalreport")){
                    // The medical report model carries patient, user and report ids, and the
                    // report id is also used as ID.
                    if( action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewmedicalreport")) {
                        String patientId ="", patientUserId ="",  reportId ="";

                        if(AppUtils.hasValue(jsonObjectMain, "patientId")) {
                            patientId = jsonObjectMain.optString("patientId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "patientUserId")) {
                            patientUserId = jsonObjectMain.optString("patientUserId");
                        }
                        if(AppUtils.hasValue(jsonObjectMain, "reportId")) {
                            reportId = jsonObjectMain.optString("reportId");
                        }

                        GCMModel model =new GCMModel();

                        model.setPatientId(patientId);
                        model.setPatientUserId(patientUserId);
                        model.setReportId(reportId);
                        ID= reportId;

                        MODULE="MEDICALREPORT";

                        setNavigate("MEDICALREPORT",model);

                    }

                }else if(type.equalsIgnoreCase("healthjournal")){

                        String patientId ="";

                        // The model comes straight from the payload, with no inner catch, so a
                        // failure here is caught by the outer handler and no navigation happens.
                        GCMModel model= AppController.getInstance().fromJson( jsonObjectMain.toString(), GCMModel.class ) ;

                        if(AppUtils.hasValue(jsonObjectMain, "patientId")) {
                            patientId = jsonObjectMain.optString("patientId");
                        }

                        ID= patientId;

                        MODULE="HEALTHJOURNAL";

                        setNavigate("HEALTHJOURNAL",model);

                    }else if (  type.equalsIgnoreCase("patientFeedback")){

                      // Feedback opens ViewFeedbackDialog instead of going through setNavigate.
                      // That is why this branch marks the item read itself, and why ID is not
                      // reset here.
                      GCMModel model= AppController.getInstance().fromJson( jsonObjectMain.toString(), GCMModel.class ) ;

                      MODULE="patientFeedback";
                      // optString gives an empty string when the key is missing, so the dialog
                      // still opens with an empty id.
                      ID=    jsonObjectMain.optString( "patientFeedbackId");
                      ViewFeedbackDialog.display( activity.getSupportFragmentManager(), null, activity,ID);

                      if ( readStatus.equals( "0" )){
                          getInAppist();
                      }
                }

            }


        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Opens InNotification with the notification flag, the module, the current ID and the model.
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing InNotification so it is
     * reused.
     */
    private void setNavigate(String module,GCMModel model) {

        Intent notificationIntent=new Intent(activity, InNotification.class);
        notificationIntent.putExtra("IS_NOTIFICATION",true);
        notificationIntent.putExtra("MODULE",module);
        // ID is read into the intent before it is cleared below, so this order must be kept.
        notificationIntent.putExtra("ID",ID);
        notificationIntent.putExtra("MODEL",model);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(notificationIntent);
        // Cleared so that a later navigation cannot reuse the previous target id.
        ID="";
        // Marks the item read only if it was unread when tapped; readStatus was set by the click
        // handler just before parseMessage ran.
        if (readStatus.equals("0")){
            getInAppist();
        }

    }
    /**
     * Sends a PUT to the mark-read endpoint for notifyID, with the employee uuid from AppPrefs and
     * the user type "EMPLOYEE" passed as headers. Neither callback acts on the result, and the
     * item's readStatus in the list stays as it was, so the white row comes only from the click
     * handler.
     */
    public void getInAppist() {
        try {
            String[] header = {"userId", "userType"};
            Object[] values = {AppPrefs.getEmployeeUuid(activity),"EMPLOYEE"};
            // The notification id is appended straight to the endpoint path, so it must be set
            // before this call.
            String endPoint = ApiEndpoints.markNotificationRead+notifyID;
            for (int i = 0; i < header.length; i++) {
                header.toString();
                values.toString();
            }
            // ApiService is built with the endpoint, false and null; the shown code does not
            // reveal what the last two arguments control.
            ApiService apiService = new ApiService(endPoint, false,null);
            // The header names and values are matched by index, so the two arrays must stay the
            // same length and in the same order.
            apiService.put(activity,header, values, new ApiService.ResponseCallback() {
                @Override
                public void responseSuccess(String response) {
                }
             @Override
                public void responseFailure(VolleyError error) {
                    Objects.toString(error);
             }
            });


        } catch (Exception ex) {
        }

    }
}
