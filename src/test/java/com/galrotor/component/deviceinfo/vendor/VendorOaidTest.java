package com.galrotor.component.deviceinfo.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.Signature;
import android.provider.Settings;


import com.android.id.impl.IdProviderImpl;

import host.IdProvider;
import host.IdServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class VendorOaidTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void binderServiceGetsPackageSignatureAndScope() throws Exception {
        // Gives the app a package signature, from which OppoOaidImpl is expected to derive the
        // second string the service receives.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        IdServiceBinder service = new IdServiceBinder("com.heytap.openid.IOpenID", 1, "oppo-oaid");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"), service);
        // The OPPO getter blocks while it binds and waits, so it runs on a worker thread while the
        // main looper is idled.
        assertEquals("oppo-oaid", Await.onBackground(new OppoOaidImpl(app)::getOaid));
        // IdServiceBinder records every string read from the transaction: the package name, the
        // value derived from the signature, and the scope "OUID".
        assertEquals(Arrays.asList(app.getPackageName(), "12dada1fff4d4787ade3333147202c3b443e376f", "OUID"), service.args);
    }

    @Test
    public void contentProvidersAreQueriedOrCalled() throws Exception {
        // With no provider registered under their authorities, the vivo and Nubia readers return
        // null rather than throwing.
        assertNull(new VivoOaidImpl(app).getOaid());
        assertNull(new NubiaOaidImpl(app).getOaid());
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider").oaid = "vivo-oaid";
        Robolectric.setupContentProvider(IdProvider.class, "com.meizu.flyme.openidsdk").oaid = "meizu-oaid";
        Robolectric.setupContentProvider(IdProvider.class, "cn.nubia.identity").oaid = "nubia-oaid";
        assertEquals("vivo-oaid", new VivoOaidImpl(app).getOaid());
        assertEquals("meizu-oaid", new MeizuOaidImpl(app).getOaid());
        assertEquals("nubia-oaid", new NubiaOaidImpl(app).getOaid());
    }

    @Test
    public void xiaomiSystemClassIsCalledByReflection() throws Exception {
        IdProviderImpl.oaid = "xiaomi-oaid";
        assertEquals("xiaomi-oaid", new XiaomiOaidImpl(app).getOaid());
    }

    @Test
    public void honorSettingsGiveTheOaidUnlessLimited() {
        // Honor reads the global setting "oaid".
        Settings.Global.putString(app.getContentResolver(), "oaid", "honor-oaid");
        assertEquals("honor-oaid", new HonorOaidImpl(app).getOaid());
        // Once the secure setting oaid_limit_state is "true", the same reader returns null even
        // though the OAID is still set.
        Settings.Secure.putString(app.getContentResolver(), "oaid_limit_state", "true");
        assertNull(new HonorOaidImpl(app).getOaid());
    }
}
