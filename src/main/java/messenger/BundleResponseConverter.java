/*
 * Callback that turns a finished f6.i_2 into its Bundle result or an IOException, with a helper
 * that sums hash codes. The four converter constants are separate instances of one stateless
 * class.
 */
package messenger;

import android.os.Bundle;
import android.util.Log;

import com.privonex.health.hp.R;

import java.io.IOException;
import java.util.Set;

public final class BundleResponseConverter implements f6.a_2
{
    public static final BundleResponseConverter RESPONSE_CONVERTER       = new  BundleResponseConverter();
    public static final int[]                   TEXT_STYLE_ATTRS         = {R.attr.color, R.attr.fontSize};
    public static final int[]                   PLAYER_ATTRS             = {R.attr.autoPlay, R.attr.enableAutomaticInitialization, R.attr.handleNetworkEvents,
            R.attr.videoId};
    public static final BundleResponseConverter SECONDARY_CONVERTER      = new  BundleResponseConverter();
    public static final BundleResponseConverter TERTIARY_CONVERTER       = new  BundleResponseConverter();
    public static final BundleResponseConverter QUATERNARY_CONVERTER     = new  BundleResponseConverter();

    /**
     * Null elements add 0, an empty set yields 0, and large totals wrap as int arithmetic does.
     */
    public static int sumHashCodes(Set set)
    {
        int i = 0;
        for(Object element : set)
            i += element != null? element.hashCode(): 0;
        return i;
    }

    @Override
    public Object a(f6.i_2 iTask)
            throws IOException
    {
        if(iTask.m())
            return (Bundle)iTask.i();
        // Level 3 is Log.DEBUG, so the detail is logged only when debug logging is enabled for the
        // Rpc tag.
        if(Log.isLoggable("Rpc", 3))
            Log.d("Rpc", "Error making request: " + iTask.h());
        throw new IOException("SERVICE_NOT_AVAILABLE", iTask.h());
    }
}
