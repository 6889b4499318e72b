/*
 * Reads the OAID from Vivo's ID provider at a fixed URI with no selection arguments, as the value
 * column of its first row.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;
import android.net.Uri;

public class VivoOaidImpl implements OaidImpl {

    private final Context context;

    public VivoOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        return VendorService.query(context, Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null);
    }
}
