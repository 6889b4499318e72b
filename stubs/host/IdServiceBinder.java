// Stand-in for a phone vendor's bound ID service: checks the interface token it was made for and answers its OAID on its transaction code.
package host;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class IdServiceBinder extends Binder {

    private final String token;
    private final int code;
    public volatile String oaid;
    // The string arguments of the last transaction.
    public final List<String> args = new ArrayList<>();

    public IdServiceBinder(String token, int code, String oaid) {
        this.token = token;
        this.code = code;
        this.oaid = oaid;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != this.code) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(token);
        args.clear();
        while (data.dataAvail() > 0) {
            args.add(data.readString());
        }
        reply.writeNoException();
        reply.writeString(oaid);
        return true;
    }
}
