/*
 * Receives the one ID string that a DeviceIdSupplier getter produces.
 */
package com.galrotor.component.deviceinfo.api;

public interface IdCallback {

    void onResult(String id);
}
