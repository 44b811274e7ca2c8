// Stand-in for the MSA OAID SDK's id supplier (com.bun.supplier, not served).
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
