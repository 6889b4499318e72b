/*
 * Adapts OaidManager to DeviceIdSupplier. init ignores appId and forwards the context, getOaid
 * hands the cached or freshly fetched OAID to the callback before returning, and VAID and AAID are
 * always reported as empty strings.
 */
package com.galrotor.component.deviceinfo.oaid.supplier;

import android.content.Context;

import com.galrotor.component.deviceinfo.api.DeviceIdSupplier;
import com.galrotor.component.deviceinfo.api.IdCallback;

public class OaidSupplier implements DeviceIdSupplier {

    @Override
    public void init(Context context, String appId) {
        OaidManager.init(context);
    }

    @Override
    public void getVaid(IdCallback callback) {
        callback.onResult("");
    }

    @Override
    public void getAaid(IdCallback callback) {
        callback.onResult("");
    }

    @Override
    public void getOaid(IdCallback callback) {
        callback.onResult(OaidManager.getOAID());
    }
}
