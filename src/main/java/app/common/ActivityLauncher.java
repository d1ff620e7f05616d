/*
 * Maps numeric help-topic indexes to URLs held in ApiEndpoints and opens the chosen one in the
 * browser through AppUtils; launch, openHelp and showHelp simply forward to openLegalLink. It also
 * carries a lenient formatter that turns each argument into text, fills %s placeholders in order
 * and lists any leftover arguments in brackets, plus a helper that interleaves two strings. As a
 * Func0 it returns a fresh ArrayDeque on each call. As a Func1 it checks that the RxJava Single
 * execution hook is set and passes the OnSubscribe through unchanged. The static int arrays group
 * attribute ids from the platform and from the app's own resources.
 */
package app.common;

import android.content.Context;

import com.privonex.health.hp.R;

import app.config.ApiEndpoints;
import app.util.AppUtils;

import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.plugins.RxJavaPlugins;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActivityLauncher implements Func1<Object, Object>, Func0<Object> {

    public static final ActivityLauncher primaryInstance = new ActivityLauncher();
    public static final ActivityLauncher secondaryInstance = new ActivityLauncher();
    public static final ActivityLauncher tertiaryInstance = new ActivityLauncher();
    /**
     * Each array mixes platform attribute ids with the app's own, and each id keeps a fixed
     * position, so reordering an array changes which index refers to which attribute.
     */
    public static final int[] colorAttrs = new int[]{android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, R.attr.lStar};
    public static final int[] fontProviderAttrs = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
    public static final int[] fontAttrs = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
    public static final int[] gradientAttrs = new int[]{android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
    public static final int[] colorStopAttrs = new int[]{android.R.attr.color, android.R.attr.offset};

    /**
     * Looks up the URL for helpTopic and opens it. Nothing opens in three cases:
     * ApiEndpoints.helpBaseUrl is blank, so the switch is skipped; the index falls outside 0 to
     * 43, so urlName stays empty; or the selected URL is itself blank. Example: the two-factor
     * screen passes 37, which selects helpRemoteSupportE.
     */
    public static void openLegalLink(Context activity, int helpTopic) {
        String urlName = "";
        if (!ApiEndpoints.helpBaseUrl.trim().isEmpty())
            switch (helpTopic) {
                case 0:
                    urlName = ApiEndpoints.helpBaseUrlAlt;
                    break;
                case 1:
                    urlName = ApiEndpoints.helpAddingPatients;
                    break;
                case 2:
                    urlName = ApiEndpoints.helpConfirmingAppointments;
                    break;
                case 3:
                    urlName = ApiEndpoints.helpMonitoringSetup;
                    break;
                case 4:
                    urlName = ApiEndpoints.helpQuestionService;
                    break;
                case 5:
                    urlName = ApiEndpoints.helpManagingPhr;
                    break;
                case 6:
                    urlName = ApiEndpoints.helpRemoteMonitoringSupport;
                    break;
                case 7:
                    urlName = ApiEndpoints.helpManagingPhrAlt;
                    break;
                case 8:
                    urlName = ApiEndpoints.helpManagingPhrAlt2;
                    break;
                case 9:
                    urlName = ApiEndpoints.helpPaperRecordsOnlineAlt;
                    break;
                case 10:
                    urlName = ApiEndpoints.helpOnlinePaymentSettings;
                    break;
                case 11:
                    urlName = ApiEndpoints.helpRemoteMonitoringPatients;
                    break;
                case 12:
                    urlName = ApiEndpoints.helpRemoteMonitoringPatientsAlt;
                    break;
                case 13:
                    urlName = ApiEndpoints.helpRemoteMonitoringPatientsAlt2;
                    break;
                case 14:
                    urlName = ApiEndpoints.helpRemoteSupportAlt;
                    break;
                case 15:
                    urlName = ApiEndpoints.helpRemoteSupportAlt2;
                    break;
                case 16:
                    urlName = ApiEndpoints.helpRemoteSupportAlt3;
                    break;
                case 17:
                    urlName = ApiEndpoints.helpPaperRecordsOnline;
                    break;
                case 18:
                    urlName = ApiEndpoints.helpRemoteSupportAlt4;
                    break;
                case 19:
                    urlName = ApiEndpoints.helpConsultationCharges;
                    break;
                case 20:
                    urlName = ApiEndpoints.helpManagingPhrB;
                    break;
                case 21:
                    urlName = ApiEndpoints.helpManagingPhrC;
                    break;
                case 22:
                    urlName = ApiEndpoints.helpManagingPhrD;
                    break;
                case 23:
                    urlName = ApiEndpoints.helpManagingPhrE;
                    break;
                case 24:
                    urlName = ApiEndpoints.helpManagingPhrF;
                    break;
                case 25:
                    urlName = ApiEndpoints.helpManagingPhrG;
                    break;
                case 26:
                    urlName = ApiEndpoints.helpManagingPhrH;
                    break;
                case 27:
                    urlName = ApiEndpoints.helpManagingPhrI;
                    break;
                case 28:
                    urlName = ApiEndpoints.helpManagingPhrJ;
                    break;
                case 29:
                    urlName = ApiEndpoints.helpManagingPhrK;
                    break;
                case 30:
                    urlName = ApiEndpoints.helpManagingPhrL;
                    break;
                case 31:
                    urlName = ApiEndpoints.helpManagingPhrM;
                    break;
                case 32:
                    urlName = ApiEndpoints.helpManagingPhrN;
                    break;
                case 33:
                    urlName = ApiEndpoints.helpManagingPhrO;
                    break;
                case 34:
                    urlName = ApiEndpoints.helpManagingPhrP;
                    break;
                case 35:
                    urlName = ApiEndpoints.helpManagingPhrQ;
                    break;
                case 36:
                    urlName = ApiEndpoints.helpManagingPhrR;
                    break;
                case 37:
                    urlName = ApiEndpoints.helpRemoteSupportE;
                    break;
                case 38:
                    urlName = ApiEndpoints.helpRemoteSupportF;
                    break;
                case 39:
                    urlName = ApiEndpoints.helpPaperRecordsOnlineB;
                    break;
                case 40:
                    urlName = ApiEndpoints.helpPatientCategory;
                    break;
                case 41:
                    urlName = ApiEndpoints.helpPatientCategoryB;
                    break;
                case 42:
                    urlName = ApiEndpoints.helpPatientCategoryC;
                    break;
                case 43:
                    urlName = ApiEndpoints.helpAddingPatientsB;
                    break;
            }
        // Blank results from any of those cases stop here and are never handed to the browser
        // helper.
        if (!urlName.trim().isEmpty()) {
            AppUtils.openUrlInBrowser(activity, urlName);
        }
    }

    /**
     * Opens the help topic of the given index for the screen's help icon (see openLegalLink).
     */
    public static void launch(Context activity, int helpTopic) {
        openLegalLink(activity, helpTopic);
    }

    /**
     * Forwards to openLegalLink, so it uses the same index table and opens nothing in the same
     * cases.
     */
    public static void openHelp(Context activity, int helpTopic) {
        openLegalLink(activity, helpTopic);
    }

    /**
     * Also forwards to openLegalLink, so launch, openHelp and showHelp all behave the same.
     */
    public static void showHelp(Context activity, int helpTopic) {
        openLegalLink(activity, helpTopic);
    }

    /**
     * Replaces each %s in template with the next argument, in order, and leaves other % sequences
     * as text. Arguments with no matching placeholder are appended as " [a, b]". Example: ("x=%s",
     * 1, 2) gives "x=1 [2]", and ("%s of %s", 1) gives "1 of %s" because the second placeholder
     * has no argument. Each element of args is overwritten with its string form, so an array
     * passed in by the caller is changed.
     */
    public static String formatTemplate(String template, Object... args) {
        StringBuilder builder;
        // The first pass turns every argument into a String, so the second pass never calls
        // toString; a null argument becomes the text null.
        for (int argIndex = 0; argIndex < args.length; ++argIndex) {
            Object value = args[argIndex];
            try {
                if (value != null) {
                    value = value.toString();
                } else {
                    value = "null";
                }
            } catch (Exception e) {
                String originalToString = value.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(value));

                String warning = originalToString.length() != 0 ? "Exception during lenientFormat for ".concat(originalToString) : new String("Exception during lenientFormat for ");
                Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", warning, e);
                // The 9 covers the fixed characters "<", " threw " and ">".
                builder = new StringBuilder(9 + originalToString.length() + e.getClass().getName().length());
                builder.append("<");
                builder.append(originalToString);
                builder.append(" threw ");
                builder.append(e.getClass().getName());
                builder.append(">");
                value = builder.toString();
            }
            args[argIndex] = value;
        }
        // The capacity allows 16 characters per argument; StringBuilder grows if that turns out to
        // be too small.
        builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStartIndex = 0;
        int argDisplayIndex;
        for (argDisplayIndex = 0; argDisplayIndex < args.length; ++argDisplayIndex) {
            // The search resumes after the previous placeholder, so text already substituted is
            // never scanned again and an argument that contains %s is not expanded.
            int placeholderIndex = template.indexOf("%s", templateStartIndex);
            if (placeholderIndex == -1) {
                break;
            }
            builder.append(template, templateStartIndex, placeholderIndex);
            builder.append(args[argDisplayIndex]);
            templateStartIndex = placeholderIndex + 2;
        }
        // Copies everything after the last filled placeholder, including any %s left unfilled.
        builder.append(template, templateStartIndex, template.length());
        // The index stays below args.length only when the placeholders ran out first, so the
        // remaining arguments go into the bracketed tail.
        if (argDisplayIndex < args.length) {
            builder.append(" [");
            builder.append(args[argDisplayIndex++]);

            while (argDisplayIndex < args.length) {
                builder.append(", ").append(args[argDisplayIndex++]);
            }

            builder.append(']');
        }
        return builder.toString();
    }


    /**
     * Factory side of the class: returns a new, empty ArrayDeque on each call, so callers never
     * share one.
     */
    @Override
    public Object call() {
        return new ArrayDeque();
    }

    /**
     * Expects a Single.OnSubscribe and throws ClassCastException for anything else. It throws
     * NullPointerException when the plugin registry has no Single execution hook, and otherwise
     * returns the same object unchanged.
     */
    @Override
    public Object call(Object obj) {
        Single.OnSubscribe onSubscribe = (Single.OnSubscribe) obj;
        Objects.requireNonNull(RxJavaPlugins.getInstance().getSingleExecutionHook());
        return onSubscribe;
    }

    /**
     * Alternates characters starting with first. first must be as long as second or exactly one
     * longer, otherwise IllegalArgumentException is thrown. Example: ("ace", "bd") appends a, b,
     * c, d and then e, giving "abcde".
     */
    public static String interleaveChars(String first, String second) {
        int lengthDifference = first.length() - second.length();
        if (lengthDifference >= 0 && lengthDifference <= 1) {
            int firstLength = first.length();
            StringBuilder sb = new StringBuilder(firstLength + second.length());

            for (int index = 0; index < first.length(); ++index) {
                sb.append(first.charAt(index));
                // When first is one longer, second has no character left on the last index, so
                // only first's character is added.
                if (second.length() > index) {
                    sb.append(second.charAt(index));
                }
            }

            return sb.toString();
        } else {
            throw new IllegalArgumentException("Invalid input received");
        }
    }
}
