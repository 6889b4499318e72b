/*
 * Reads the OAID from the Asus supplementary ID service. VendorService binds it by action and
 * explicit class, then runs transaction code 3 with only the interface token written.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;

public class AsusOaidImpl implements OaidImpl {

    private final Context context;

    public AsusOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        return VendorService.transact(context, VendorService.intent("com.asus.msa.action.ACCESS_DID", "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"),
                "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3);
    }
}
