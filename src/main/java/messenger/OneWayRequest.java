/*
 * IpcRequest that completes with null: it passes 2 as the second constructor argument and reports
 * isOneWay true.
 */
package messenger;

import android.os.Bundle;

public final class OneWayRequest extends IpcRequest<Void>
{

    public OneWayRequest(int id, Bundle data)
    {
        super(id, 2, data);
    }

    @Override
    public final void handleResponse(Bundle response)
    {
        // A missing ack key reads as false, so only an explicit true ack succeeds.
        if (response.getBoolean("ack", false))
        {
            succeed(null);
            return;
        }
        fail(new IpcException("Invalid response to one way request", null));
    }

    @Override
    public final boolean isOneWay()
    {
        return true;
    }
}
