/*
 * Declares the binding of activity_check_lock_version: it exposes no views, holds updateInfo for
 * subclasses and leaves setUpdateInfo to the subclass, which also redraws the labels.
 */
package com.example.dfutool.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.example.dfutool.model.LockUpgradeObj;

/**
 * Base binding for activity_check_lock_version: the updateInfo variable.
 */
public abstract class ActivityCheckLockVersionBinding extends ViewDataBinding {
  @Bindable
  protected LockUpgradeObj mUpdateInfo;

  protected ActivityCheckLockVersionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUpdateInfo(@Nullable LockUpgradeObj updateInfo);
}
