// Stand-in for the system class of Xiaomi phones that gives the OAID; the test or example sets it.
package com.android.id.impl;

import android.content.Context;

public class IdProviderImpl {

    public static String oaid;

    public String getOAID(Context context) {
        return oaid;
    }
}
