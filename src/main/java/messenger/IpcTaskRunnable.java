/*
 * Runnable whose kind picks one of two jobs on its payload. Kind 0 treats the payload as an
 * IpcConnection. While the connection's state is 2, it moves queued requests into the pending map,
 * schedules a 30-second e0_2 task for each, and sends each one as a Message through one of the
 * connection's messengers. Any other kind treats the payload as an i1_2. When its interval has
 * passed, it builds and hands off a usage event, then updates SharedPreferences. Kind 0 leaves its
 * loop only by returning, so it never reaches the default branch.
 */
package messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import d5.e0_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import concurrent.internal.e1_2;
import concurrent.internal.i1_2;
import concurrent.internal.i4_2;
import concurrent.internal.k0_2;
import concurrent.internal.o0_2;
import concurrent.internal.u0_2;

public final class IpcTaskRunnable implements Runnable
{
    public final int kind;
    public final Object payload;

    public IpcTaskRunnable(Object payload, int type)
    {
        this.kind = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Drains the connection's queue while it is connected, sending each request
                IpcConnection connection = (IpcConnection) this.payload;
                // Each pass takes one request under the lock and sends it after releasing the
                // lock, so the remote send never holds the connection monitor; state and queue are
                // re-read on every pass.
                while (true)
                {
                    IpcRequest request;
                    synchronized (connection)
                    {
                        if (connection.state != 2)
                        {
                            return;
                        }
                        if (connection.queue.isEmpty())
                        {
                            // An empty queue ends the loop, and cleanUp runs while the lock is
                            // still held.
                            connection.cleanUp();
                            return;
                        }
                        request = (IpcRequest) connection.queue.poll();
                        // The request is registered under request.id, the same value later sent as
                        // arg1, before the send happens.
                        connection.pending.put(Integer.valueOf(request.id), request);
                        // A task built from this connection and request is scheduled 30 seconds
                        // out on the manager's executor.
                        connection.manager.executor.schedule(new e0_2(connection, request, 1), 30L, TimeUnit.SECONDS);
                    }
                    if (Log.isLoggable("MessengerIpcClient", 3))
                    {
                        String strrequest = String.valueOf(request);
                        // Capacity is the description length plus 8, the length of "Sending ".
                        Log.d("MessengerIpcClient", new StringBuilder(strrequest.length() + 8).append("Sending ").append(strrequest).toString());
                    }
                    Context context = connection.manager.context;
                    Messenger messenger = connection.replyTo;
                    Message message = Message.obtain();
                    message.what = request.what;
                    message.arg1 = request.id;
                    message.replyTo = messenger;
                    Bundle bundle = new Bundle();
                    // The envelope wraps the request data under data, together with the oneWay
                    // flag and this app's package name.
                    bundle.putBoolean("oneWay", request.isOneWay());
                    bundle.putString("pkg", context.getPackageName());
                    bundle.putBundle("data", request.data);
                    message.setData(bundle);
                    try
                    {
                        o2.c_2 testmessengers = connection.messengers;
                        Messenger messenger2 = (Messenger)testmessengers.a;
                        // messengers.a is preferred and messengers.b's MessengerHolder is the
                        // fallback; with both null, an IllegalStateException escapes run.
                        if(messenger2 != null)
                        {
                            messenger2.send(message);
                        }
                        else
                        {
                            MessengerHolder testmessengers2 = (MessengerHolder)testmessengers.b;
                            if(testmessengers2 == null)
                            {
                                throw new IllegalStateException("Both messengers are null");
                            }
                            Messenger messenger3 = testmessengers2.messenger;
                            Objects.requireNonNull(messenger3);
                            messenger3.send(message);
                        }
                    }
                    catch(RemoteException remoteexception)
                    {
                        // A RemoteException fails the connection with code 2, and the loop then
                        // re-checks state under the lock before sending anything more.
                        connection.fail(2, remoteexception.getMessage());
                    }
                }
            default:
                // Uploads the feature usage report at most once per reporting interval
                i1_2 usagereportingtask = (i1_2) this.payload;
                // With f empty, nothing is built, sent or written.
                if (!usagereportingtask.f.isEmpty()) {
                    // The interval is one day (86,400,000 ms) when g differs from f and two days
                    // (172,800,000 ms) when they are equal.
                    long reportingIntervalMs = true != usagereportingtask.g.equals(usagereportingtask.f)
                            ? 86400000
                            : 172800000;
                    long currentTimeMillis = System.currentTimeMillis();
                    // An h of 0 always reports. For example, with h = 1,000, now = 86,401,000 and
                    // g differing from f, the elapsed 86,400,000 ms reaches the one-day interval
                    // and the report runs.
                    if (usagereportingtask.h == 0 || currentTimeMillis - usagereportingtask.h >= reportingIntervalMs) {
                        i1_2.i.a("Upload the feature usage report.");
                        i4_2 appFeatureUsageBuilder = u0_2.m();
                        String packageName = i1_2.j;
                        // Every set call on a builder is preceded by this guard, which runs i()
                        // and clears l when l is true.
                        if (appFeatureUsageBuilder.l) {
                            appFeatureUsageBuilder.i();
                            appFeatureUsageBuilder.l = false;
                        }
                        u0_2.p((u0_2) appFeatureUsageBuilder.k, packageName);
                        String str = usagereportingtask.c;
                        if (appFeatureUsageBuilder.l) {
                            appFeatureUsageBuilder.i();
                            appFeatureUsageBuilder.l = false;
                        }
                        u0_2.o((u0_2) appFeatureUsageBuilder.k, str);
                        u0_2 appFeatureUsage = (u0_2) appFeatureUsageBuilder.g();
                        List<k0_2> usedFeatureSetCopy = new ArrayList<>();
                        // The builder gets a list copied from f, not f itself.
                        usedFeatureSetCopy.addAll(usagereportingtask.f);
                        i4_2 appCompatFeatureUsageBuilder = o0_2.m();
                        if (appCompatFeatureUsageBuilder.l) {
                            appCompatFeatureUsageBuilder.i();
                            appCompatFeatureUsageBuilder.l = false;
                        }
                        o0_2.p((o0_2) appCompatFeatureUsageBuilder.k, usedFeatureSetCopy);
                        if (appCompatFeatureUsageBuilder.l) {
                            appCompatFeatureUsageBuilder.i();
                            appCompatFeatureUsageBuilder.l = false;
                        }
                        o0_2.o((o0_2) appCompatFeatureUsageBuilder.k, appFeatureUsage);
                        o0_2 appCompatFeatureUsage = (o0_2) appCompatFeatureUsageBuilder.g();
                        i4_2 usageEventBuilder = e1_2.n();
                        if (usageEventBuilder.l) {
                            usageEventBuilder.i();
                            usageEventBuilder.l = false;
                        }
                        e1_2.t((e1_2) usageEventBuilder.k, appCompatFeatureUsage);
                        e1_2 usageEvent = (e1_2) usageEventBuilder.g();
                        usagereportingtask.a.a(usageEvent, 243);
                        SharedPreferences.Editor edit = usagereportingtask.b.edit();
                        // Only when g differs from f is g replaced by f's contents and each
                        // feature's stored timestamp moved from its c() key to the
                        // reported-feature key.
                        if (!usagereportingtask.g.equals(usagereportingtask.f)) {
                            usagereportingtask.g.clear();
                            usagereportingtask.g.addAll(usagereportingtask.f);
                            for (k0_2 feature : (HashSet<k0_2>) usagereportingtask.g) {
                                String num = Integer.toString(feature.j);
                                String currentKey = usagereportingtask.c(num);
                                String reportedKey = i1_2.a("feature_usage_timestamp_reported_feature_", num);
                                // Identical keys are skipped, leaving the stored value where it
                                // is.
                                if (!TextUtils.equals(currentKey, reportedKey)) {
                                    long timestamp = usagereportingtask.b.getLong(currentKey, 0);
                                    edit.remove(currentKey);
                                    // getLong defaults to 0 when the key is absent, so a missing
                                    // timestamp is only removed, not rewritten.
                                    if (timestamp != 0) {
                                        edit.putLong(reportedKey, timestamp);
                                    }
                                }
                            }
                        }
                        usagereportingtask.h = currentTimeMillis;
                        // h and the stored last-report time get the same current time; apply
                        // writes the preference batch asynchronously.
                        edit.putLong("feature_usage_last_report_time", currentTimeMillis).apply();
                    }
                }
                break;
        }
    }
}
