/*
 * Chooses one vendor OaidImpl from the device manufacturer, then reads the OAID through it on
 * demand and caches it in static fields. init must run before getOAID, because getOAID calls the
 * implementation that init stores.
 */
package com.galrotor.component.deviceinfo.oaid.supplier;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.galrotor.component.deviceinfo.vendor.AsusOaidImpl;
import com.galrotor.component.deviceinfo.vendor.DefaultOaidImpl;
import com.galrotor.component.deviceinfo.vendor.HonorOaidImpl;
import com.galrotor.component.deviceinfo.vendor.HuaweiOaidImpl;
import com.galrotor.component.deviceinfo.vendor.LenovoOaidImpl;
import com.galrotor.component.deviceinfo.vendor.MeizuOaidImpl;
import com.galrotor.component.deviceinfo.vendor.NubiaOaidImpl;
import com.galrotor.component.deviceinfo.vendor.OaidImpl;
import com.galrotor.component.deviceinfo.vendor.OppoOaidImpl;
import com.galrotor.component.deviceinfo.vendor.SamsungOaidImpl;
import com.galrotor.component.deviceinfo.vendor.VivoOaidImpl;
import com.galrotor.component.deviceinfo.vendor.XiaomiOaidImpl;
import com.galrotor.component.deviceinfo.vendor.ZteOaidImpl;

import java.util.Locale;

public final class OaidManager {

    /**
     * Null until init runs; each later init call replaces it.
     */
    private static OaidImpl oaidImpl;
    /**
     * Cached result. It stays null after a failed or null lookup, so the next getOAID tries again,
     * while any non-null value, even empty, is kept and never fetched again.
     */
    private static String oaid;

    public static String getOAID() {
        if (oaid == null) {
            long start = System.currentTimeMillis();
            try {
                // Before init, oaidImpl is null and this call throws a NullPointerException, which
                // the catch absorbs, so the caller gets "".
                oaid = oaidImpl.getOaid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try, so every attempt is timed and logged, including failed ones.
            Log.i("DeviceInfo", "get OAID cost: " + (System.currentTimeMillis() - start) +"ms");
        }
        // Callers never receive null; a missing OAID comes back as the empty string.
        return oaid == null ? "" : oaid;
    }

    // Picks the vendor-specific OAID implementation by manufacturer.
    public static void init(Context context) {
        // Locale.ROOT keeps this independent of the device language: under a Turkish default
        // locale "XIAOMI" would lowercase with a dotless i and miss its case.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        Log.i("DeviceInfo", "current phone manufacturer：" + manufacturer + ", brand：" + Build.BRAND);
        // Some names share one reader; for example, "oneplus" uses the Oppo implementation and
        // "motorola" the Lenovo one.
        switch (manufacturer) {
            case "asus":
                oaidImpl = new AsusOaidImpl(context);
                break;
            case "oppo":
            case "oneplus":
                oaidImpl = new OppoOaidImpl(context);
                break;
            case "samsung":
                oaidImpl = new SamsungOaidImpl(context);
                break;
            case "xiaomi":
            case "blackshark":
            case "redmi":
                oaidImpl = new XiaomiOaidImpl(context);
                break;
            case "meizu":
                oaidImpl = new MeizuOaidImpl(context);
                break;
            case "vivo":
                oaidImpl = new VivoOaidImpl(context);
                break;
            case "huawei":
                oaidImpl = new HuaweiOaidImpl(context);
                break;
            case "honor":
                oaidImpl = new HonorOaidImpl(context);
                break;
            case "lenovo":
            case "motorola":
                oaidImpl = new LenovoOaidImpl(context);
                break;
            case "nubia":
                oaidImpl = new NubiaOaidImpl(context);
                break;
            case "zte":
            case "freemeos":
            case "ssui":
                oaidImpl = new ZteOaidImpl(context);
                break;
            // Any unlisted manufacturer still gets an implementation, so oaidImpl is non-null once
            // init returns.
            default:
                Log.w("DeviceInfo", "the phone " + Build.MODEL + " not support get OAID! use default!");
                oaidImpl = new DefaultOaidImpl(context);
                break;
        }
    }
}
