// Stand-in for the MSA OAID SDK's result callback (com.bun.supplier, not served).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
