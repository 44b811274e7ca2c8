// Stand-in for the MSA OAID SDK's closable id supplier (com.bun.supplier, not served).
package com.bun.supplier;

public interface InnerIdSupplier extends IdSupplier {
    void shutDown();
}
