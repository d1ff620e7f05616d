/*
 * A started service that waits a fixed delay after each start and then, if the stored session-kill
 * flag is set and "remember session" is off, wipes the saved login, cache and filter preferences
 * and closes the shared socket. It stops itself after that one check. Binding is not supported, so
 * the service can only be started.
 */
package com.privonex.health.hp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.managers.preference.AppPreference;
import com.privonex.health.hp.managers.socket.SocketManager;
import com.privonex.health.hp.managers.utils.Log;

public class TimeCounter  extends Service{
	
	@Override
 	public IBinder onBind(Intent intent) {
 		// Any attempt to bind throws, so clients must use startService.
 		throw new UnsupportedOperationException("Not yet implemented");
 	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
	   // A Handler built with no arguments uses the current thread's Looper, so the runnable runs
	   // on the thread that called onStartCommand. Each start posts another delayed runnable, so
	   // repeated starts queue repeated checks.
	   new Handler().postDelayed(new Runnable() {

	        @Override 
	        public void run() 
	        {   
	        	// Data is cleared only when both conditions hold: the kill flag is true and
	        	// remember-session is false. Every other combination skips straight to the log and
	        	// stopSelf.
	        	if (AppPreference.getAppRememberSession_kill(TimeCounter.this)) {
	 			    if(!AppPreference.getAppRememberSession(TimeCounter.this))
	 			    {
	 			    	AppPreference.setUserFullName("", TimeCounter.this);
	    				AppPreference.setUserName("", TimeCounter.this);
	    		    	AppPreference.setAuthToken("", TimeCounter.this);
	    		    	AppPreference.setOrganisationID("", TimeCounter.this);
	    		    	AppPreference.setTempOrganisationID(TimeCounter.this,"");
	    		    	AppPreference.setUserUnitSettings("", TimeCounter.this);
	    		    	
	    		    	 // The notification cache is reset to a JSON object with every counter at
	    		    	 // zero rather than to an empty string, so readers still get a parseable
	    		    	 // structure.
	    		    	 AppPreference.setNotificationJSON("{\"module\":\"notification\",\"healthNetworkCount\":0,\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,"
	 	         				+ "\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0}", TimeCounter.this);	
	    		    
	    		    	 AppPreference.setHealthJournalTextCache("", TimeCounter.this);
	    		    	 AppPreference.setAskQuestionTextCache("", TimeCounter.this);
	    		    	 AppPreference.setAskCenterQuestionTextCache("", TimeCounter.this);
	    		    	 AppPreference.setLoginInfo("", TimeCounter.this);
	    		    	 AppPreference.setOrganizationInfo("", TimeCounter.this);
	    		    	 // Clearing the remember flag here keeps it consistent with the wiped
	    		    	 // credentials above.
	    		    	 AppPreference.setAppRememberSession(false,TimeCounter.this);
	    		    	    		    	 
	    		    	 
	    		    	 // The tracker text caches are keyed by tracker name, so only these five
	    		    	 // named entries are cleared.
	    		    	 String[] text = { "Blood Sugar", 
	    		        		   "Temperature","Waist Measurement","Weight",
	    		        		   "Height",};
	    		        		   
	    		         for (String value : text)
	    		           {   
	    		        	   AppPreference.setSingleFieldTrackerEntryTextCache("",TimeCounter.this,value);
	    		           }
	    		         AppPreference.setSelectionTypeAppointmentFilter("0",TimeCounter.this);
	    		         AppPreference.setAppointmentSelectStringAppointmentFilter("0",TimeCounter.this);
	    		         AppPreference.setAppointmentShowMineFilter(false,TimeCounter.this);
	    		         AppPreference.setConsultationIdAppointmentFilter("", TimeCounter.this);
	    		         
	    		         AppPreference.setFilterCategories("",TimeCounter.this);
	    		         // The filters are reset to their default markers: "-1" for the year,
	    		         // month, type and date-range IDs, and the string "true" for enabled-only.
	    		         AppPreference.setFilterDateYear("-1",TimeCounter.this);
	    		         AppPreference.setFilterDateMonth("-1", TimeCounter.this);
	    		         AppPreference.setEnabledStatusOnly("true",TimeCounter.this);
	    		         AppPreference.setisAdminApproved("0",TimeCounter.this);
	    		         
	    		         
	    		         AppPreference.setLogConsultationFilterDoctorID("",TimeCounter.this);
	    		         AppPreference.setLogConsultationFilterDoctorName("",TimeCounter.this);
	    		         AppPreference.setLogConsultationFilterConsultationID("",TimeCounter.this);
	    		         AppPreference.setLogConsultationFilterConsultationName("", TimeCounter.this);
	    		         AppPreference.setLogConsultationFilterConsultationTypeID("-1", TimeCounter.this);
	    		         AppPreference.setLogConsultationFilterDateRangeID("-1", TimeCounter.this);
	    		         
	    		         AppPreference.setMainLogConsultationFilterDoctorID("",TimeCounter.this);
	    		         AppPreference.setMainLogConsultationFilterDoctorName("",TimeCounter.this);
	    		         AppPreference.setMainLogConsultationFilterConsultationID("",TimeCounter.this);
	    		         AppPreference.setMainLogConsultationFilterConsultationName("", TimeCounter.this);
	    		         AppPreference.setMainLogConsultationFilterConsultationTypeID("-1", TimeCounter.this);
	    		         AppPreference.setMainLogConsultationFilterDateRangeID("-1", TimeCounter.this);
	    		         
	    		         
	    		         AppPreference.setPHRNotificationBubbleJson("", TimeCounter.this);
	    		         AppPreference.setUserId("", TimeCounter.this);

	    		         AppPreference.setSocketToken("", TimeCounter.this);
	    		         
	    		         // The socket is closed after the socket token is cleared. It is the one
	    		         // owned by the AppController singleton, so every user of that socket
	    		         // loses the connection.
	    		         getSocket().close();

	    		    	 Log.e("ClearFromRecentService", "END");
	 			    }
	 			}
	 			// This runs on both paths, so a clearing run logs "END" and then "END without".
	 			Log.e("ClearFromRecentService", "END without");
	 			stopSelf();
	        }
	    }, 1800000); // delay

	    // START_STICKY asks the system to recreate the service if its process is killed. A
	    // runnable that was posted but has not run yet is lost in that case, and any restart posts
	    // a new one with a fresh full delay.
	    return START_STICKY;
	}
	
	protected SocketManager getSocket() {
        return AppController.getInstance().getSocket();
    }

}
