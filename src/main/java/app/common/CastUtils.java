/*
 * Builds the media-route category string used to discover Cast receivers for an application ID and
 * an optional set of namespaces. Namespace characters that the validator's pattern rejects are
 * escaped. It also supplies small argument checks that throw IllegalArgumentException or
 * NullPointerException, an ObjectFactory method that returns a new TreeSet, and a helper that
 * stores a LifecycleOwner as a view tag.
 */
package app.common;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.privonex.health.hp.R;

import java.util.Collection;
import java.util.Objects;
import java.util.TreeSet;
import java.util.regex.Matcher;

import cast.NamespaceValidator;
import factory.ObjectFactory;

public final class CastUtils implements ObjectFactory {
    public static final int[] mediaRouteAttrs = new int[]{android.R.attr.minWidth, android.R.attr.minHeight, R.attr.externalRouteEnabledDrawable, R.attr.externalRouteEnabledDrawableStatic, R.attr.mediaRouteButtonTint};
    public static final int[] drawerAttrs = new int[]{R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] layoutParamsAttrs = new int[]{android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
    public static final CastUtils defaultInstance = new CastUtils();
    public static final CastUtils altInstance = new CastUtils();
    public static final CastUtils thirdInstance = new CastUtils();
    public static final CastUtils fourthInstance = new CastUtils();

    /**
     * The result has the form prefix/ID/namespaces//ALLOW_IPV6. The ID is upper-cased and must
     * contain hex digits only. Example: ("abc123", null) gives CATEGORY_CAST/ABC123///ALLOW_IPV6,
     * and with namespaces ["a", "b"] it gives .../ABC123/a,b//ALLOW_IPV6. A collection that is
     * non-null but empty throws.
     */
    public static String buildCastCategory(String applicationId, Collection<String> namespaces) {
        StringBuilder categoryBuilder = new StringBuilder("com.google.android.gms.cast.CATEGORY_CAST");
        String upperCaseNamespace = applicationId.toUpperCase();
        if (upperCaseNamespace.matches("[A-F0-9]+")) {
            categoryBuilder.append("/");
            categoryBuilder.append(upperCaseNamespace);
            if (namespaces != null) {
                if (namespaces.isEmpty()) {
                    throw new IllegalArgumentException("Must specify at least one namespace");
                }

                categoryBuilder.append("/");
                boolean isFirst = true;

                // Namespaces are joined with commas in the collection's iteration order, and each
                // one is first passed to NamespaceValidator.validate.
                for (String namespace : namespaces) {
                    NamespaceValidator.validate(namespace);
                    if (!isFirst) {
                        categoryBuilder.append(",");
                    } else {
                        isFirst = false;
                    }

                    Matcher matcher = NamespaceValidator.namespacePattern.matcher(namespace);
                    // Only a namespace that fails namespacePattern is rewritten. Letters, digits
                    // and - . : _ are kept; any other character becomes % followed by four
                    // lowercase hex digits, so a space becomes %0020.
                    if (!matcher.matches()) {
                        StringBuilder escapedNamespaceBuilder = new StringBuilder(namespace.length());

                        for (int index = 0; index < namespace.length(); ++index) {
                            char currentChar = namespace.charAt(index);
                            if (currentChar < 'A' || currentChar > 'Z') {
                                if (currentChar < 'a' || currentChar > 'z') {
                                    if (currentChar < '0' || currentChar > '9') {
                                        switch (currentChar) {
                                            case '-':
                                            case '.':
                                            case ':':
                                            case '_':
                                                escapedNamespaceBuilder.append(currentChar);
                                                continue;
                                            default:
                                                escapedNamespaceBuilder.append(String.format("%%%04x", (int) currentChar));
                                                continue;
                                        }
                                    }
                                }
                            }

                            escapedNamespaceBuilder.append(currentChar);
                        }

                        namespace = escapedNamespaceBuilder.toString();
                    }

                    categoryBuilder.append(namespace);
                }
            }

            // With no namespaces, the empty segment still gets its slash, which keeps the same
            // separators as the namespace case.
            if (namespaces == null) {
                categoryBuilder.append("/");
            }

            categoryBuilder.append("//ALLOW_IPV6");
            return categoryBuilder.toString();
        } else {
            throw new IllegalArgumentException(applicationId.length() != 0 ? "Invalid application ID: ".concat(applicationId) : new String("Invalid application ID: "));
        }
    }

    /**
     * Returns a new, empty TreeSet on each call, ordered by the natural order of its elements.
     */
    @Override
    public Object create() {
        return new TreeSet();
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean condition, String errorMessage) {
        if (!condition) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Returns the reference unchanged, or throws NullPointerException with the fixed message.
     */
    public static Object checkNotNull(Object reference) {
        return Objects.requireNonNull(reference,
                "Argument must not be null");
    }

    /**
     * Stores owner under the view_tree_lifecycle_owner tag id, so anything reading that tag on
     * this view finds it. Passing null sets the tag to null.
     */
    public static void setViewTreeLifecycleOwner(View view, LifecycleOwner owner) {
        view.setTag(R.id.view_tree_lifecycle_owner, owner);
    }
}
