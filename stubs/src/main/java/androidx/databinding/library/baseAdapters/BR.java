// Stand-in for the androidx data binding adapters (androidx.databinding:databinding-adapters),
// which are not served here: only the members the app calls.
package androidx.databinding.library.baseAdapters;

/** Ids of the bindable properties of the adapters library: only the catch-all id. */
public class BR {
    public static final int _all = 0;
}
