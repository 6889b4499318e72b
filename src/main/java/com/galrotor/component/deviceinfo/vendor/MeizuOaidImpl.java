/*
 * Queries the Meizu openidsdk content provider with "oaid" as the selection argument, and returns
 * the value column of its first row, or null.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;
import android.net.Uri;

public class MeizuOaidImpl implements OaidImpl {

    private final Context context;

    public MeizuOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        return VendorService.query(context, Uri.parse("content://com.meizu.flyme.openidsdk/"), new String[]{"oaid"});
    }
}
