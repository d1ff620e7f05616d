/*
 * Binder interface type for session manager listener calls; it declares no methods.
 */
package cast.framework.session;

import android.os.IInterface;

public interface SessionManagerListener extends IInterface {
}
