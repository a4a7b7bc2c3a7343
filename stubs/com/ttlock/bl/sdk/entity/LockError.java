package com.ttlock.bl.sdk.entity;

/**
 * Stand-in for the TTLock SDK's lock errors: the one the stand-in scan reports.
 */
public enum LockError {
    SCAN_FAILED("the Bluetooth scan failed or Bluetooth is off");

    private final String description;

    LockError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
