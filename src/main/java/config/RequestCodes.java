/*
 * Holds shared request code constants; the private constructor keeps the class from being
 * instantiated.
 */
package config;

/**
 * Request codes the screens start other activities with; the results come back to
 * onActivityResult under the same code (1984 is the camera, as BaseActivity and
 * CentralFileUploadView expect).
 */
public final class RequestCodes {

    public static final int CAPTURE_IMAGE_REQUEST_CODE = 1984;

    private RequestCodes() {
    }
}
