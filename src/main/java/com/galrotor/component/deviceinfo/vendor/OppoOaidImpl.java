/*
 * Asks the HeyTap open ID service, passing after the token this app's package name, the SHA-1 of
 * its first signing certificate, and "OUID", in that order, through transaction code 1.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class OppoOaidImpl implements OaidImpl {

    private final Context context;

    public OppoOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        String pkg = context.getPackageName();
        Signature[] signatures = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
        StringBuilder sha1 = new StringBuilder();
        // Only the first signer is hashed. %02x prints each byte as two lowercase hex digits, so
        // byte -1 becomes "ff", and the 20-byte digest gives 40 characters.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
            sha1.append(String.format("%02x", b));
        }
        return VendorService.transact(context, VendorService.intent("action.com.heytap.openid.OPEN_ID_SERVICE",
                "com.heytap.openid", "com.heytap.openid.IdentifyService"), "com.heytap.openid.IOpenID", 1, pkg, sha1.toString(), "OUID");
    }
}
