/*
 * Binder interface whose single method R receives a Bundle.
 */
package app.cast;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {

    void R(Bundle bundle);
}
