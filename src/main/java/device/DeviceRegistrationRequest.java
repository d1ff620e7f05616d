package device;

/**
 * State of one device registration post (the FCM token sent to the server with the device name,
 * uuid and user id). DeviceRegistrationCallback fills it in when the server answers.
 */
public final class DeviceRegistrationRequest {

    /**
     * True once the server has accepted the registration.
     */
    public boolean registered = false;

    /**
     * The raw reply of the last answer, or null while none has arrived.
     */
    public String response;

    /**
     * The error of a failed post, or null.
     */
    public Exception error;
}
