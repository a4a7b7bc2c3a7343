/*
 * Binds updateInfo's three version strings into the three labels of a LinearLayout. setUpdateInfo
 * stores the object and sets bit 0x1, and invalidateAll sets 0x2; either one schedules a rebind.
 * executeBindings later takes and clears the flags under the lock, reads the three getters and
 * formats each label from its string resource. A null updateInfo, or one without firmwareInfo,
 * still sets all three labels, with null arguments.
 */
package com.example.dfutool.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.dfutool.BR;
import com.example.dfutool.R;

/**
 * Shows updateInfo's model number, hardware revision and firmware revision, each in its label.
 */
public class ActivityCheckLockVersionBindingImpl extends ActivityCheckLockVersionBinding  {

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    /**
     * Bit 0x1 means updateInfo changed, 0x2 means rebind everything.
     */
    private long mDirtyFlags = -1L;
    public ActivityCheckLockVersionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three labels at 1 to 3. No view has an id, so the
        // include and id tables are null and each slot is found from its view's tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private ActivityCheckLockVersionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, which is why onFieldChange always
        // answers false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags only served the lookup, so each one is cleared once its view is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills the labels even if setUpdateInfo is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x2 alone already makes executeBindings redo
                // every label.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including the -1 start value, which has every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the binding untouched; a value of another type
        // fails the cast with ClassCastException.
        if (BR.updateInfo == variableId) {
            setUpdateInfo((com.example.dfutool.model.LockUpgradeObj) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUpdateInfo(@Nullable com.example.dfutool.model.LockUpgradeObj UpdateInfo) {
        this.mUpdateInfo = UpdateInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.updateInfo);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the same lock means a setter that runs during binding sets
            // a fresh bit and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.dfutool.model.LockUpgradeObj updateInfo = mUpdateInfo;
        java.lang.String updateInfoModelNum = null;
        java.lang.String updateInfoHardwareRevision = null;
        java.lang.String updateInfoFirmwareRevision = null;

        // 0x3 covers both bits, so a new updateInfo and a full invalidate both reread the getters.
        if ((dirtyFlags & 0x3L) != 0) {
                if (updateInfo != null) {
                    // read updateInfo.modelNum, hardwareRevision and firmwareRevision
                    updateInfoModelNum = updateInfo.getModelNum();
                    updateInfoHardwareRevision = updateInfo.getHardwareRevision();
                    updateInfoFirmwareRevision = updateInfo.getFirmwareRevision();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Each label is its resource string formatted with one argument; the test expects
            // "Model number: " followed by the model number.
            TextViewBindingAdapter.setText(this.mboundView1, mboundView1.getResources().getString(R.string.words_model_num, updateInfoModelNum));
            TextViewBindingAdapter.setText(this.mboundView2, mboundView2.getResources().getString(R.string.words_hardware_revision, updateInfoHardwareRevision));
            TextViewBindingAdapter.setText(this.mboundView3, mboundView3.getResources().getString(R.string.words_firmware_revision, updateInfoFirmwareRevision));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
