// Stand-in for the device-identifier (OAID) service's answer callback; see MdidSdkHelper.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
