package com.galrotor.component.deviceinfo.vendor;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

// Honor phones keep the OAID in their settings; a limited one is not given out.
public class HonorOaidImpl implements OaidImpl {

    private final Context context;

    public HonorOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        ContentResolver resolver = context.getContentResolver();
        if ("true".equals(Settings.Secure.getString(resolver, "oaid_limit_state"))) {
            return null;
        }
        return Settings.Global.getString(resolver, "oaid");
    }
}
