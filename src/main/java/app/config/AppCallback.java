package app.config;

import android.os.Environment;

import java.io.File;

/**
 * Shared constants of the app's screens and callbacks: the file types an upload accepts, the
 * file a camera capture is written to and the yes/no values of on/off fields sent to the server.
 */
public interface AppCallback {

    /**
     * File extensions an attachment upload accepts (images, documents and plain text).
     */
    String[] allowedExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "pdf", "doc", "docx", "txt"};

    /**
     * File extensions accepted when only images may be picked.
     */
    String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp"};

    /**
     * Same list as allowedExtensions, read by screens that attach files to a consultation.
     */
    String[] supportedFiles = allowedExtensions;

    /**
     * Values an on/off field is sent and stored with: index 0 means on (yes), index 1 off (no).
     */
    String[] ON_OFF = {"Yes", "No"};

    /**
     * File a camera capture is written to, in the public pictures folder of the device.
     */
    File cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VPimage.jpg");

    /**
     * Target of the camera capture started from the tracker entry screens.
     */
    File CAMERA_CALLBACK = cameraFile;
}
