/*
 * Two-way IpcRequest producing a Bundle: it passes 1 as the second constructor argument and
 * reports isOneWay false.
 */
package messenger;

import android.os.Bundle;

public final class DataRequest extends IpcRequest<Bundle>
{

    public DataRequest(int id, Bundle data)
    {
        super(id, 1, data);
    }

    @Override
    public final boolean isOneWay()
    {
        return false;
    }

    @Override
    public final void handleResponse(Bundle response)
    {
        response = response.getBundle("data");
        if (response != null)
        {
            succeed(response);
            return;
        }
        // A reply without a nested data bundle yields Bundle.EMPTY rather than null.
        succeed(Bundle.EMPTY);
    }
}
