package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;

// An unsupported phone has no ID service to ask.
public class DefaultOaidImpl implements OaidImpl {

    public DefaultOaidImpl(Context context) {
    }

    @Override
    public String getOaid() {
        return null;
    }
}
