/*
 * Calls the getOAID method of the Nubia identity content provider and returns the id only when the
 * returned bundle carries code 0.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class NubiaOaidImpl implements OaidImpl {

    private final Context context;

    public NubiaOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        ContentProviderClient client = context.getContentResolver()
                .acquireUnstableContentProviderClient(Uri.parse("content://cn.nubia.identity/identity"));
        // No provider at that URI means the phone has no such service, so there is nothing to ask.
        if (client == null) {
            return null;
        }
        try {
            Bundle result = client.call("getOAID", null, null);
            // A missing code reads as -1, so {code:0, id:"x"} yields "x", while {code:1} or a null
            // bundle yields null.
            return result != null && result.getInt("code", -1) == 0 ? result.getString("id") : null;
        } finally {
            // Runs in finally, so the client is closed on every path, whether call returns or
            // throws.
            client.close();
        }
    }
}
