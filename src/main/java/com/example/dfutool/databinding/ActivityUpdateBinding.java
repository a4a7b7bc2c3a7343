/*
 * Declares the binding of activity_update. The six views passed to the constructor become public
 * final fields. isFailure is kept for the layout, read through getIsFailure and set only through
 * the subclass's setIsFailure.
 */
package com.example.dfutool.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.example.dfutool.ui.MyArcView;

/**
 * Base binding for activity_update. It exposes the id'd views and holds the isFailure variable,
 * whose setter lives in the subclass.
 */
public abstract class ActivityUpdateBinding extends ViewDataBinding {
  @NonNull
  public final MyArcView arcView;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout updating;

  /**
   * Boxed, so it is null until set, and callers of getIsFailure must allow for null.
   */
  @Bindable
  protected Boolean mIsFailure;

  protected ActivityUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyArcView arcView, Button btnFinish, ImageView ivCircle, TextView progress, TextView status,
      LinearLayout updating) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcView = arcView;
    this.btnFinish = btnFinish;
    this.ivCircle = ivCircle;
    this.progress = progress;
    this.status = status;
    this.updating = updating;
  }

  public abstract void setIsFailure(@Nullable Boolean isFailure);

  @Nullable
  public Boolean getIsFailure() {
    return mIsFailure;
  }
}
