/*
 * Declares the binding type for a list item layout that has an image and a name label, with two
 * bindable values: a lock name and a Boolean flag. The subclass implements the two setters, and
 * the getters here return the stored fields without touching any view. Every static inflate or
 * bind helper ends in ViewDataBinding.inflateInternal or bind with the item_lock_device layout.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.example.dfutool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.dfutool.R;

public abstract class ItemLockDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * Holds the value last passed to setLockName; the subclass reads it when it rebinds.
   */
  @Bindable
  protected String mLockName;

  @Bindable
  protected Boolean mIsAdable;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the subclass passes
   * 0.
   */
  protected ItemLockDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.name = name;
  }

  public abstract void setLockName(@Nullable String lockName);

  @Nullable
  public String getLockName() {
    return mLockName;
  }

  public abstract void setIsAdable(@Nullable Boolean isAdable);

  @Nullable
  public Boolean getIsAdable() {
    return mIsAdable;
  }

  @NonNull
  public static ItemLockDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters, and attachToRoot decides whether the inflated view is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLockDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLockDeviceBinding>inflateInternal(inflater, R.layout.item_lock_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLockDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLockDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a parent itself.
    return ViewDataBinding.<ItemLockDeviceBinding>inflateInternal(inflater, R.layout.item_lock_device, null, false, component);
  }

  public static ItemLockDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLockDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_lock_device layout for bind to produce this type.
    return (ItemLockDeviceBinding)bind(component, view, R.layout.item_lock_device);
  }
}
