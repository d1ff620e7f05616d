/*
 * Binder callback interface that reports a session's start, progress, cancel, end and error. Each
 * call passes a String and a Bundle, and the progress call also passes an int.
 */
package concurrent.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface SessionCallback extends IInterface {
    void onNotifyProgress(String str, Bundle bundle, int i) throws RemoteException;

    void onNotifyStart(String str, Bundle bundle) throws RemoteException;

    void onNotifyCancel(String str, Bundle bundle) throws RemoteException;

    void onNotifyEnd(String str, Bundle bundle) throws RemoteException;

    void onNotifyError(String str, Bundle bundle) throws RemoteException;
}
