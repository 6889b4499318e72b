package com.android.id.impl;

import android.content.Context;

// Stand-in for the system class of Xiaomi phones that gives the OAID; the test or example sets it.
public class IdProviderImpl {

    public static String oaid;

    public String getOAID(Context context) {
        return oaid;
    }
}
