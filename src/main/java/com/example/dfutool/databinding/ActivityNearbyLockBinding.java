/*
 * Declares what the binding of activity_nearby_lock exposes: the RecyclerView as a public final
 * field, set once by the subclass constructor, and the viewModel slot, whose setter the subclass
 * supplies.
 */
package com.example.dfutool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dfutool.vm.NearbyLockViewModel;

/**
 * Base binding for activity_nearby_lock: the lock list and the viewModel variable.
 */
public abstract class ActivityNearbyLockBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected NearbyLockViewModel mViewModel;

  protected ActivityNearbyLockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned in the constructor, so callers can use recyclerView as soon as the binding exists.
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable NearbyLockViewModel viewModel);
}
