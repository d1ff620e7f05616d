/*
 * Static helpers used across the app. Most read only their arguments. The session, permission,
 * tracker and unit helpers read stored preferences through AppPrefs and the app context from
 * AppController. Many public methods are aliases that forward to one implementation, so changing
 * the core method changes all of them. Dates are parsed and formatted with the fixed locale and in
 * the device zone unless a zone is given. Patterns ending in a quoted Z are always read and
 * written in UTC.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.login_model.ProfileDetails;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.Timezone;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.PlotEntrie;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Trackersub;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_graph.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.session.AppPrefs;

/**
 * App-wide static helpers: JSON and string checks, dates and time zones, colours and dimensions,
 * keyboard and toasts, permissions read from the session, files, intents and tracker labels.
 */
public final class AppUtils {

    private static final String PREFS = "CONTINUOUSCARE";
    /** Locale for formatting numbers and dates sent to the server, independent of the device language. */
    public static Locale locale = Locale.ENGLISH;
    /** Locale of the app's UI language. */
    public static Locale appLocale = Locale.getDefault();
    /** The screen that started a flow which another screen must close (e.g. two-factor login). */
    public static Activity currentActivity;

    public AppUtils() {
    }

    /**
     * May return null before the application has set its context; the helpers that call it check
     * for that and fall back.
     */
    private static Context app() { return AppController.getAppContext(); }

    /**
     * Returns an empty string when there is no app context yet, so label builders get no text
     * instead of a crash.
     */
    private static String str(int res) { Context c = app(); return c == null ? "" : c.getString(res); }

    // ---------------------------------------------------------------- JSON / strings

    public static boolean hasValue(JSONObject json, String key) {
        // Stricter than hasKey: the value must also be non-blank when read as text, so "  " fails.
        // A JSON null is refused by isNull before optString could turn it into text.
        return json != null && key != null && json.has(key) && !json.isNull(key) && !json.optString(key).trim().isEmpty();
    }

    /** True when the key is present with a non-null value (an empty string counts). */
    public static boolean hasKey(JSONObject json, String key) { return json != null && key != null && json.has(key) && !json.isNull(key); }

    public static String nullToEmpty(String s) { return s == null ? "" : s; }

    /** Subscription states that lock the virtual practice (the expired screen is shown). */
    public static boolean isSubscriptionExpired(String status) {
        // Compared ignoring case, so "expired" also locks. Null gives false, because
        // equalsIgnoreCase(null) is false.
        return "TRIAL_EXPIRED".equalsIgnoreCase(status) || "CANCELLED".equalsIgnoreCase(status) || "EXPIRED".equalsIgnoreCase(status);
    }

    /** The MIME type of a path or URL from its extension, null when unknown. */
    public static String getMimeType(String path) {
        String ext = getFileExtension(path);
        // No extension gives null without consulting MimeTypeMap. For example, "report.Doc" yields
        // "doc" and its MIME type.
        return ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /**
     * Treats the literal word "null", in any case and after trimming, as no value, along with null
     * and blank text.
     */
    public static boolean isValidString(String s) { return s != null && !s.trim().isEmpty() && !s.trim().equalsIgnoreCase("null"); }

    public static boolean isNotNullString(String s) { return isValidString(s); }

    /**
     * Also refuses exactly "0" and "-1" after trimming; "0.0" and "00" still count as valid.
     */
    public static boolean isValidValue(String s) { return isValidString(s) && !s.trim().equals("0") && !s.trim().equals("-1"); }

    /**
     * Accepts "true" in any case, or "1"; anything else, including "yes", is false.
     */
    public static boolean isTrue(String s) { return s != null && (s.trim().equalsIgnoreCase("true") || s.trim().equals("1")); }

    public static boolean isEditTextEmpty(TextView editText) { return editText == null || editText.getText() == null || editText.getText().toString().trim().isEmpty(); }

    public static boolean isEmpty(TextView editText) { return isEditTextEmpty(editText); }

    /** A request value that is plain text (not JSON): sent as a string, not parsed. */
    public static boolean isTextValue(String value, String param) {
        // Decided by the first non-blank character alone. The exact text "null" is refused, but
        // other casings of it are not.
        return value != null && !(value.trim().startsWith("{") || value.trim().startsWith("[")) && !"null".equals(value);
    }

    /**
     * Uses String.matches, so the regex must match the whole value, not just a part of it.
     */
    public static boolean matchesRegex(String value, String regex) { return value != null && regex != null && value.matches(regex); }

    /**
     * Trims first, so surrounding spaces do not make an address invalid.
     */
    public static boolean isValidEmail(String email) { return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches(); }

    public static boolean isValidPhoneNumber(String phone) {
        if (phone == null) return false;
        // Spaces, brackets and hyphens are removed and one leading + is dropped; then 6 to 15
        // digits must remain. For example, "+1 (555) 123-4567" becomes 15551234567, which is 11
        // digits and valid.
        String digits = phone.trim().replaceAll("[\\s()-]", "");
        if (digits.startsWith("+")) digits = digits.substring(1);
        return digits.matches("\\d{6,15}");
    }

    public static String capitalizeFirst(String s) {
        if (s == null || s.trim().isEmpty()) return "";
        // Lower-cases the whole text before raising the first letter, so "mRNA test" becomes "Mrna
        // test".
        String t = s.trim().toLowerCase(Locale.getDefault());
        return Character.toUpperCase(t.charAt(0)) + t.substring(1);
    }

    public static String removeSpaces(String s) { return s == null ? "" : s.replaceAll("\\s+", ""); }

    public static String removeWhitespace(CharSequence s) { return s == null ? "" : s.toString().replaceAll("\\s+", ""); }

    public static String stripHtml(String html) { return html == null ? "" : Html.fromHtml(html).toString().trim(); }

    /**
     * Text with no comma is returned whole, trimmed. For example, " 12, 34" gives "12".
     */
    public static String getFirstCsvField(String csv) { return csv == null ? "" : csv.split(",", -1)[0].trim(); }

    /** Parses a JSON object/array value; anything else is kept as the plain string. */
    public static Object parseJsonOrText(Object value) {
        // Values that are not strings, including null, come back unchanged.
        if (!(value instanceof String)) return value;
        String s = ((String) value).trim();
        if (s.startsWith("{") || s.startsWith("[")) {
            // Text that starts like JSON but fails to parse falls through and is returned as the
            // original string.
            try { return new JSONTokener(s).nextValue(); } catch (JSONException ignored) { }
        }
        return value;
    }

    public static void setVisibilityIfNotEmpty(String text, TextView view) {
        if (view == null) return;
        // The text is always set, even when the view is then hidden, so a hidden view never keeps
        // an older value.
        view.setText(text == null ? "" : text);
        view.setVisibility(isValidString(text) ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------- numbers

    /** Drops a zero fraction: "12.0" becomes "12"; other text is returned as given. */
    public static String truncateNumber(String value) {
        if (value == null) return "";
        try {
            double d = Double.parseDouble(value.trim());
            // Whole numbers print as a long with no fraction. Other numbers keep at most two
            // fraction digits, with a dot separator from the fixed locale. For example, "12.0"
            // gives "12" and "3.456" gives "3.46".
            return d == Math.rint(d) ? String.valueOf((long) d) : new DecimalFormat("0.##", new java.text.DecimalFormatSymbols(locale)).format(d);
        } catch (NumberFormatException e) { return value; }
    }

    public static String formatValue(String value) { return truncateNumber(value); }

    /**
     * Null gives "0.00"; the fixed locale keeps the dot separator whatever the device language.
     */
    public static String formatTwoDecimals(Double value) { return value == null ? "0.00" : String.format(locale, "%.2f", value); }

    /** Reads a number typed with the device's decimal separator and returns it in "1234.5" form. */
    public static String parseLocalizedNumber(CharSequence text) {
        if (text == null) return "";
        String s = text.toString().trim();
        // parse returns a Long for whole values, so "2,0" in a comma locale gives "2" and "1,5"
        // gives "1.5". When nothing parses, commas are turned into dots as a fallback.
        try { return NumberFormat.getInstance(Locale.getDefault()).parse(s).toString(); }
        catch (ParseException e) { return s.replace(',', '.'); }
    }

    /** Limits the text to maxInt integer and maxFraction fraction digits. */
    public static String limitDecimalDigits(String value, int maxInt, int maxFraction) {
        if (value == null) return "";
        // The -1 limit keeps an empty part after a trailing dot, so "12." comes back as "12.".
        String[] parts = value.split("\\.", -1);
        // Extra digits are cut, not rounded. For example, ("12345.678", 3, 2) gives "123.67".
        String whole = parts[0].length() > maxInt ? parts[0].substring(0, maxInt) : parts[0];
        if (parts.length < 2) return whole;
        return whole + "." + (parts[1].length() > maxFraction ? parts[1].substring(0, maxFraction) : parts[1]);
    }

    /**
     * Compares dotted versions part by part as integers, and a missing part counts as 0. So "1.2"
     * equals "1.2.0", and "1.10" is greater than "1.9". The result is negative, zero or positive,
     * like Integer.compare.
     */
    public static int compareVersions(String first, String second) {
        String[] a = first == null ? new String[0] : first.trim().split("\\.");
        String[] b = second == null ? new String[0] : second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0, y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    /**
     * Drops every non-digit before parsing, so "3b" reads as 3. No digits, or a number too large
     * for an int, gives 0.
     */
    private static int toInt(String s) { try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    // ---------------------------------------------------------------- resources / views

    public static int getColor(Context context, int colorRes) { return ContextCompat.getColor(context, colorRes); }

    public static int getColor2(Context context, int colorRes) { return ContextCompat.getColor(context, colorRes); }

    public static int getColorCompat(Context context, int colorRes) { return ContextCompat.getColor(context, colorRes); }

    /**
     * Rounded to the nearest pixel. For example, 10 dp at a density of 2.625 is 26.25, which gives
     * 26.
     */
    public static int dpToPx(float dp, Resources resources) { return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics())); }

    /**
     * A null dp is taken as 0, giving 0 px.
     */
    public static int dpToPx(Integer dp, Resources resources) { return dpToPx(dp == null ? 0f : dp.floatValue(), resources); }

    /** Tints the shared drawable, so every view showing this resource gets the colour. */
    public static void tintIcon(int drawableRes, Context context, int colorRes) {
        Drawable d = ContextCompat.getDrawable(context, drawableRes);
        if (d != null) DrawableCompat.setTint(d, ContextCompat.getColor(context, colorRes));
    }

    public static int getDrawableId(String name, Context context) {
        if (name == null || context == null) return 0;
        // Returns 0 when no drawable has that name, which is the not-found value of getIdentifier.
        return context.getResources().getIdentifier(name.trim(), "drawable", context.getPackageName());
    }

    private static String resString(Context context, String name, String fallback) {
        Context c = context != null ? context : app();
        if (c == null || name == null) return fallback;
        // Looks the string up by resource name at run time; 0 means no such resource, so the
        // fallback is returned.
        int id = c.getResources().getIdentifier(name, "string", c.getPackageName());
        return id == 0 ? fallback : c.getString(id);
    }

    /**
     * Builds the resource-name part: lower case, each run of non-alphanumeric characters becomes
     * one underscore, and underscores at either end are cut. For example, " Blood Pressure (Sys) "
     * gives "blood_pressure_sys".
     */
    private static String key(String s) { return s == null ? "" : s.trim().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", ""); }

    /** Text of the array entry whose value ("label,value" entries) equals value. */
    public static String getKeyFromArray(Context context, int arrayRes, String value) {
        for (String item : context.getResources().getStringArray(arrayRes)) {
            // Entries without a comma are skipped, and the first match wins. For example, the
            // entry "Monthly,3" with value " 3 " gives "Monthly".
            String[] p = item.split(",");
            if (p.length > 1 && p[1].trim().equalsIgnoreCase(value == null ? "" : value.trim())) return p[0].trim();
        }
        // With no match the value itself comes back, so an unknown code is shown as it is rather
        // than blank.
        return value == null ? "" : value;
    }

    public static String getLabelFromArray(Context context, int arrayRes, String value) { return getKeyFromArray(context, arrayRes, value); }

    // ---------------------------------------------------------------- keyboard / toast / dialogs

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // When nothing has focus, the window's decor view supplies the token, so the keyboard is
        // still hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; toggleSoftInput hides
        // it instead when it is already shown.
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showToast(Context context, String message, int duration) {
        // Blank messages are skipped, so a caller may pass null or empty text to show nothing.
        if (context != null && message != null && !message.trim().isEmpty()) Toast.makeText(context, message, duration).show();
    }

    public static void showServerError(String message, Activity activity) {
        // Needs a non-null activity, which supplies the fallback text.
        showToast(activity, isValidString(message) ? message : activity.getString(R.string.server_error), Toast.LENGTH_SHORT);
    }

    /** Tells that a tracker reading is outside the set limits. */
    public static void showValueBreachedDialog(Activity activity) {
        // A single OK button with no listener simply dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.tracker_value_breached_message))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** "true" for a strong enough password, else the message that says why not. */
    public static String checkPasswordStrength(String password, Context context) {
        // Length is checked first, so a password that is too short reports the length message even
        // if it also lacks a digit.
        if (password == null || password.length() < 6 || password.length() > 16) return context.getString(R.string.password_length_error);
        // Requires at least one letter and one digit. For example, "abcdef" fails here and
        // "abc123" returns "true".
        if (!password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) return context.getString(R.string.password_strength_error);
        // Callers compare the result with the text "true", not with a boolean.
        return "true";
    }

    // ---------------------------------------------------------------- network errors

    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network counts as not connected.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) { return isNetworkConnected(context); }

    private static String errorMessage(VolleyError error, Context context) {
        // Reports no connection also for other error types when the device is offline right now,
        // so the checks run in this order.
        if (error instanceof NoConnectionError || !isNetworkConnected(context)) return context.getString(R.string.no_internet_connection);
        if (error instanceof TimeoutError) return context.getString(R.string.server_timeout);
        NetworkResponse r = error == null ? null : error.networkResponse;
        if (r != null && r.data != null) {
            try {
                // The body is read as UTF-8 JSON. The first of msg, message, error_description and
                // error with a non-blank value wins. A body that is not JSON falls through to the
                // generic server error.
                JSONObject body = new JSONObject(new String(r.data, "UTF-8"));
                for (String k : new String[]{"msg", "message", "error_description", "error"}) if (hasValue(body, k)) return body.optString(k);
            } catch (Exception ignored) { }
        }
        return context.getString(R.string.server_error);
    }

    public static void handleVolleyError(VolleyError error, Context context) { if (context != null) showToast(context, errorMessage(error, context), Toast.LENGTH_SHORT); }

    public static void handleNetworkError(VolleyError error, Context context) { handleVolleyError(error, context); }

    /** Shows the error and returns the HTTP status (0 when there was no response). */
    public static int handleApiError(VolleyError error, Context context) {
        handleVolleyError(error, context);
        // 0 also covers null errors, timeouts and no-connection errors, where Volley has no
        // response.
        return error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0;
    }

    /** Shows the "msg" of a failed JSON response; returns 1 when the response reports success, else 0. */
    public static int handleApiError(JSONObject response, Context context) {
        if (response == null) { showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT); return 0; }
        // Either form of success counts, a boolean success or a status of 1. For example,
        // {"status":1} returns 1 and shows no toast.
        if (response.optBoolean("success", false) || response.optInt("status", 0) == 1) return 1;
        // The server's msg is shown when present and non-blank; otherwise the generic error is
        // shown.
        showToast(context, hasValue(response, "msg") ? response.optString("msg") : context.getString(R.string.server_error), Toast.LENGTH_SHORT);
        return 0;
    }

    // ---------------------------------------------------------------- session / permissions

    private static List<String> listPref(String prefKey) {
        Context c = app();
        // Reads the stored value as text; with no app context the list is empty, so every
        // permission check fails.
        String raw = c == null ? "" : AppPrefs.getPrefValue(c, prefKey);
        List<String> out = new ArrayList<>();
        if (raw == null) return out;
        // Removes brackets and double quotes, then splits on commas and trims. For example,
        // ["a.read", "b.write"] gives a.read and b.write; empty parts are dropped.
        for (String s : raw.replaceAll("[\\[\\]\"]", "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** The signed-in user's authorities, stored at login as a list string. */
    public static Boolean hasPermission(String authority) { return authority != null && listPref("PERMISSIONS").contains(authority.trim()); }

    /**
     * Every permission alias ends in hasPermission, which needs an exact, case-sensitive match of
     * the trimmed authority against the stored list.
     */
    public static boolean hasAuthority(String authority) { return hasPermission(authority); }

    public static boolean hasVPPermission(String authority) { return hasPermission(authority); }

    public static Boolean checkPermission(String authority) { return hasPermission(authority); }

    /** Organisation feature flags (feature matrix of the login response). */
    public static Boolean hasFeature(String feature) { return feature != null && listPref("FEATURE_MATRIX").contains(feature.trim()); }

    public static ProfileDetails getProfileDetails() { return ProfileDetails.getInstance(); }

    public static ProfileDetails getLoggedInUser() { return ProfileDetails.getInstance(); }

    /** Updates the signed-in user's profile ("user_image", "fullname", "name") for the session and stores it. */
    public static void updateProfileField(String field, String value) {
        ProfileDetails p = ProfileDetails.getInstance();
        // Other field names leave the in-memory profile unchanged but are still stored below.
        if ("user_image".equals(field)) p.setUserProfileImage(value);
        else if ("fullname".equals(field)) p.setUserfullname(value);
        else if ("name".equals(field)) p.setUername(value);
        Context c = app();
        // The preference key is "PROFILE_" followed by the field name, for example
        // PROFILE_fullname.
        if (c != null) AppPrefs.setPrefValue(value, c, "PROFILE_" + field);
    }

    public static String getUserFcmId(Context context) { return AppPrefs.getGcmToken(context); }

    public static String getDeviceId(Context context) { return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); }

    public static String getDeviceUuid(Context context) {
        String id = getDeviceId(context);
        // The same device id always gives the same name-based UUID, so the result is stable across
        // calls. Only a null id falls back to a random UUID, which differs on each call.
        return id == null ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes(id.getBytes()).toString();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any failure, such as missing package info, gives an empty version.
            return info.versionName;
        } catch (Exception e) { return ""; }
    }

    public static String getDeviceInfo(Context context) {
        // The result has the shape "Android <release>; <maker> <model>; <package> <versionName>".
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + "; " + context.getPackageName() + " " + getAppVersion(context);
    }

    /** Whether the organisation has patient feedback on: its stored configuration's patientFeedbackEnabled (for each screen type). */
    public static boolean isFeedbackEnabled(Context context, String type) {
        // Any JSON problem, including a missing configuration object, gives false; a missing flag
        // inside that object also reads as false.
        try { return new JSONObject(AppPrefs.getOrganizationInfoJson(context)).getJSONObject("configuration").optBoolean("patientFeedbackEnabled"); } catch (JSONException e) { return false; }
    }

    public static int getFeedbackButtonText(String feedbackState) {
        // Started or in-progress feedback, in any case, shows the continue text; every other
        // state, null included, shows the plain feedback text.
        return "STARTED".equalsIgnoreCase(feedbackState) || "IN_PROGRESS".equalsIgnoreCase(feedbackState) ? R.string.appointment_feedback_continue : R.string.appointment_feedback;
    }

    /**
     * The practice's appointment services as its stored organisation info has them (organization.clinicService and
     * videoService, serviceEnabled): 0 while either is on; with both off 2 (the video service's settings) or 3 (the
     * clinic's) for one who may change that service's availability, else 1 (a notice to have it enabled).
     */
    public static int getAppointmentServiceStatus(Context context) {
        try {
            JSONObject organization = new JSONObject(AppPrefs.getOrganizationInfoJson(context)).getJSONObject("organization");
            for (String service : new String[]{"clinicService", "videoService"}) {
                // serviceEnabled is read as text through isTrue, so true, "true" or 1 all count.
                // The first enabled service returns 0 at once.
                if (organization.has(service) && isTrue(organization.getJSONObject(service).optString("serviceEnabled"))) return 0;
            }
        } catch (JSONException e) {
            // Unreadable info, or a missing or malformed organization object, counts as enabled,
            // so no notice is shown.
            return 0;
        }
        // The video availability authority is checked before the clinic one, so a user with both
        // gets 2.
        return hasAuthority("emp.services.video_consultation_availability") ? 2 : hasAuthority("emp.services.clinic_consultation_availability") ? 3 : 1;
    }

    /** 1 while the patient's consent for booking is pending. */
    public static int getConsentState(Context context) { return toInt(AppPrefs.getPrefValue(context, "CONSENT_STATE")); }

    public static void onActivityPaused(Activity activity) { AppPrefs.setDefaultTime(System.currentTimeMillis(), activity); }

    /** The stored calling code with a leading "+", or the one of the device's SIM/locale country. */
    public static String getPhoneCallingCodeOrFetch(Context context) {
        String code = AppPrefs.getPhoneCallingCode(context);
        if (!isValidString(code)) {
            String iso = Locale.getDefault().getCountry();
            // Matches the device's country against the table's two-letter column, ignoring case;
            // with no match the stored value stays as it was.
            for (String[] c : COUNTRIES) if (c[0].equalsIgnoreCase(iso)) code = c[1];
        }
        if (!isValidString(code)) return "";
        // Codes are accepted with or without the plus, so "91" and "+91" both give "+91".
        return code.startsWith("+") ? code : "+" + code;
    }

    // ---------------------------------------------------------------- countries / time zones

    private static final String CODES = "AF93,AL355,DZ213,AD376,AO244,AR54,AM374,AU61,AT43,AZ994,BS1,BH973,BD880,BB1,BY375,BE32,BZ501,BJ229,BT975,BO591,BA387,BW267,BR55,BN673,BG359,BF226,BI257,KH855,CM237,CA1,CV238,CF236,TD235,CL56,CN86,CO57,KM269,CG242,CD243,CR506,CI225,HR385,CU53,CY357,CZ420,DK45,DJ253,DM1,DO1,EC593,EG20,SV503,GQ240,ER291,EE372,SZ268,ET251,FJ679,FI358,FR33,GA241,GM220,GE995,DE49,GH233,GR30,GD1,GT502,GN224,GW245,GY592,HT509,HN504,HK852,HU36,IS354,IN91,ID62,IR98,IQ964,IE353,IL972,IT39,JM1,JP81,JO962,KZ7,KE254,KI686,KW965,KG996,LA856,LV371,LB961,LS266,LR231,LY218,LI423,LT370,LU352,MO853,MG261,MW265,MY60,MV960,ML223,MT356,MH692,MR222,MU230,MX52,FM691,MD373,MC377,MN976,ME382,MA212,MZ258,MM95,NA264,NR674,NP977,NL31,NZ64,NI505,NE227,NG234,KP850,MK389,NO47,OM968,PK92,PW680,PS970,PA507,PG675,PY595,PE51,PH63,PL48,PT351,PR1,QA974,RO40,RU7,RW250,KN1,LC1,VC1,WS685,SM378,ST239,SA966,SN221,RS381,SC248,SL232,SG65,SK421,SI386,SB677,SO252,ZA27,KR82,SS211,ES34,LK94,SD249,SR597,SE46,CH41,SY963,TW886,TJ992,TZ255,TH66,TL670,TG228,TO676,TT1,TN216,TR90,TM993,TV688,UG256,UA380,AE971,GB44,US1,UY598,UZ998,VU678,VA39,VE58,VN84,YE967,ZM260,ZW263";
    private static final String[][] COUNTRIES;
    static {
        // Each entry is split after its first two characters: the first two become the country and
        // the rest the calling code. So every entry must start with exactly two letters.
        String[] items = CODES.split(",");
        COUNTRIES = new String[items.length][];
        for (int i = 0; i < items.length; i++) COUNTRIES[i] = new String[]{items[i].substring(0, 2), items[i].substring(2)};
    }

    /** "+code" drop-down entries, labelled with the country name; the object is "code,ISO" (e.g. "47,NO"), its readers put "+" before the code. */
    public static ArrayList<DropDownModel> getCountryCodeList(Context context) {
        ArrayList<DropDownModel> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            // The text is the code with a plus, shown in the row. info holds the country name,
            // which the drop-down search also matches.
            DropDownModel m = new DropDownModel("+" + c[1], c[1] + "," + c[0]);
            // The country name is in the device language, from a locale built with only its
            // country part.
            m.setInfo(new Locale("", c[0]).getDisplayCountry());
            list.add(m);
        }
        return list;
    }

    public static List<NameModel> loadCountries(Context context) {
        List<NameModel> list = new ArrayList<>();
        // Uses every ISO country the platform knows, not the calling-code table, so the two lists
        // can differ.
        for (String iso : Locale.getISOCountries()) {
            NameModel m = new NameModel();
            m.setId(iso);
            m.setName(new Locale("", iso).getDisplayCountry());
            list.add(m);
        }
        return list;
    }

    public static List<Timezone> loadTimezones(Context context) {
        List<Timezone> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String id : TimeZone.getAvailableIDs()) {
            // Keeps only region/city ids and drops bare abbreviations and the Etc and SystemV
            // groups, so each zone appears under a named place.
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) continue;
            TimeZone tz = TimeZone.getTimeZone(id);
            Timezone t = new Timezone();
            t.setId(id);
            t.setName(id);
            t.setTimezone_code(id);
            t.setCode_meaning(tz.getDisplayName());
            // The offset at this moment, so it includes daylight saving when that is in effect
            // now.
            t.setTime_difference(offsetString(tz.getOffset(now)));
            list.add(t);
        }
        return list;
    }

    // ---------------------------------------------------------------- time zones

    private static String offsetString(int offsetMillis) {
        // Takes the absolute value and adds the sign once, so a negative offset does not print a
        // minus on both parts. For example, -12600000 ms is 210 minutes, printed "-03:30".
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.ENGLISH, "%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * Blank or "null" ids fall back to the device zone; TimeZone.getTimeZone returns GMT for ids
     * it does not know.
     */
    private static TimeZone zone(String id) { return isValidString(id) ? TimeZone.getTimeZone(id.trim()) : TimeZone.getDefault(); }

    /** Device offset from UTC, e.g. "+05:30". */
    public static String getUtcOffset() { return offsetString(TimeZone.getDefault().getOffset(System.currentTimeMillis())); }

    /** Device offset from UTC in minutes. */
    public static String getTimezoneOffset() { return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000); }

    public static String getTimeZoneId() { return TimeZone.getDefault().getID(); }

    /**
     * Uses the daylight name while daylight saving is in effect, so the abbreviation changes with
     * the season.
     */
    public static String getTimeZoneAbbreviation() { TimeZone tz = TimeZone.getDefault(); return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT); }

    /**
     * For example "(GMT+05:30) Asia/Kolkata".
     */
    public static String getTimeZoneLabel() { return "(GMT" + getUtcOffset() + ") " + getTimeZoneId(); }

    public static String getOrganizationTimezoneName(SingleAppointment appointment) {
        // The organisation zone's name is used only when it is present and valid; otherwise the
        // device zone id is used.
        if (appointment != null && appointment.getOrganizationTimezone() != null && isValidString(appointment.getOrganizationTimezone().getName()))
            return appointment.getOrganizationTimezone().getName();
        return getTimeZoneId();
    }

    public static String getAppointmentTimezone(SingleAppointment appointment) {
        if (appointment != null && isValidString(appointment.getTimezone())) return appointment.getTimezone();
        // The appointment's own timezone text wins. Otherwise the short standard-time name of the
        // organisation or device zone is used; false asks for the non-daylight name.
        return TimeZone.getTimeZone(getOrganizationTimezoneName(appointment)).getDisplayName(false, TimeZone.SHORT);
    }

    // ---------------------------------------------------------------- dates: parsing

    private static SimpleDateFormat sdf(String pattern, TimeZone tz) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, locale);
        f.setTimeZone(tz == null ? TimeZone.getDefault() : tz);
        // Patterns ending in a literal 'Z' describe UTC text, so the zone passed in is overridden.
        // Without this, such times would be shifted by the device offset.
        if (pattern.endsWith("'Z'")) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static Date parse(CharSequence value, String pattern, TimeZone tz) {
        if (value == null || pattern == null) return null;
        // Unparseable text gives null. These formats keep the default lenient parsing, so a month
        // of 13 rolls over into the next year instead of failing.
        try { return sdf(pattern, tz).parse(value.toString().trim()); } catch (ParseException e) { return null; }
    }

    /**
     * Tried in order, and the first that parses wins. parse accepts extra text after a match, so a
     * shorter pattern placed earlier would read only the date and drop the time.
     */
    private static final String[] KNOWN = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd", "dd MMM yyyy hh:mm a", "dd MMM yyyy", "dd-MM-yyyy HH:mm", "dd-MM-yyyy", "dd/MM/yyyy"};

    /** Epoch millis, or one of the date forms the server sends. */
    private static Date parseAny(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        String v = value.trim();
        // Nine or more digits, optionally negative, are taken as epoch milliseconds, so such
        // numbers are never tried against the patterns.
        if (v.matches("-?\\d{9,}")) return new Date(Long.parseLong(v));
        for (String p : KNOWN) {
            SimpleDateFormat f = sdf(p, null);
            // Strict, unlike parse, so a pattern matches only when its fields are in range.
            f.setLenient(false);
            try { return f.parse(v); } catch (ParseException ignored) { }
        }
        return null;
    }

    /**
     * 0 stands for an unreadable date, which callers cannot tell apart from the epoch itself.
     */
    public static long parseMillis(CharSequence date, String format) { Date d = parse(date, format, null); return d == null ? 0L : d.getTime(); }

    public static long getMillisFromDate(String date, String format) { return parseMillis(date, format); }

    public static Long getTimeInMillis(CharSequence date, String format) { return parseMillis(date, format); }

    public static String toMillisString(CharSequence date, String format) { return String.valueOf(parseMillis(date, format)); }

    public static String getMillisStringFromDate(String date, String format) { return toMillisString(date, format); }

    public static String getTimestampFromDate(String date, String format) { return toMillisString(date, format); }

    public static String getTimestamp(String date, String format) { return toMillisString(date, format); }

    /** Millis of a date entered in the given zone (device zone when null). */
    public static long dateToMillis(String date, String format, String zoneId) { Date d = parse(date, format, zone(zoneId)); return d == null ? 0L : d.getTime(); }

    public static Date parseDateTime(String value) { return parseAny(value); }

    // ---------------------------------------------------------------- dates: formatting

    public static String formatDateString(CharSequence date, String toFormat, String fromFormat) {
        Date d = parse(date, fromFormat, null);
        // Unreadable input is returned as given rather than blank, so the user still sees the
        // original text.
        return d == null ? (date == null ? "" : date.toString()) : sdf(toFormat, null).format(d);
    }

    public static String convertDateFormat(String date, String toFormat, String fromFormat) { return formatDateString(date, toFormat, fromFormat); }

    public static String changeDateFormat(String date, String toFormat, String fromFormat) { return formatDateString(date, toFormat, fromFormat); }

    /** Formats epoch millis (as text) in the given zone, or the device zone when it is null. */
    public static String formatTimestampInZone(String millis, String format, String zoneId) {
        if (millis == null || millis.trim().isEmpty()) return "";
        // Numeric text is read as epoch millis. Anything else goes through parseAny, and text that
        // is still unreadable is returned unchanged.
        try { return sdf(format, zone(zoneId)).format(new Date(Long.parseLong(millis.trim()))); }
        catch (NumberFormatException e) { Date d = parseAny(millis); return d == null ? millis : sdf(format, zone(zoneId)).format(d); }
    }

    public static String formatDate(String millis, String format, String zoneId) { return formatTimestampInZone(millis, format, zoneId); }

    public static String formatDate(Date date, String format, String zoneId) { return date == null ? "" : sdf(format, zone(zoneId)).format(date); }

    public static String formatDate(String millis, String format) { return formatTimestampInZone(millis, format, null); }

    public static String formatTimestamp(String millis, String format) { return formatTimestampInZone(millis, format, null); }

    public static String formatDateWithPattern(Date date, String format) { return date == null ? "" : sdf(format, null).format(date); }

    /**
     * Formats in the device zone with the fixed English locale, so month names are English.
     */
    public static String formatEpochMillis(long millis, String format) { return sdf(format, null).format(new Date(millis)); }

    public static String formatMillis(long millis, String format) { return formatEpochMillis(millis, format); }

    public static String formatMillisInDefaultZone(Long millis, String format) { return millis == null ? "" : formatEpochMillis(millis, format); }

    /** Any server date (millis or ISO text) in the given output format; the text itself when unreadable. */
    public static String reformatDate(String value, String format) { Date d = parseAny(value); return d == null ? (value == null ? "" : value) : sdf(format, null).format(d); }

    /**
     * Any exception, for example from an invalid output pattern, gives an empty string instead of
     * propagating.
     */
    public static String reformatDateSafely(String value, String format) { try { return reformatDate(value, format); } catch (Exception e) { return ""; } }

    public static String formatDateTime(String value) { Date d = parseAny(value); return d == null ? (value == null ? "" : value) : sdf("dd MMM yyyy hh:mm a", null).format(d); }

    /** Minutes since midnight as "hh:mm a". */
    public static String formatMinutesAsTime(long minutes) {
        Calendar c = Calendar.getInstance();
        // Hours wrap at 24 and the date stays today. For example, 870 minutes sets 14:30, which is
        // shown as "02:30 PM".
        c.set(Calendar.HOUR_OF_DAY, (int) (minutes / 60) % 24);
        c.set(Calendar.MINUTE, (int) (minutes % 60));
        return sdf("hh:mm a", null).format(c.getTime());
    }

    public static String formatMinutes(long minutes) { return formatMinutesAsTime(minutes); }

    /** A duration in millis as "1h 20m" (with the words when long is asked for). */
    public static String formatDuration(long millis) { return formatDuration(millis, null, false); }

    public static String formatDuration(Long millis, Context context, boolean longForm) {
        // Counts whole minutes only; seconds are dropped, not rounded.
        long m = millis == null ? 0 : TimeUnit.MILLISECONDS.toMinutes(millis);
        long h = m / 60; m %= 60;
        // The long form always includes hours, even when they are 0.
        if (longForm && context != null) return h + " " + context.getString(R.string.hours) + " " + m + " " + context.getString(R.string.minutes);
        // For example, 9000000 ms is 150 minutes, giving "2h 30m"; under an hour only minutes are
        // shown, such as "45m".
        return h > 0 ? h + "h " + m + "m" : m + "m";
    }

    public static String formatSleepDuration(long millis, Context context, boolean longForm) { return formatDuration(millis, context, longForm); }

    // ---------------------------------------------------------------- dates: now / compare

    public static String getCurrentTimeMillis() { return String.valueOf(System.currentTimeMillis()); }

    public static String getCurrentTimestamp() { return getCurrentTimeMillis(); }

    public static Date getCurrentDate() { return new Date(); }

    public static Date getCurrentDateTime() { return new Date(); }

    public static String getCurrentDateString() { return sdf("dd MMM yyyy", null).format(new Date()); }

    public static String getTodayDate() { return sdf("d MMM yyyy", null).format(new Date()); }

    /**
     * The literal Z in the pattern makes sdf switch to UTC, so this is UTC time whatever the
     * device zone.
     */
    public static String getCurrentUtcTime() { return sdf("yyyy-MM-dd'T'HH:mm:ss'Z'", null).format(new Date()); }

    public static String getCurrentTimeInTimezone(String zoneId) { return String.valueOf(Calendar.getInstance(zone(zoneId)).getTimeInMillis()); }

    public static Date getDateFromMillis(long millis) { return new Date(millis); }

    public static Date toDate(long millis) { return new Date(millis); }

    /**
     * Negative days go back in time; the current time of day is kept.
     */
    public static Date getDateAfterDays(int days) { Calendar c = Calendar.getInstance(); c.add(Calendar.DATE, days); return c.getTime(); }

    public static String addToDate(CharSequence date, String format, int amount, int calendarField) {
        Date d = parse(date, format, null);
        // Unreadable input gives an empty string, unlike formatDateString, which returns the
        // input.
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(calendarField, amount);
        // Calendar.add carries over between fields. Adding a month to a day the next month lacks
        // ends on that month's last day.
        return sdf(format, null).format(c.getTime());
    }

    /**
     * Compared with now to the millisecond, so a date-only value for today counts as past once its
     * midnight has passed.
     */
    public static boolean isDateInFuture(String date, String format) { Date d = parse(date, format, null); return d != null && d.after(new Date()); }

    public static boolean isFutureDate(String date, String format) { return isDateInFuture(date, format); }

    /** True while the day of the date has not ended in the given zone. */
    public static boolean isDateNotExpired(String date, String zoneId) {
        Date d = parseAny(date);
        if (d == null) return false;
        Calendar end = Calendar.getInstance(zone(zoneId));
        end.setTime(d);
        // Moves the time to 23:59:59 of that day in the given zone, so the whole day counts as not
        // expired; milliseconds are kept from the parsed date.
        end.set(Calendar.HOUR_OF_DAY, 23); end.set(Calendar.MINUTE, 59); end.set(Calendar.SECOND, 59);
        return end.getTimeInMillis() >= System.currentTimeMillis();
    }

    /** True when current is at least minutes after reference (both read in the zone). */
    public static boolean isTimeReached(Date current, Date reference, int minutes, String zoneId) {
        if (current == null || reference == null) return false;
        // Compares the raw millisecond gap. For example, 20 minutes apart with minutes = 15 gives
        // true.
        return current.getTime() - reference.getTime() >= TimeUnit.MINUTES.toMillis(minutes);
    }

    /** end - start in "days", "hours", "minutes" or "seconds". */
    public static long getDateDifference(String start, String end, String unit, String format) {
        Date a = parse(start, format, null), b = parse(end, format, null);
        if (a == null || b == null) return 0;
        long diff = b.getTime() - a.getTime();
        // Unknown or null units return raw milliseconds. TimeUnit conversions truncate, so 47
        // hours is 1 day.
        switch (unit == null ? "" : unit.toLowerCase(Locale.ENGLISH)) {
            case "days": return TimeUnit.MILLISECONDS.toDays(diff);
            case "hours": return TimeUnit.MILLISECONDS.toHours(diff);
            case "minutes": return TimeUnit.MILLISECONDS.toMinutes(diff);
            case "seconds": return TimeUnit.MILLISECONDS.toSeconds(diff);
            default: return diff;
        }
    }

    public static long getDaysBetween(String startMillis, String endMillis) {
        // Bad or null text gives 0 through the catch, the same as a zero gap.
        try { return TimeUnit.MILLISECONDS.toDays(Long.parseLong(endMillis.trim()) - Long.parseLong(startMillis.trim())); }
        catch (Exception e) { return 0; }
    }

    /** Part of the day (0..1) at which the date's time falls, for chart positions. */
    public static float getDayFraction(String value) {
        Date d = parseAny(value);
        if (d == null) return 0f;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Only the hour and minute count, read in the device zone. For example, 18:00 gives 1080 /
        // 1440 = 0.75.
        return (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 1440f;
    }

    public static String getTimeAgo(String value) {
        Date d = parseAny(value);
        if (d == null) return value == null ? "" : value;
        // Rounds to minutes, giving text such as "5 minutes ago" in the device language.
        return android.text.format.DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String getAgeText(String dob, Context context) {
        Date d = parseAny(dob);
        if (d == null) d = parse(dob, "dd MMM yyyy", null);
        if (d == null) return "";
        Calendar b = Calendar.getInstance(); b.setTime(d);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // Subtracts a year when this year's day of the birthday has not come yet.
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) years--;
        return years + " " + context.getString(R.string.years);
    }

    // ---------------------------------------------------------------- appointments

    private static long appointmentStart(SingleAppointment a) { return a == null || a.getstartTime() == null ? 0L : a.getstartTime(); }

    /**
     * A missing appointment or start time reads as 0, so it is never upcoming.
     */
    public static boolean isAppointmentUpcoming(SingleAppointment appointment) { return appointmentStart(appointment) > System.currentTimeMillis(); }

    /** True from 15 minutes before the start until the appointment ends. */
    public static boolean isAppointmentDueSoon(SingleAppointment appointment) {
        long start = appointmentStart(appointment), now = System.currentTimeMillis();
        // Without an end time, an hour after the start is assumed.
        long end = appointment != null && appointment.getendTime() != null ? appointment.getendTime() : start + TimeUnit.HOURS.toMillis(1);
        // start > 0 keeps out appointments without a start time. For example, a 10:00 start is due
        // from 09:45 until its end.
        return start > 0 && now >= start - TimeUnit.MINUTES.toMillis(15) && now <= end;
    }

    public static boolean isExpiredStatus(String state) { return SingleAppointment.APPOINTMENT_STATUS_EXPIRED.equals(state) || "EXPIRED".equalsIgnoreCase(state); }

    public static int getAppointmentColor(SingleAppointment appointment, Context context) {
        String state = appointment == null ? "" : appointment.getStateId();
        int res;
        // Checked in this order, and the first group that matches picks the colour; any state not
        // listed, null included, is shown as pending.
        if (SingleAppointment.APPOINTMENT_STATUS_CONFIRMED.equals(state) || SingleAppointment.APPOINTMENT_STATUS_CONFIRMED_WALKIN.equals(state)) res = R.color.appointment_confirmed;
        else if (SingleAppointment.APPOINTMENT_STATUS_CANCELED.equals(state) || SingleAppointment.APPOINTMENT_STATUS_REJECTED.equals(state) || SingleAppointment.APPOINTMENT_STATUS_NO_SHOW.equals(state)) res = R.color.appointment_cancelled;
        else if (SingleAppointment.APPOINTMENT_STATUS_COMPLETED.equals(state) || SingleAppointment.APPOINTMENT_STATUS_CONCLUDED.equals(state)) res = R.color.appointment_completed;
        else if (isExpiredStatus(state)) res = R.color.appointment_expired;
        else res = R.color.appointment_pending;
        return ContextCompat.getColor(context, res);
    }

    // ---------------------------------------------------------------- people / labels

    public static int getGenderDrawable(Integer gender) {
        // 1 is male and 2 is female; null and any other number give the default picture.
        return gender == null ? R.drawable.default_profile : gender == 1 ? R.drawable.male_profile : gender == 2 ? R.drawable.female_profile : R.drawable.default_profile;
    }

    public static int getGenderDrawableByName(Context context, String gender) {
        if (gender == null) return R.drawable.default_profile;
        String g = gender.trim().toLowerCase(Locale.ENGLISH);
        // Accepts the words, their first letters or the codes 1 and 2, ignoring case and
        // surrounding spaces.
        return g.equals("male") || g.equals("m") || g.equals("1") ? R.drawable.male_profile : g.equals("female") || g.equals("f") || g.equals("2") ? R.drawable.female_profile : R.drawable.default_profile;
    }

    /** Honorific code ("dr", "mr", ...) as its display text, e.g. "Dr. ". */
    public static String expandNameTitle(Context context, String honorific) {
        String t = getNameTitle(context, honorific);
        return t.isEmpty() ? "" : t + " ";
    }

    /** The title of a name_title value ("Dr,2": "2" -> "Dr"); "-1" is the no-title choice. */
    public static String getNameTitle(Context context, String honorific) {
        if (!isValidString(honorific) || "-1".equals(honorific.trim())) return "";
        // Falls back to the app context when none is given, since the lookup needs resources.
        return getKeyFromArray(context != null ? context : app(), R.array.name_title, honorific);
    }

    public static String getStoppedUseLabel(boolean stopped, Context context) { return stopped ? " (" + context.getString(R.string.medication_stopped_use) + ")" : ""; }

    /**
     * Looks up a string resource named after the priority; for example, "Very High" gives
     * lab_order_priority_very_high. With no such resource, the raw text is returned.
     */
    public static String getPriorityCategory(Context context, String priority) { return resString(context, "lab_order_priority_" + key(priority), priority == null ? "" : priority); }

    public static String getPriorityText(Context context, String priority) { return getPriorityCategory(context, priority); }

    /**
     * Unknown frequencies are shown capitalised, so "MONTHLY" gives "Monthly".
     */
    public static String getFrequencyLabel(String frequency, Context context) { return resString(context, "payment_frequency_" + key(frequency), capitalizeFirst(frequency)); }

    public static String translateInvoiceType(Context context, String type) { return resString(context, "invoice_type_" + key(type), capitalizeFirst(type)); }

    /**
     * The resource name uses the number itself, such as payment_method_2; a missing resource shows
     * the number.
     */
    public static String getPaymentMethod(int method) { return resString(null, "payment_method_" + method, String.valueOf(method)); }

    public static String getPostTypeLabel(HealthNetworkModel model) {
        String type = model == null ? null : model.getPoatType();
        // For example, "HEALTH_TIP" gives "health tip".
        return type == null ? "" : type.toLowerCase(Locale.ENGLISH).replace('_', ' ');
    }

    /**
     * Without a resource, the camelCase name is split where a lower-case letter meets an
     * upper-case one, then capitalised. For example, "bloodSugar" gives "Blood sugar".
     */
    public static String getFieldLabel(String property, Context context) { return resString(context, "phr_field_" + key(property), capitalizeFirst(property == null ? "" : property.replaceAll("([a-z])([A-Z])", "$1 $2"))); }

    public static String formatDosage(String value, String property, Context context) {
        if (value == null) return "";
        // For dosage properties, only the part before the first comma is kept, with a zero
        // fraction dropped. For example, "5.0,mg" gives "5".
        return "dosage".equalsIgnoreCase(property) || "dosageForm".equalsIgnoreCase(property) ? truncateNumber(value.split(",")[0]) : value;
    }

    // ---------------------------------------------------------------- trackers

    /** Tracker name as stored in the template and unit settings keys. */
    public static String toTrackerKey(String trackerName) { return trackerName == null ? "" : trackerName.trim().replaceAll("\\s+", ""); }

    public static String translateTrackerLabel(Context context, String label) { return label == null ? "" : resString(context, "tracker_" + key(label), label); }

    /** A property ("label", "unit", "options", ...) of one field of a tracker's template (tracker by name or id), translated. */
    public static String translateTrackerLabel(String tracker, String field, String property) {
        // The resource name joins the tracker and field keys and adds _unit only for the unit
        // property, for example tracker_blood_pressure_systolic_unit.
        String id = "tracker_" + key(tracker) + "_" + key(field) + ("unit".equals(property) ? "_unit" : "");
        // A purely numeric tracker is taken as an id and turned into a name, since the templates
        // are keyed by name.
        String value = getTrackerFieldProperty(tracker != null && tracker.trim().matches("\\d+")
                ? com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils.getTrackerNameForId(tracker.trim()) : tracker, field, property);
        // Options come from the template untranslated. Other properties use the resource when one
        // exists, else the template value.
        return "options".equals(property) ? value : resString(null, id, value);
    }

    public static String translateTrackerName(Context context, String name) { return translateTrackerLabel(context, name); }

    public static String translateValue(Context context, String value) { return value == null ? "" : resString(context, "tracker_value_" + key(value), value); }

    public static String translateOptionLabel(Context context, String value) { return translateValue(context, value); }

    public static String translateUnit(Context context, String unit) { return unit == null ? "" : resString(context, "unit_" + key(unit), unit); }

    public static String getLocalizedUnit(String unit, String trackerName, Context context) { return translateUnit(context, unit); }

    public static String getMetabolicValue(String label, Context context) { return translateTrackerLabel(context, label); }

    /** The shown text of a field's value (the field's label only when it has no value). */
    public static String getDayTypeLabel(Context context, String value, String label) { return isValidString(value) ? translateValue(context, value) : translateTrackerLabel(context, label); }

    /**
     * For example, "3" gives "mood_3".
     */
    public static String getMoodKey(String id) { return id == null ? "" : "mood_" + id.trim(); }

    public static String getIconNameForField(String id) { return id == null ? "" : "ic_tracker_" + key(id); }

    /**
     * For example, value "72.0" with unit "bpm" gives "72", a space and the unit's translated
     * text.
     */
    public static String getFieldDisplayValue(Context context, String value, String unit) { return truncateNumber(value) + (isValidString(unit) ? " " + translateUnit(context, unit) : ""); }

    /** Numeric code of a tracker: its trackable id when known, else the template's id for the name. */
    public static String getTrackerCode(String name, String trackableId) {
        if (isValidString(trackableId)) return trackableId.trim();
        // Reads the template's top-level trackableId; empty when no template exists for the name.
        return getTrackerFieldProperty(name, null, "trackableId");
    }

    private static JSONObject template(String tracker) {
        Context c = app();
        try {
            // All templates are stored as one JSON object keyed by tracker name; with no app
            // context it starts as an empty object, so the result is null.
            JSONObject all = new JSONObject(c == null ? "{}" : AppPrefs.getTrackerTemplate(c));
            JSONObject t = all.optJSONObject(tracker);
            // Tries the name as given, then the same name with whitespace removed.
            return t != null ? t : all.optJSONObject(toTrackerKey(tracker));
        } catch (JSONException e) { return null; }
    }

    /** A property of the tracker template, or of its field with that name when a field is given. */
    public static String getTrackerFieldProperty(String tracker, String field, String property) {
        JSONObject t = template(tracker);
        if (t == null) return "";
        if (field == null) return t.optString(property);
        JSONArray fields = t.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject f = fields.optJSONObject(i);
            // A field matches by name or by label, ignoring case; the first match wins.
            if (f != null && (field.equalsIgnoreCase(f.optString("name")) || field.equalsIgnoreCase(f.optString("label")))) return f.optString(property);
        }
        return "";
    }

    /** Limit ("absMax", "refMin", ...) of a tracker field from the template; "0" when missing. */
    public static String getRangeValue(String tracker, String field, String property) {
        String v = getTrackerFieldProperty(tracker, field, property);
        // Missing limits read as "0", so callers that parse the value get zero rather than an
        // error.
        return isValidString(v) ? v : "0";
    }

    /**
     * Hides blank names, notes fields in any case and the field named "###".
     */
    public static boolean shouldShowField(String fieldName, String trackerId) { return isValidString(fieldName) && !fieldName.trim().equalsIgnoreCase("notes") && !fieldName.trim().equals("###"); }

    public static int getTrackerColor(String trackerName, Context context) {
        int id = context.getResources().getIdentifier("tracker_" + key(trackerName), "color", context.getPackageName());
        // The colour resource is named after the tracker, such as tracker_blood_pressure; unknown
        // trackers get app_label_color.
        return ContextCompat.getColor(context, id != 0 ? id : R.color.app_label_color);
    }

    /** The user's unit choice (index) for the tracker, from the unit settings. */
    public static int loadUnitSettings(Context context, String trackerName) {
        // A missing key reads as 0, the first unit; unreadable settings also give 0.
        try { return new JSONObject(AppPrefs.getUserUnitSettings(context)).optInt(unitKey(trackerName)); }
        catch (JSONException e) { return 0; }
    }

    public static void saveUnitSettings(int unit, String trackerName, Context context) {
        JSONObject o;
        // Starts from the stored settings, so other trackers' choices are kept; unreadable
        // settings start from an empty object.
        try { o = new JSONObject(AppPrefs.getUserUnitSettings(context)); } catch (JSONException e) { o = new JSONObject(); }
        try { o.put(unitKey(trackerName), unit); } catch (JSONException ignored) { }
        AppPrefs.setUserUnitSettings(o.toString(), context);
    }

    /** Trackers whose unit setting is kept under another key than their name (UserUnitSettingsModel's names). */
    private static final String[][] UNIT_KEYS = {{"caloriesburned", "calorieUnit"}, {"food", "foodUnit"}, {"chestcircumference", "chestUnit"},
            {"hipcircumference", "hipUnit"}, {"glutathione", "glutathioneUnit"}, {"lactatecapillary", "lactateUnit"}, {"metabolicrate", "metabolicRate"},
            {"metabolicconsumption", "metabolicConsumption"}, {"bloodketone", "bloodKetone"}, {"urineglucose", "urineGlucose"}, {"waistmeasurement", "waist"}};

    private static String unitKey(String tracker) {
        // Lower-cased with spaces removed, then mapped through UNIT_KEYS. For example, "Chest
        // Circumference" gives chestUnit, while "Weight" stays "weight".
        String k = tracker == null ? "" : tracker.toLowerCase(Locale.ENGLISH).replaceAll("\\s+", "");
        for (String[] u : UNIT_KEYS) if (u[0].equals(k)) return u[1];
        return k;
    }

    public static String getUnitForTracker(String unit, String trackerName, Context context) { return getLocalizedUnit(unit, trackerName, context); }

    public static String getWeightUnitLabel(String unit, Context context) { return translateUnit(context, unit); }

    /**
     * The index picks from the weight_units array; an index past its end throws.
     */
    public static String getWeightUnitLabel(Integer unit, Context context) { return unit == null ? "" : context.getResources().getStringArray(R.array.weight_units)[unit]; }

    public static ECGModel buildEcgModel(List<Field> fields) {
        JSONObject o = new JSONObject();
        for (Field f : fields == null ? new ArrayList<Field>() : fields) {
            // Field names become JSON keys. Values that look like JSON are nested as objects or
            // arrays, so Jackson can map them onto ECGModel.
            try { if (f != null && f.getName() != null) o.put(f.getName(), parseJsonOrText(f.getValue())); } catch (JSONException ignored) { }
        }
        // Any mapping failure gives an empty ECGModel rather than null.
        try { return new com.fasterxml.jackson.databind.ObjectMapper().readValue(o.toString(), ECGModel.class); } catch (Exception e) { return new ECGModel(); }
    }

    public static String formatFieldValues(List<Field> fields) { return joinFieldValues(fields); }

    public static String joinFieldValues(List<Field> fields) {
        StringBuilder sb = new StringBuilder();
        for (Field f : fields == null ? new ArrayList<Field>() : fields) {
            if (f == null || !isValidString(f.getValue())) continue;
            if (sb.length() > 0) sb.append(", ");
            // Blank values are skipped. For example, 120.0 mmHg and 80 mmHg give "120 mmHg, 80
            // mmHg".
            sb.append(truncateNumber(f.getValue())).append(isValidString(f.getUnit()) ? " " + f.getUnit() : "");
        }
        return sb.toString();
    }

    /** All plot readings of the tracker as one series (used for sleep). */
    public static ArrayList<GraphValueModel> buildGraphValues(Tracker tracker, Context context) {
        ArrayList<GraphValueModel> list = new ArrayList<>();
        if (tracker == null || tracker.getPlotEntries() == null) return list;
        // Every value of every plot entry becomes one point, labelled with its entry's translated
        // name; entries without values are skipped.
        for (PlotEntrie p : tracker.getPlotEntries()) {
            if (p.getValue() == null) continue;
            for (Value v : p.getValue()) {
                GraphValueModel g = new GraphValueModel();
                g.setId(v.getId());
                g.setReading(v.getValue());
                g.setRecordedDate(v.getRecordedDate());
                g.setRecordedTime(v.getRecordedTime());
                g.setTrackerEntryNamel(translateTrackerLabel(context, p.getName()));
                g.setTimezone(v.getTimezone());
                g.setRecordedDateTimezone(v.getRecordedDateTimezone());
                g.setGraphDateTime(v.getGraphDateTime());
                list.add(g);
            }
        }
        return list;
    }

    /** Copies the nested tracker's values onto the outer one. */
    public static void copyTrackerFields(Trackersub from, Tracker to) {
        if (from == null || to == null) return;
        to.setEntries(from.getEntries());
        to.setGraph(from.getGraph());
        to.setGraphDashboard(from.isGraphDashboard());
        to.setHasAttachment(from.getHasAttachment());
        to.setLastEntry(from.getLastEntry());
        to.setPlotEntries(from.getPlotEntries());
        to.setStatus(from.getStatus());
        to.setSymbol(from.getSymbol());
        to.setTrackableId(from.getTrackableId());
        to.setTrackerId(from.getTrackerId());
        to.setVersion(from.getVersion());
    }

    // ---------------------------------------------------------------- attachments / files

    public static String joinAttachmentIds(List<AttachImageModel> images) {
        StringBuilder sb = new StringBuilder();
        for (AttachImageModel m : images == null ? new ArrayList<AttachImageModel>() : images) {
            // Skips models without a valid id. For example, ids 4, none and 9 give "4,9".
            if (m == null || !isValidString(m.attachmentId)) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(m.attachmentId);
        }
        return sb.toString();
    }

    public static String getAttachmentIds(List<AttachImageModel> images) { return joinAttachmentIds(images); }

    /** Download address of an attachment; the link from the server is used as given when present. */
    public static String buildAttachmentUrl(Context context, String link, Object contextId, Object attachmentId, String type) {
        // A full http link gets the token appended after ? or &, whichever keeps the query string
        // well formed.
        if (isValidString(link) && link.startsWith("http")) return link + (link.contains("?") ? "&" : "?") + "token=" + AppPrefs.getUserAuthToken(context);
        // Otherwise, the context parameters are appended to the given path, or to an empty string
        // when it is null.
        return (link == null ? "" : link) + "?contextType=" + type + "&contextId=" + contextId + "&attachmentId=" + attachmentId + "&token=" + AppPrefs.getUserAuthToken(context);
    }

    public static String getFileExtension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        // No dot, or a dot at the very end, gives "". The result is lower case, so "Scan.PDF"
        // gives "pdf".
        return dot < 0 || dot == path.length() - 1 ? "" : path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public static boolean hasExtension(String path, String[] extensions) {
        String ext = getFileExtension(path);
        // Dots in the list are removed before comparing, so ".pdf" and "pdf" both match.
        for (String e : extensions == null ? new String[0] : extensions) if (e != null && e.replace(".", "").equalsIgnoreCase(ext)) return true;
        return false;
    }

    public static int getFileIconResource(String extension) {
        String e = extension == null ? "" : extension.toLowerCase(Locale.ENGLISH);
        if (e.equals("pdf")) return R.drawable.pdf_icon;
        // Compared in lower case, so "PDF" also gets the pdf icon.
        if (Arrays.asList("doc", "docx", "txt", "rtf").contains(e)) return R.drawable.doc_icon;
        if (Arrays.asList("jpg", "jpeg", "png", "gif", "bmp").contains(e)) return R.drawable.image_icon;
        return R.drawable.file_icon;
    }

    /**
     * Integer division, so files under 1 KB give 0; a missing file also gives 0.
     */
    public static long getFileSizeKb(String path) { return path == null ? 0 : new File(path).length() / 1024; }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return "";
        // file: URIs carry the path directly; other URIs are asked for the DATA column first.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor c = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (c != null && c.moveToFirst()) { String p = c.getString(0); if (p != null) return p; }
        } catch (Exception ignored) { }
        // When no path comes back, the content is copied, so callers get a real file path, or ""
        // on failure.
        return copyUriToFile(context, uri);
    }

    public static String getContentUriPath(Context context, Uri uri) { return getPathFromUri(context, uri); }

    public static String getFilePathFromUri(Context context, Uri uri) { return getPathFromUri(context, uri); }

    /** Copies the content to the cache directory (keeping its display name) and returns the path. */
    public static String copyUriToFile(Context context, Uri uri) {
        String name = "attachment_" + System.currentTimeMillis();
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            // getName keeps only the last path part of the display name.
            if (c != null && c.moveToFirst()) { int i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME); if (i >= 0) name = new File(c.getString(i)).getName(); }
        } catch (Exception ignored) { }
        // Overwrites any file of the same name already in the cache directory.
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB blocks until read returns 0 or -1. A null stream leaves an empty
            // file, but its path is still returned.
            for (int n; in != null && (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) { return ""; }
    }

    /** The photo at path, turned upright by its EXIF orientation. */
    public static Bitmap loadRotatedBitmap(String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) return null;
        int degrees = 0;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; any other orientation value is left as
            // decoded.
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignored) { }
        // Without rotation, the decoded bitmap itself is returned, with no copy.
        if (degrees == 0) return bmp;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // Creates a new rotated bitmap; the unrotated one is not recycled here.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    public static String getBillPDFpath(Context context, Object invoiceId, int patientId) {
        // Built from the bill PDF base link and the invoice id, then the token and patient id as
        // query parameters.
        return app.config.ApiEndpoints.myBillPdfLink + invoiceId + "?token=" + AppPrefs.getUserAuthToken(context) + "&patientId=" + patientId;
    }

    public static void loadImage(Context context, ImageView imageView, String url, int loadingRes, int errorRes, final ProgressBar progressBar) {
        if (imageView == null) return;
        // Without a URL, shows the error image at once and hides the progress bar, skipping the
        // loader.
        if (!isValidString(url)) { if (errorRes != 0) imageView.setImageResource(errorRes); if (progressBar != null) progressBar.setVisibility(View.GONE); return; }
        // Cached in memory and on disk, so the same URL loads from cache next time.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(loadingRes).showImageOnFail(errorRes).showImageForEmptyUri(errorRes).build();
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            // The progress bar is shown while loading and hidden on both failure and completion.
            @Override public void onLoadingStarted(String uri, View view) { if (progressBar != null) progressBar.setVisibility(View.VISIBLE); }
            @Override public void onLoadingFailed(String uri, View view, FailReason reason) { if (progressBar != null) progressBar.setVisibility(View.GONE); }
            @Override public void onLoadingComplete(String uri, View view, Bitmap bitmap) { if (progressBar != null) progressBar.setVisibility(View.GONE); }
        });
    }

    /** Images load into the image view; other files are shown in the web view when there is one. */
    public static void showAttachmentPreview(View imageView, Attachments attachment, WebView webView, View progress) {
        if (attachment == null) return;
        // Prefers url over link. The extension comes from the file id when present, otherwise from
        // the chosen address.
        String url = isValidString(attachment.getUrl()) ? attachment.getUrl() : attachment.getLink();
        String ext = getFileExtension(isValidString(attachment.getFileId()) ? attachment.getFileId() : url);
        boolean image = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp").contains(ext);
        // The view may be the image itself or a container that holds imageViewBase.
        ImageView target = imageView instanceof ImageView ? (ImageView) imageView : imageView == null ? null : (ImageView) imageView.findViewById(R.id.imageViewBase);
        if (image || webView == null) {
            if (webView != null) webView.setVisibility(View.GONE);
            // A non-image with no web view still goes through loadImage with a null URL, which
            // shows the file-type icon as the error image.
            if (target != null) loadImage(imageView.getContext(), target, image ? url : null, R.drawable.loading, getFileIconResource(ext), progress instanceof ProgressBar ? (ProgressBar) progress : null);
            if (progress != null && !(progress instanceof ProgressBar)) progress.setVisibility(View.GONE);
        } else {
            if (imageView != null) imageView.setVisibility(View.GONE);
            if (progress != null) progress.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            // Non-image files are shown through an online document viewer, so the file's URL must
            // be reachable from outside. The URL is encoded as a single parameter.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
        }
    }

    // ---------------------------------------------------------------- intents

    private static Intent screen(Context context, String className) { return new Intent().setClassName(context, className); }

    public static void openGallery(Activity activity, ArrayList<Attachments> attachments, String title) {
        // Screens are started by class name through screen, so a renamed class fails only when
        // started. The list goes in as a Serializable extra, so its elements must be Serializable
        // too.
        activity.startActivity(screen(activity, "com.privonex.health.hp.gallery.ContinuousCareGallery")
                .putExtra("attachments", (Serializable) attachments).putExtra("title", title));
    }

    public static void openCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With a file, the camera writes the photo there through the app's FileProvider authority
        // (the package name plus ".provider"), and write permission on that URI is granted.
        // Without a file, the result carries only a thumbnail.
        if (file != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result comes back under CAMERA_REQUEST_CODE.
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public static final int CAMERA_REQUEST_CODE = 1001;

    public static void openCamera(Activity activity, int requestCode) { activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode); }

    public static void openUrlInBrowser(Context context, String url) {
        if (!isValidString(url)) return;
        try { context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http") ? url : "http://" + url))); }
        catch (Exception e) { showToast(context, context.getString(R.string.no_app_to_open), Toast.LENGTH_SHORT); }
    }

    public static void openUrl(String url, Activity activity) { openUrlInBrowser(activity, url); }

    public static void openPdfViewer(String url, Activity activity) {
        // The same address is passed as both the view URL and the download URL.
        activity.startActivity(screen(activity, "com.privonex.health.hp.modules.log_consultations.ui.CNPDFActivity").putExtra("url", url).putExtra("download_url", url));
    }

    public static void openPdfWithHeader(String path, Activity activity, String title) {
        activity.startActivity(screen(activity, "com.privonex.health.hp.customview.viewer.PdfViewerActivity").putExtra("filePath", path).putExtra("fileName", title));
    }

    public static void openFile(Activity activity, String path) {
        File f = new File(path);
        // The file must lie under a path the FileProvider shares; otherwise getUriForFile throws,
        // and this happens outside the try below.
        Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", f);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        try { activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime == null ? "*/*" : mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)); }
        catch (Exception e) { showToast(activity, activity.getString(R.string.no_app_to_open), Toast.LENGTH_SHORT); }
    }

    public static void openInvoice(Activity activity, Object invoiceId, Object patientId) {
        // Both ids are sent as text through String.valueOf, so a null id becomes the text "null".
        activity.startActivity(screen(activity, "com.privonex.health.hp.modules.payment.ui.PaymentDetailActivity").putExtra("billId", String.valueOf(invoiceId)).putExtra("patientId", String.valueOf(patientId)));
    }

    public static void openTrackerReport(Activity activity, Object invoiceId, Object patientId) { openInvoice(activity, invoiceId, patientId); }

    /**
     * Spaces are removed from the number. ACTION_DIAL only fills in the dialler and does not place
     * the call.
     */
    public static void dialPhone(String phone, Activity activity) { if (isValidString(phone)) activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + removeSpaces(phone)))); }

    public static void sendEmail(Activity activity, String address) {
        // A mailto: prefix already in the address is removed, so it is not doubled.
        try { activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address.replace("mailto:", ""))))); }
        catch (Exception e) { showToast(activity, activity.getString(R.string.no_app_to_open), Toast.LENGTH_SHORT); }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
        // The toast is shown even when no clipboard service is found.
        showToast(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
    }

    /** Shares the blog's link through the given app (or the chooser); without the app, opens its web site. */
    public static void shareBlog(Activity activity, String packageName, String webUrl, Blogs blog) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, blog == null ? "" : blog.getTitle()).putExtra(Intent.EXTRA_TEXT, blog == null ? "" : blog.getProfileFullUrl());
        // Without a package, the system chooser is shown and no web fallback is needed.
        if (packageName == null) { activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share))); return; }
        send.setPackage(packageName);
        // setPackage limits the intent to that app. If the app is missing, startActivity throws
        // and the web address is opened instead.
        try { activity.startActivity(send); } catch (Exception e) { openUrlInBrowser(activity, webUrl); }
    }

    public static String getYoutubeVideoId(String url) {
        if (url == null) return "";
        // Takes the 11-character id after v=, /embed/, youtu.be/, /v/ or /shorts/; when none is
        // found, the whole trimmed text is returned.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:v=|/embed/|youtu\\.be/|/v/|/shorts/)([A-Za-z0-9_-]{11})").matcher(url);
        return m.find() ? m.group(1) : url.trim();
    }

    /** Links open inside the web view; mail, phone and store links go to their apps. */
    public static void handleUrlClick(String url, WebView webView, Activity activity) {
        if (url == null) return;
        // Mail, phone and store links leave the web view; failures to start them are ignored.
        if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("market:") || url.contains("play.google.com")) {
            try { activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); } catch (Exception ignored) { }
        } else webView.loadUrl(url);
    }

    public static void startActivityWithDelay(final Activity activity, final Intent intent) {
        // Waits one second on the main thread, and skips the start if the activity has begun
        // finishing meanwhile.
        new Handler(Looper.getMainLooper()).postDelayed(() -> { if (!activity.isFinishing()) activity.startActivity(intent); }, 1000);
    }

    /** Opens the appointment service settings ("1" video, "2" in person). */
    public static void openAppointmentServiceSettings(String type, Activity activity, Fragment fragment) {
        Intent i = screen(activity, "com.privonex.health.hp.modules.virtual_practice_settings.ui.VideoConsultationSettings").putExtra("type", type);
        // Started from the fragment when one is given, so the result returns to the fragment; the
        // request code is 100 either way.
        if (fragment != null) fragment.startActivityForResult(i, 100); else activity.startActivityForResult(i, 100);
    }

    /** Opens the patient platform app, or its store page when not installed. */
    public static void switchPlatform(Activity activity) {
        String pkg = str(R.string.patient_app_package);
        // Null when the patient app is not installed.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        // Falls back to the store page URL opened through openUrlInBrowser.
        if (launch != null) activity.startActivity(launch); else openUrlInBrowser(activity, "https://play.google.com/store/apps/details?id=" + pkg);
    }

    public static void triggerPlatformIntent(String item, Activity activity) {
        // The drawer's own items (matched by their lower-cased titles) open the practice's screens.
        String[][] screens = {
                {str(R.string.vp_drawer_settings), "com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings"},
                {str(R.string.vp_drawer_my_account), "com.privonex.health.hp.modules.virtual_practice_settings.ui.MyAccountSettingsV2"},
                {str(R.string.nav_item_help), "com.privonex.health.hp.home.termsandconditions.HelpActivity"},
                {str(R.string.nav_item_privacy_policy), "com.privonex.health.hp.home.termsandconditions.PrivacyPolicy"}};
        // The item must already be lower case, since only the titles are lower-cased before the
        // exact comparison.
        for (String[] screen : screens) {
            // HelpActivity loads the page its "url" extra names: the help root.
            if (screen[0].toLowerCase().equals(item)) { activity.startActivity(new Intent().setClassName(activity, screen[1]).putExtra("url", app.config.ApiEndpoints.helpBaseUrl)); return; }
        }
        // Any other item opens the patient app with an "open" extra naming the item; without that
        // app, switchPlatform leads to its store page.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(str(R.string.patient_app_package));
        if (launch == null) { switchPlatform(activity); return; }
        activity.startActivity(launch.putExtra("open", item));
    }

    // ---------------------------------------------------------------- clickable links

    public interface LinkClickListener {
        void onLinkClicked(String url);
    }

    /** A span that hands its url to the listener. */
    public static class LinkSpan extends ClickableSpan {
        /**
         * Set by the code that builds the span; a null url is handed to the listener as it is.
         */
        public String url;
        public LinkClickListener listener;

        /**
         * Does nothing when no listener is set.
         */
        @Override
        public void onClick(View widget) { if (listener != null) listener.onLinkClicked(url); }

        /**
         * Keeps the default link styling from super and forces an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) { super.updateDrawState(ds); ds.setUnderlineText(true); }
    }
}
