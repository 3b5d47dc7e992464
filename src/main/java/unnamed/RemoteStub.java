/*
 * Server side of a Binder interface. The constructor registers this object under the descriptor,
 * and onTransact checks each call's interface token before passing user-range codes to the
 * subclass's dispatchTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    protected abstract boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags);

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above the user range go to the default Binder handling
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the caller's token differs from this
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        // Codes that the default handling does not handle also reach dispatchTransact.
        return handled ? true : dispatchTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
