/*
 * Wraps one row's binding. The binding's root becomes the row view, and getItemBinding returns the
 * binding as the base type, so callers cast it to the row's binding class.
 */
package com.hxd.rvmvvmlib;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of CommomRvAdapter, holding the row's binding.
 */
public class CommomViewHolder extends RecyclerView.ViewHolder {
    private final ViewDataBinding itemBinding;

    public CommomViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding.getRoot());
        this.itemBinding = itemBinding;
    }

    public ViewDataBinding getItemBinding() {
        return itemBinding;
    }
}
