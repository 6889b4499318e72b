/*
 * Gets the OAID from Samsung's device ID service, bound by explicit package and class with no
 * action, through transaction code 1 and no arguments. Null comes back when the service can't be
 * bound or doesn't connect in time.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;

public class SamsungOaidImpl implements OaidImpl {

    private final Context context;

    public SamsungOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        return VendorService.transact(context, VendorService.intent(null, "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"),
                "com.samsung.android.deviceidservice.IDeviceIdService", 1);
    }
}
