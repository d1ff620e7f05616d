// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime), which
// is not served here: only the members the app calls. The app declares no binding adapters, so the
// component has no getters.
package androidx.databinding;

/** Supplies instance binding adapters to bindings. */
public interface DataBindingComponent {
}
