/* Stand-in for the MSA device-id SDK (com.bun.miitmdid), which no registry serves. */
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();
}
