/*
 * AsyncTask run for a Service. doInBackground polls ContinuousCareMobileNoVerification.instance
 * every 500 ms for up to 60 s, and onPostExecute, on the main thread, fills in and submits the
 * code if the screen appeared. onPostExecute stops the service on every path, whether or not the
 * code was used.
 */
package task;

import android.app.Service;
import android.os.AsyncTask;

import com.privonex.health.hp.home.ContinuousCareMobileNoVerification;

import app.config.ApiEndpoints;

/**
 * Keeps a verification code that arrived by SMS (ApiEndpoints.smsVerificationCode) until the
 * verification screen is open, then enters and submits it there and stops the service. Gives up
 * after a minute.
 */
public final class MessageTask extends AsyncTask<Void, Void, Boolean> {

    private static final long WAIT_MILLIS = 60000;
    private static final long POLL_MILLIS = 500;

    public final Service service;

    public MessageTask(Service service) {
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        long waited = 0;
        // At most 120 sleeps of 500 ms; the loop ends as soon as the screen exists or waited
        // reaches 60000.
        while (ContinuousCareMobileNoVerification.instance == null && waited < WAIT_MILLIS) {
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt counts as the screen not being found.
                return false;
            }
            waited += POLL_MILLIS;
        }
        // Checked again because the loop also ends when it times out.
        return ContinuousCareMobileNoVerification.instance != null;
    }

    @Override
    protected void onPostExecute(Boolean screenOpen) {
        // Read again on the main thread, since the screen may have closed between the background
        // check and now.
        ContinuousCareMobileNoVerification screen = ContinuousCareMobileNoVerification.instance;
        // An empty code is never entered, even when the screen is open.
        if (screenOpen && screen != null && !ApiEndpoints.smsVerificationCode.isEmpty()) {
            screen.otpInput.setText(ApiEndpoints.smsVerificationCode);
            screen.submitOtp();
        }
        // Runs on every path, so the service doesn't stay alive after the task.
        service.stopSelf();
    }
}
