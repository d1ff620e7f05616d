/*
 * Process-wide holder that queues IpcRequests onto its current IpcConnection and returns each
 * request's completion value. getInstance lazily builds the single instance with a one-thread
 * scheduled executor. enqueue is synchronized, so connection replacement and queueing happen for
 * one caller at a time.
 */
package messenger;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class IpcClientManager
{
    public static  IpcClientManager         instance;
    public         IpcConnection            connection      = new IpcConnection(this);
    public         int                      nextRequestId   = 1;
    public final   ScheduledExecutorService executor;
    public final   Context                  context;

    public final synchronized <T> f6.i_2<T> enqueue(IpcRequest<T> request)
    {
        if(Log.isLoggable("MessengerIpcClient", 3))
        {
            String description = String.valueOf(request);
            // Capacity is the description length plus 9, the length of "Queueing ".
            Log.d("MessengerIpcClient", new StringBuilder(description.length() + 9).append("Queueing ").append(description).toString());
        }
        // A connection that no longer accepts requests is replaced by a fresh one
        if(!connection.addRequest(request))
        {
            connection = new IpcConnection(this);
            connection.addRequest(request);
        }
        return request.completionSource.a;
    }

    public IpcClientManager(Context context, ScheduledExecutorService service)
    {
        this.executor = service;
        // Storing the application context keeps the singleton from holding a shorter-lived
        // context.
        this.context  = context.getApplicationContext();
    }

    public static synchronized IpcClientManager getInstance(Context context)
    {
        if(instance == null)
            instance = new IpcClientManager(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new p5.a_2("MessengerIpcClient"))));
        return instance;
    }
}
