/*
 * Holds the views of the multi_button_dialog layout: a FrameLayout root plus eight children
 * exposed as final fields. inflate always inflates the layout without attaching it, adds the view
 * to the parent itself only when asked, and then hands the view to bind. bind looks up each child
 * by id in a fixed order. The first lookup that returns null leaves the labelled block, and bind
 * then throws a NullPointerException naming that id's resource.
 */
package com.example.dfutool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.dfutool.R;

public final class MultiButtonDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final EditText etInputOne;

  @NonNull
  public final ImageView ivClearInput;

  @NonNull
  public final LinearLayout llInputRootOne;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private MultiButtonDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull View dividerLine, @NonNull EditText etInputOne,
      @NonNull ImageView ivClearInput, @NonNull LinearLayout llInputRootOne,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.dividerLine = dividerLine;
    this.etInputOne = etInputOne;
    this.ivClearInput = ivClearInput;
    this.llInputRootOne = llInputRootOne;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned root is the inflated view rather than the
    // parent; when attachToParent is true, parent must not be null or addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.multi_button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiButtonDialogBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup
    // failed, which the error message then names.
    int id;
    // Every break jumps past the return to the throw below, so a binding is built only when all
    // eight views are found.
    missingId: {
      id = R.id.btn_left;
      Button btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.et_input_one;
      EditText etInputOne = rootView.findViewById(id);
      if (etInputOne == null) {
        break missingId;
      }

      id = R.id.iv_clear_input;
      ImageView ivClearInput = rootView.findViewById(id);
      if (ivClearInput == null) {
        break missingId;
      }

      id = R.id.ll_input_root_one;
      LinearLayout llInputRootOne = rootView.findViewById(id);
      if (llInputRootOne == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new MultiButtonDialogBinding((FrameLayout) rootView, btnLeft, btnRight, dividerLine,
          etInputOne, ivClearInput, llInputRootOne, tvContent, tvTitle);
    }
    // getResourceName gives the full package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
