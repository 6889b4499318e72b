/*
 * Gets the OAID from the service in the com.huawei.hwid package through transaction code 1. No
 * class is named, so the service is bound by action and package alone.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;

public class HuaweiOaidImpl implements OaidImpl {

    private final Context context;

    public HuaweiOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        return VendorService.transact(context, VendorService.intent("com.uodis.opendevice.OPENIDS_SERVICE", "com.huawei.hwid", null),
                "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
    }
}
