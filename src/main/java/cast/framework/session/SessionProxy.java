/*
 * Binder interface type for session proxy calls; it declares no methods.
 */
package cast.framework.session;

import android.os.IInterface;

public interface SessionProxy extends IInterface {
}
