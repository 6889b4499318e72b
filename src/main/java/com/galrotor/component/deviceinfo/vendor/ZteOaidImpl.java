/*
 * Binds the MSA ID service by action and explicit class, with this app's package name added to the
 * intent as an extra. It then runs transaction code 3 with only the token written and returns the
 * string reply.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;
import android.content.Intent;

// The MSA service of zte, freemeos and ssui phones.
public class ZteOaidImpl implements OaidImpl {

    private final Context context;

    public ZteOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Intent intent = VendorService.intent("com.bun.msa.action.bindto.service", "com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        return VendorService.transact(context, intent, "com.bun.lib.MsaIdInterface", 3);
    }
}
