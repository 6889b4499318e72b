/*
 * Loads the system IdProviderImpl class by reflection and calls its getOAID(Context) on a new
 * instance made with the no-argument constructor.
 */
package com.galrotor.component.deviceinfo.vendor;

import android.content.Context;

// Xiaomi, Blackshark and Redmi phones carry the system class com.android.id.impl.IdProviderImpl.
public class XiaomiOaidImpl implements OaidImpl {

    private final Context context;

    public XiaomiOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Class<?> provider;
        try {
            provider = Class.forName("com.android.id.impl.IdProviderImpl");
        } catch (ClassNotFoundException e) {
            return null;
        }
        return (String) provider.getMethod("getOAID", Context.class).invoke(provider.newInstance(), context);
    }
}
