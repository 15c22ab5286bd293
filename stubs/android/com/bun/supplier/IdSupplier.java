// Stand-in for the device-identifier (OAID) service's id holder; see MdidSdkHelper.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
