/*
 * Checked exception with message and cause; OneWayRequest passes one to fail.
 */
package messenger;

public final class IpcException extends Exception
{

    public IpcException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
