/*
 * Keeps a RecyclerView in step with an ObservableList. Every row inflates the same layout through
 * DataBindingUtil, subclasses fill rows in onBind, and each list change goes to the matching
 * notify call. The list is held rather than copied, so sizes and items are always read from it
 * live.
 */
package com.hxd.rvmvvmlib;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows an observable list, one data bound row layout per item, and redraws whenever the list
 * changes.
 */
public abstract class CommomRvAdapter<T> extends RecyclerView.Adapter<CommomViewHolder> {
    private final ObservableList<T> items;
    private final int layoutId;

    public CommomRvAdapter(ObservableList<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
        // Registered once in the constructor and never removed here, so the list holds this
        // adapter for as long as the list exists.
        items.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<T>>() {
            @Override
            public void onChanged(ObservableList<T> sender) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
                // notifyItemMoved moves a single item, so a moved range is reported as a full
                // change instead.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /**
     * Subclasses set the row's variables on holder.getItemBinding(), cast to the row layout's
     * binding class.
     */
    public abstract void onBind(CommomViewHolder holder, T item, int position);

    @Override
    public CommomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself; viewType is ignored,
        // so all rows share layoutId.
        return new CommomViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommomViewHolder holder, int position) {
        // The position indexes the live list, so onBind gets the item now in that slot.
        onBind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
