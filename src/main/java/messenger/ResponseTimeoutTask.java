/*
 * Timeout runnable that passes an IOException with message TIMEOUT to the source's c() and warns
 * under tag Rpc only if c() returns true.
 */
package messenger;

import android.util.Log;

import java.io.IOException;

public final class ResponseTimeoutTask implements Runnable
{
    public final f6.j_2 completionSource;

    public ResponseTimeoutTask(f6.j_2 source)
    {
        this.completionSource = source;
    }

    @Override
    public final void run()
    {
        if(completionSource.c(new IOException("TIMEOUT")))
            Log.w("Rpc", "No response");
    }
}
