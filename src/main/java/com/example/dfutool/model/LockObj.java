/*
 * Gson fills lockId and lockName from fields of those names. Only lockName has a setter, so the id
 * stays as the cloud gave it.
 */
package com.example.dfutool.model;

/**
 * The cloud's answer to a lock id lookup by MAC; the name is the scanned one.
 */
public class LockObj {
    private int lockId;
    private String lockName;

    public int getLockId() {
        return lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }
}
