/*
 * Callers call init with a context and an app id first; each ID then comes back through the
 * IdCallback passed to its getter.
 */
package com.galrotor.component.deviceinfo.api;

import android.content.Context;

public interface DeviceIdSupplier {

    void init(Context context, String appId);

    void getVaid(IdCallback callback);

    void getAaid(IdCallback callback);

    void getOaid(IdCallback callback);
}
