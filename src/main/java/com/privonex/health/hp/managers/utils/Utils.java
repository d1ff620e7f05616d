/*
 * Stateless static helpers: most work only on their arguments, while checkPermission reads the
 * stored authorities through AppPreference and the toast, keyboard and browser helpers act on the
 * given Context or Activity. Date helpers make a new SimpleDateFormat on each call, in the default
 * locale and time zone. The file helpers read only the text of a path, except getFileSize, which
 * reads the file.
 */
package com.privonex.health.hp.managers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.privonex.health.hp.BuildConfig;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.viewer.PdfViewerActivity;
import com.privonex.health.hp.managers.preference.AppPreference;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of the screens built on controller.BaseActivity: JSON checks, toasts, the
 * keyboard, dates, files and device details.
 */
public final class Utils {

    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * True when the object has the key with a value other than JSON null.
     */
    public static boolean checkHasOrNull(JSONObject object, String key) {
        // A null object gives false rather than throwing, so callers can pass an optional nested
        // object straight in.
        return object != null && object.has(key) && !object.isNull(key);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void showToast(Context context, String message) {
        // A null context, a null message or a message of only whitespace shows nothing.
        if (context != null && message != null && !message.trim().isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the toast half a second later, so it is not hidden by a picker or dialog that is
     * closing at the same time.
     */
    public static void showToastWithDelay(final Context context, final String message) {
        // Posted on the main looper, so it may be called from any thread; the context is held
        // until the toast runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(context, message);
            }
        }, 500);
    }

    /**
     * The value of the User-agent header: platform, device and app version.
     */
    public static String getAgent(Context context) {
        // Example: release 13 on a device reported as "Maker Phone" gives "Android 13; Maker
        // Phone; " followed by the application id and the version name.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL
                + "; " + BuildConfig.APPLICATION_ID + " " + getAppVersionName(context);
    }

    /**
     * True when the signed-in user has the authority; the authorities are stored as a JSON array
     * at sign-in.
     */
    public static boolean checkPermission(String authority) {
        String permissions = AppPreference.getPermissions(AppController.getAppContext());
        if (permissions == null || permissions.trim().isEmpty()) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(permissions);
            for (int i = 0; i < array.length(); i++) {
                // The match is exact and case-sensitive. optString turns a non-string entry such
                // as the number 5 into "5", and authority must not be null once the array has
                // entries.
                if (authority.equals(array.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // A stored value that is not a JSON array is logged and treated as no permission.
            Log.e(TAG, "permissions are not a JSON array: " + e.getMessage());
        }
        return false;
    }

    public static boolean textIsEmpty(TextView view) {
        return view.getText() == null || view.getText().toString().trim().isEmpty();
    }

    public static boolean isValidMail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * A phone number of 6 to 15 digits, spaces, dashes and a leading plus aside.
     */
    public static boolean validatePhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        // Example: "+44 20-1234 5678" becomes "+442012345678", then "442012345678" once the plus
        // is dropped; that is 12 digits, so the result is true. "12345" has only 5 digits and
        // fails.
        String digits = phone.trim().replaceAll("[\\s-]", "");
        // Only one leading plus is dropped; a plus anywhere else, brackets or dots make the number
        // fail.
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        return digits.matches("\\d{6,15}");
    }

    /**
     * The calling code chosen for the practice's country, or the built-in one.
     */
    public static String getCountryPhoneCode(Context context) {
        return AppPreference.getDefaultPhoneCode(context);
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName falls through to the build's VERSION_NAME, as a failed package
            // lookup does.
            if (versionName != null) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found: " + e.getMessage());
        }
        return BuildConfig.VERSION_NAME;
    }

    public static boolean isConnectingToInternet(Context context) {
        // With no connectivity service or no active network the answer is false; being connected
        // says nothing about whether a server can be reached.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the address in the browser; a blank address opens nothing.
     */
    public static void openURLinBrowser(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK or startActivity throws;
        // an Activity opens the browser in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Nothing here catches ActivityNotFoundException when no app can open the address.
        context.startActivity(intent);
    }

    /**
     * The MIME type of a file by its extension, or null when unknown.
     */
    public static String getMimeType(String path) {
        String extension = getFileExtension(path);
        if (extension.isEmpty()) {
            return null;
        }
        // The extension is lower-cased first, so "scan.PDF" and "scan.pdf" both give
        // "application/pdf".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /**
     * The text after the last dot of the file name, or "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the part after the last slash counts, so "/a.b/file" gives "" and "archive.tar.gz"
        // gives "gz".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A name ending in a dot gives "", and ".profile" gives "profile".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file name without its extension, and the extension: {"report", "pdf"}.
     */
    public static String[] getFileExtensionAndName(String path) {
        // A null path is treated as an empty name, giving {"", ""}; a name without a dot gives
        // {name, ""}.
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return new String[]{name, ""};
        }
        return new String[]{name.substring(0, dot), name.substring(dot + 1)};
    }

    public static String getCurrentDateInMilis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The size of the file in kilobytes, 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        // Integer division rounds down, so 1023 bytes give 0 and 2048 give 2; File.length is 0 for
        // a missing file.
        return new File(path).length() / 1024;
    }

    /**
     * The file path behind a content uri, read through the given projection. When it cannot be
     * found, the error message is shown and null returned.
     */
    public static String parseURI(Context context, Uri uri, int errorMessage, String[] projection) {
        Cursor cursor = null;
        try {
            // The projection must name at least one column; only the first column's value is read.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when that column is
                // absent, and the catch below turns that into the error path.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "no path for " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached on no rows, a null value or any runtime failure: the toast shows the given
        // string resource and null is returned.
        showToast(context, context.getString(errorMessage));
        return null;
    }

    /**
     * The time of day a fraction of a day stands for on a graph axis: 0.5 gives "12:00 PM".
     */
    public static String getXAxisPercentToTimeForGraph(float fractionOfDay) {
        // Example: 0.25 gives 360 minutes, which is 06:00 AM; 1.0 gives 1440 minutes, which rolls
        // over to 12:00 AM of the next day.
        int minutes = Math.round(fractionOfDay * 24 * 60);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getDateFromMilliSeconds(String milliSeconds, String format) {
        // The text is trimmed and read as a long, so non-numeric input throws
        // NumberFormatException and null throws NullPointerException; the result uses the default
        // time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(milliSeconds.trim())));
    }

    public static String getTimeFromMiliC(long milliSeconds) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(milliSeconds));
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The keyboard is closed through the focused view's window token; with no focused view,
        // nothing happens.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftKey(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so a keyboard that is already showing is hidden; SHOW_FORCED
        // keeps a shown keyboard up until it is closed explicitly.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides the keyboard when the user touches anything in the layout but a text field.
     */
    public static void hideSoftKeyboardOnClick(View view, final Activity activity) {
        // Text fields are skipped so that touching one still lets the user type;
        // setOnTouchListener replaces any touch listener a view already had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses into every child, so calling it once on the root layout covers the
                // whole screen.
                hideSoftKeyboardOnClick(group.getChildAt(i), activity);
            }
        }
    }

    /**
     * True when the date, written in the format, is later than now; false when it can't be read.
     */
    public static boolean checkIsFutureDate(String date, String format) {
        try {
            // Parsing is lenient by default, so "32-01-2020" with dd-MM-yyyy rolls over to 1
            // February; a date-only format means midnight, so today's date gives false.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date).after(new Date());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Rewrites a date from one format into another: ("05-01-2020", "dd MMM yyyy", "dd-MM-yyyy")
     * gives "05 Jan 2020". A date that can't be read is returned as it is.
     */
    public static String formatDate(String date, String toFormat, String fromFormat) {
        try {
            // In the parameters, the target format comes before the source format.
            Date parsed = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException | NullPointerException e) {
            // A null date is returned as null, and lenient parsing may accept out-of-range values
            // rather than return the input unchanged.
            return date;
        }
    }

    /**
     * True for the subscription states in which the practice may no longer be used.
     */
    public static boolean restrictVP(String subscriptionStatus) {
        // The match ignores case; null or any other status, such as TRIAL, gives false.
        return "TRIAL_EXPIRED".equalsIgnoreCase(subscriptionStatus)
                || "CANCELLED".equalsIgnoreCase(subscriptionStatus)
                || "EXPIRED".equalsIgnoreCase(subscriptionStatus);
    }

    /**
     * Compares dotted version numbers part by part: negative when first is older than second,
     * 0 when equal ("4.4" equals "4.4.0"), positive when newer.
     */
    public static int versionCompare(String first, String second) {
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        // A missing part counts as 0: "4.10" against "4.9" gives 1 because 10 > 9, and "4.4"
        // against "4.4.0" gives 0. Only -1, 0 or 1 is returned.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseVersionPart(a[i]) : 0;
            int y = i < b.length ? parseVersionPart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        // Everything from the first non-digit on is cut off: "2-beta" gives 2, while "v2" and ""
        // give 0. A part too large for an int throws NumberFormatException.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * "male" gives "Male"; null and "" are returned as they are.
     */
    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes: "mALE" gives "MALE".
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    public static float dpToPx(float dp, Resources resources) {
        // Multiplies by the display density without rounding: 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * The icon shown for an attachment of the given extension: pdf and DICOM files have their
     * own, anything else the plain file icon.
     */
    public static int getImageIconForAttachment(String extension) {
        // The match ignores case, so "PDF" and "DCM" match; null or an unknown extension gets the
        // generic icon.
        if ("pdf".equalsIgnoreCase(extension)) {
            return R.drawable.pdficon;
        } else if ("dcm".equalsIgnoreCase(extension)) {
            return R.drawable.vp_dicom_file_icon_grey;
        }
        return R.drawable.vp_multiple_file_attachment_icon_grey;
    }

    public static void startPdfViewer(String url, Activity activity) {
        Intent intent = new Intent(activity, PdfViewerActivity.class);
        // The address goes to PdfViewerActivity under the extra key "filePath".
        intent.putExtra("filePath", url);
        activity.startActivity(intent);
    }
}
