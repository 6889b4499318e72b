/*
 * Gets the OAID from the com.zui.deviceidservice service, bound by explicit class with no action,
 * through transaction code 1 with no string arguments.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;

public class LenovoOaidImpl implements OaidImpl {

    private final Context context;

    public LenovoOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        return VendorService.transact(context, VendorService.intent(null, "com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"),
                "com.zui.deviceidservice.IDeviceidInterface", 1);
    }
}
