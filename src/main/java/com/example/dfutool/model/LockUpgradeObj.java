/*
 * Gson fills it from fields of the same names. It is then handed between activities as a
 * Serializable extra and bound to the version labels, and the getters flatten the nested version
 * fields.
 */
package com.example.dfutool.model;

import java.io.Serializable;

/**
 * The cloud's upgrade check for one lock. The cloud nests the lock's current versions in
 * firmwareInfo.
 */
public class LockUpgradeObj implements Serializable {
    private int lockId;
    private int needUpgrade;
    private FirmwareInfo firmwareInfo;

    /**
     * Must be Serializable too: a non-transient field of a non-serializable type makes serializing
     * the outer object throw NotSerializableException.
     */
    private static class FirmwareInfo implements Serializable {
        private String modelNum;
        private String hardwareRevision;
        private String firmwareRevision;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getNeedUpgrade() {
        return needUpgrade;
    }

    /**
     * Null when the answer had no firmwareInfo, so the binding shows the label with a null
     * argument instead of failing.
     */
    public String getModelNum() {
        return firmwareInfo == null ? null : firmwareInfo.modelNum;
    }

    public String getHardwareRevision() {
        return firmwareInfo == null ? null : firmwareInfo.hardwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareInfo == null ? null : firmwareInfo.firmwareRevision;
    }

    @Override
    public String toString() {
        return "LockUpgradeObj{lockId=" + lockId + ", needUpgrade=" + needUpgrade + ", modelNum=" + getModelNum()
                + ", hardwareRevision=" + getHardwareRevision() + ", firmwareRevision=" + getFirmwareRevision() + "}";
    }
}
