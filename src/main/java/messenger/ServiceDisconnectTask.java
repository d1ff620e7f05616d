/*
 * Fails its connection with code 2 and a disconnect message, taking no lock itself and checking no
 * state.
 */
package messenger;

public final class ServiceDisconnectTask implements Runnable
{
    public final IpcConnection client;

    public ServiceDisconnectTask(IpcConnection connection)
    {
        this.client = connection;
    }

    @Override
    public final void run()
    {
        this.client.fail(2, "Service disconnected");
    }
}
