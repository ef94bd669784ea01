/*
 * Binder callback for a package data removal. It forwards the package name and success flag to an
 * optional RemoveCallback, and it arrives on a binder thread.
 */
package unnamed;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

public class PackageDataRemoveObserver extends IPackageDataObserver.Stub {
    private RemoveCallback callback;

    public PackageDataRemoveObserver(RemoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
        // With a null callback, the result is dropped.
        if (callback != null) {
            callback.onRemoved(packageName, succeeded);
        }
    }

    public interface RemoveCallback {

        void onRemoved(String packageName, boolean succeeded);
    }
}
