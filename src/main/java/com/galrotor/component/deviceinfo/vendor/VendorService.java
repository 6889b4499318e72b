/*
 * intent builds the target. transact binds it, blocks on a latch until it connects, writes the
 * token and the string arguments, runs one transaction and reads one string back. query reads the
 * first row through the content resolver. The vendor OaidImpl classes call these static helpers.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks a vendor's ID service: a bound service transacted once, or a content provider queried for
 * its "value" column. A service that isn't there answers null.
 */
final class VendorService {

    /**
     * Holds only static helpers, so no instances are made.
     */
    private VendorService() {
    }

    static Intent intent(String action, String pkg, String cls) {
        Intent intent = new Intent(action);
        // With no class, the intent names only the package, and the action selects the service
        // within it; a null action is accepted.
        if (cls == null) {
            intent.setPackage(pkg);
        } else {
            intent.setClassName(pkg, cls);
        }
        return intent;
    }

    // Must not run on the main thread: the connection is delivered there.
    static String transact(Context context, Intent intent, String token, int code, String... args) throws Exception {
        final IBinder[] service = new IBinder[1];
        // The count is 1, so only the first connection releases the waiting thread; a later
        // reconnect counts down again to no effect.
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = binder;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // A refused bind leaves nothing bound, so it returns before reaching the try whose finally
        // unbinds.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Waits at most 3 seconds. A timeout or a null binder gives null, and the finally
            // block still recycles the parcels and unbinds.
            if (!connected.await(3, TimeUnit.SECONDS) || service[0] == null) {
                return null;
            }
            data.writeInterfaceToken(token);
            for (String arg : args) {
                data.writeString(arg);
            }
            service[0].transact(code, data, reply, 0);
            // Rethrows an exception that the remote side wrote, before the string is read.
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }

    static String query(Context context, Uri uri, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null; a provider with no "value" column throws
            // IllegalArgumentException to the caller.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("value")) : null;
        } finally {
            cursor.close();
        }
    }
}
