/*
 * Turns each connectivity broadcast into one connected flag and passes it first to the optional
 * networkListener field, then to the BaseActivity that AppController reports as current. The flag
 * is true only when an active network exists and is connected or connecting. Any exception raised
 * along this path is caught and dropped.
 */
package com.privonex.health.hp.managers.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.base.BaseActivity;

import com.privonex.health.hp.controller.AppController;

public class NetworkChangedBroadcastReceiver extends BroadcastReceiver {

    /**
     * Assigned from outside. When it is null, only the current activity is told of the change.
     */
    public NetworkChangeListener networkListener;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            final ConnectivityManager mgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is called twice. A null first result short-circuits to false,
            // so the second call is reached only when a network was reported.
            final boolean isConnected = (mgr.getActiveNetworkInfo() == null) ? false : mgr
                    .getActiveNetworkInfo().isConnectedOrConnecting();

            if (null != networkListener) {
                networkListener.onNetworkChanged(isConnected);
            }
            final BaseActivity baseActivity = AppController.getInstance().getCurrentBaseActivity();
            if (null != baseActivity) {
                baseActivity.onNetworkChanged(isConnected);
            }
        } catch (Exception e) {
        }
    }

    public interface NetworkChangeListener {
        public void onNetworkChanged(boolean isConnected);
    }
}
