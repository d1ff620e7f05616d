/*
 * Builds a table that maps each socket message type to a Listener, which SocketManager registers
 * on the socket. When the app reports a visible activity, each listener moves to that activity's
 * UI thread and unwraps its first argument as a BaseSocketDataModel. If the activity's class is
 * listed for the type, the data goes to onReceivingSocketMessage; otherwise the activity shows an
 * in-app notification built from the data. The constructor registers one type, "test", for two
 * screens.
 */
package com.privonex.health.hp.managers.socket;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.managers.socket.model.BaseSocketDataModel;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ApplicationSocketHandler {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Keyed by message type; registering a type again replaces its earlier listener.
     */
    private Map<String, Socket.Listener> handlers = new HashMap<>();

    public ApplicationSocketHandler(){
        addSocketListeners("test",
                new Class[]{
                        PatientDetailsActivity.class, VirtualPracticeDashboard.class
                }, new InAppNotificationGenerator<String>(){

                    @Override
                    public String generateNotificationMessage(String input) {
                        return input;
                    }
                });
    }



    /**
     * Produces the notification text for screens that are not listed for a message's type.
     */
    private interface InAppNotificationGenerator<T>{
        String generateNotificationMessage(T input);
    }

    public Map<String, Socket.Listener> getHandlers() {
        return handlers;
    }

    private void addSocketListeners(String type, Class[] classes, InAppNotificationGenerator generator){
        handlers.put(type, new Socket.Listener() {
            @Override
            public void call(Object... args) {
                Log.d(TAG, "is Activity Visible " + AppController.getInstance().isActivityVisible());
                // Messages that arrive while no activity is visible are dropped, not queued.
                if(AppController.getInstance().isActivityVisible()){
                    BaseActivity currentActivity = AppController.getInstance().getCurrentActivity();
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // args[0] must be a BaseSocketDataModel, or this cast throws on the UI
                            // thread.
                            BaseSocketDataModel baseSocketDataModel = (BaseSocketDataModel) args[0];
                            Object data = baseSocketDataModel.getData();
                            // Exact class match: a subclass of a listed activity gets the
                            // notification instead.
                            if(Arrays.asList(classes).contains(currentActivity.getClass())){
                                currentActivity.onReceivingSocketMessage(type, data);
                            }else{
                                currentActivity.showInAppNotification(generator.generateNotificationMessage(data));
                            }
                        }
                    });
                }

            }
        });
    }
}
