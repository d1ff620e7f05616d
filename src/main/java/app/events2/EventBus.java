package app.events2;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Event bus that delivers every posted event on the main thread.
 */
public final class EventBus extends Bus {

    public static EventBus instance = null;

    /**
     * Posts the event right away on the main thread, otherwise hands it over to the main thread first.
     *
     * @param event post an event to the bus
     */
    @Override
    public void post(final Object event) {
        // Re-posting through the main handler means the super call always runs on the main thread
        // and the check passes on the second call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
        }
    }

    public static EventBus getInstance() {
        // Lazy creation without locking; calls from two threads at once can each create an
        // instance.
        if (instance == null) instance = new EventBus();
        return instance;
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
