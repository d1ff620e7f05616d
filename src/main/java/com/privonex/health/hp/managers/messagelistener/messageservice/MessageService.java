/*
 * Background service that, when created, builds its own thread pool and runs one MessageTask on
 * it, with itself as the context. The pool keeps 60 core threads and can grow to 80. Extra idle
 * threads stop after 10 seconds. onBind returns null, so the service can be started but not bound.
 */
package com.privonex.health.hp.managers.messagelistener.messageservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import task.MessageTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageService extends Service {

    public static final int defaultState = 0;

    public ThreadPoolExecutor executor;

    public int corePoolSize = 60;

    public int maxPoolSize = 80;

    public int keepAliveSeconds = 10;

    @Override
    public final void onCreate() {
        super.onCreate();

        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
        // ThreadPoolExecutor throws IllegalArgumentException if corePoolSize exceeds maxPoolSize,
        // so the two values must be changed together. The queue capacity also reuses maxPoolSize.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, queue);

        new MessageTask(this).executeOnExecutor(executor);
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
