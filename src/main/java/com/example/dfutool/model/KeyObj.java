/*
 * Holds a lock key that Gson reads from the cloud's key answer. It is passed to UpdateActivity as
 * a Serializable Intent extra, and only Gson sets its fields.
 */
package com.example.dfutool.model;

import java.io.Serializable;

/**
 * A lock's key from the cloud: what the firmware update needs to reach the lock.
 */
public class KeyObj implements Serializable {
    private int lockId;
    private String lockData;
    private String lockMac;

    public int getLockId() {
        return lockId;
    }

    public String getLockData() {
        return lockData;
    }

    public String getLockMac() {
        return lockMac;
    }
}
