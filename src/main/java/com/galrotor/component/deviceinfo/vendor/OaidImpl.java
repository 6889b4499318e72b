/*
 * One vendor's way to read the OAID: null means there is none, and a failure may throw.
 */
package com.galrotor.component.deviceinfo.vendor;

public interface OaidImpl {

    String getOaid() throws Exception;
}
