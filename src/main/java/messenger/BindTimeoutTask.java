/*
 * Fails an IpcConnection with code 1 and a binding-timeout message, but only while its state is
 * still 1.
 */
package messenger;

public final class BindTimeoutTask implements Runnable
{
    public final IpcConnection client;

    public BindTimeoutTask(IpcConnection connection)
    {
        this.client = connection;
    }

    @Override
    public final void run() {
        IpcConnection connection = this.client;
        // Locking keeps the state fixed between the check and the fail call.
        synchronized (connection) {
            if (connection.state != 1) {
                return;
            }
            connection.fail(1, "Timed out while binding");
        }
    }
}
