/*
 * Runnable that runs an IntentHandler on a broadcast intent and then finishes its PendingResult.
 * An Intent stored under the wrapped_intent extra goes to handleWrapped; otherwise the original
 * intent goes to handle.
 */
package messenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.Objects;

public final class ReceiverTask implements Runnable
{
    public final IntentHandler                   receiver;
    public final Intent                          intent;
    public final Context                         context;
    public final boolean                         ordered;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReceiverTask(IntentHandler receiver, Intent intent, Context context, boolean ordered, BroadcastReceiver.PendingResult pendingResult)
    {
        this.receiver      = receiver;
        this.intent        = intent;
        this.context       = context;
        this.ordered       = ordered;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run()
    {
        IntentHandler                   handler = this.receiver;
        Intent                          source  = this.intent;
        Context                         ctx     = this.context;
        boolean                         flag    = this.ordered;
        BroadcastReceiver.PendingResult result  = this.pendingResult;
        Objects.requireNonNull(handler);
        try
        {
            Intent wrapped = null;
            Parcelable extra = source.getParcelableExtra("wrapped_intent");
            // A missing extra, or one of another Parcelable type, falls back to the original
            // intent.
            if((extra instanceof Intent))
                wrapped = (Intent)extra;
            // The handler's int return becomes the broadcast result code.
            int resultCode = (wrapped != null)? handler.handleWrapped(ctx, wrapped): handler.handle(ctx, source);
            // Result codes only apply to ordered broadcasts
            if(flag)
                result.setResultCode(resultCode);
        }
        finally
        {
            // finish sits in finally, so the pending broadcast is completed even when a handler
            // throws.
            result.finish();
        }
    }
}
