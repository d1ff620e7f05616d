/*
 * Counts an appointment's due time down on a background loop and reports each tick to a listener
 * on the UI thread. The appointment is shared: the loop changes its due time while the listener
 * reads it. Construct the task with a period in milliseconds, the appointment and a listener, then
 * start it with the no-argument executeOnExecutor so it runs on its own pool. Call stopExecute to
 * end the loop.
 */
package com.privonex.health.hp.modules.consultations.appointments.helper;

import android.os.AsyncTask;

import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ListRefresherTask extends AsyncTask<Void, Void, Void> {

    /**
     * The pool has 60 core and 80 maximum threads and a queue bounded at 80. Idle threads, core
     * ones included, end after 10 seconds.
     */
    private Executor threadPoolExecutor;
    private int corePoolSize = 60;
    private int maximumPoolSize = 80;
    private int keepAliveTime = 10;
    private boolean loopController = true;
    private int frequency;
    private SingleAppointment appointment;

    public interface ProgressListener {
        void onProgressUpdate(SingleAppointment singleappoint);
    }

    private ProgressListener progresslistener;

    public ListRefresherTask(int callmillis, SingleAppointment appointment, ProgressListener listener) {
        this.frequency = callmillis;
        this.appointment = appointment;
        this.progresslistener = listener;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
        executor.allowCoreThreadTimeOut(true);
        this.threadPoolExecutor = executor;
    }

    @Override
    public void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {
        while (loopController) {

            // Progress is published before the first sleep, so the listener sees the unchanged due
            // time at once.
            publishProgress();

            try {
                Thread.sleep(frequency);
                // Integer division turns the period into whole seconds: 1000 ms subtracts 1, 1500
                // ms also subtracts 1, and 500 ms subtracts 0.
                appointment.setDuetime(appointment.getDuetime() - frequency / 1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void executeOnExecutor() {
        this.executeOnExecutor(threadPoolExecutor);
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

        if (progresslistener != null) {
            // Runs on the UI thread and hands over the same appointment object that the loop keeps
            // changing.
            progresslistener.onProgressUpdate(appointment);
        }

    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    public void stopExecute() {
        // The sleeping thread is not interrupted, so the loop ends only after up to one more
        // period.
        loopController = false;
    }

}
