/*
 * Checks that a supplier set up for a HUAWEI device gets the OAID from the vendor's bound service,
 * answers "" while no such service exists, and keeps the first real answer. The helper ask turns
 * the callback-style getters into a plain value.
 */
package com.galrotor.component.deviceinfo.oaid.supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;


import com.galrotor.component.deviceinfo.api.IdCallback;

import host.IdServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class OaidSupplierTest {

    /**
     * The callback completes a future; id.get() blocks the worker thread until the callback fires,
     * while Await idles the main looper.
     */
    private static String ask(Consumer<IdCallback> call) throws Exception {
        return Await.onBackground(() -> {
            CompletableFuture<String> id = new CompletableFuture<>();
            call.accept(id::complete);
            return id.get();
        });
    }

    @Test
    public void getOaidAsksThePhonesVendorServiceAndCachesTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("HUAWEI");
        OaidSupplier supplier = new OaidSupplier();
        supplier.init(app, "1001");
        // No service is bound yet. The empty answer is evidently not kept, since the next call
        // still reaches the service.
        assertEquals("", ask(supplier::getOaid));

        IdServiceBinder service = new IdServiceBinder("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1, "huawei-oaid");
        // From here on, binding the OPENIDS_SERVICE intent for package com.huawei.hwid connects to
        // the fake, which checks that interface token on transaction code 1.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "Service"), service);
        assertEquals("huawei-oaid", ask(supplier::getOaid));
        // Changing the service's answer has no effect: the test expects the first OAID to be
        // served from the supplier's cache.
        service.oaid = "changed";
        assertEquals("huawei-oaid", ask(supplier::getOaid));
        // Joining the two answers checks that both VAID and AAID are empty.
        assertEquals("", ask(supplier::getVaid) + ask(supplier::getAaid));
    }
}
