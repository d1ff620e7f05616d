/*
 * Static holder of request parameters, plus the shared file chooser. The arrays are plain static
 * fields, so every caller reads and overwrites the same ones. The private constructor prevents
 * instances.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds the parameter names (or keys) and values of the request being built, read back when the
 * request is sent.
 */
public final class ApiRequestParams {
    /**
     * Filled by the caller before a request is sent; nothing here pairs or checks these arrays
     * against each other.
     */
    public static String[] names;
    public static String[] keys;
    public static Object[] values;

    /**
     * Opens the system file picker; the chosen file comes back to the activity's onActivityResult
     * under request code 1983, the code the app's file choosers use.
     */
    public static final FileChooser fileChooser = new FileChooser();

    private ApiRequestParams() {
    }

    public static final class FileChooser {
        public static final int REQUEST_CODE = 1983;

        /**
         * type is the MIME filter of the files offered, e.g. "image/*" for images only.
         */
        public void open(Activity activity, String type) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(type);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // A null title lets the system use its default chooser heading. CATEGORY_OPENABLE
            // limits the offer to content that can be opened as a stream.
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        }
    }
}
