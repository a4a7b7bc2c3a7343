/*
 * Implements the lock item binding by mapping three views (root RelativeLayout at slot 0, image at
 * 1, name at 2) and redrawing them from the lockName and isAdable fields. Each setter stores its
 * value, sets its own dirty bit (0x1 for isAdable, 0x2 for lockName) and requests a rebind, and
 * invalidateAll sets 0x4. executeBindings reads and clears the mask under lock. It then updates
 * the name's colour and the image background only when isAdable or an invalidate is pending, and
 * the name's text only when lockName or an invalidate is pending.
 */
package com.example.dfutool.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.example.dfutool.BR;
import com.example.dfutool.R;

public class ItemLockDeviceBindingImpl extends ItemLockDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With both null there are no included layouts and no extra lookups by id, so only the
        // three bound views fill the array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * Starts with every bit set, so the mask reads as pending until the first pass clears it.
     */
    private long mDirtyFlags = -1L;
    public ItemLockDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLockDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.image.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks used later (0x5 and 0x6), so one invalidate refreshes
                // the colour, the background and the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Either variable id is accepted; any other id returns false, and a value of the wrong
        // type throws ClassCastException on the cast.
        if (BR.isAdable == variableId) {
            setIsAdable((java.lang.Boolean) variable);
        }
        else if (BR.lockName == variableId) {
            setLockName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsAdable(@Nullable java.lang.Boolean IsAdable) {
        this.mIsAdable = IsAdable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAdable);
        super.requestRebind();
    }
    @Override
    public void setLockName(@Nullable java.lang.String LockName) {
        this.mLockName = LockName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lockName);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int nameTextColor = 0;
        java.lang.Boolean isAdable = mIsAdable;
        java.lang.String lockName = mLockName;
        Drawable imageBackground = null;

        // Mask 0x5 matches an isAdable change (0x1) or an invalidate (0x4); for example, after
        // only setLockName the flags are 0x2, 0x2 & 0x5 = 0 skips this block, and 0x2 & 0x6 = 2
        // later updates the text.
        if ((dirtyFlags & 0x5L) != 0) {
                // read isAdable
                boolean isAdableValue = ViewDataBinding.safeUnbox(isAdable);
            if((dirtyFlags & 0x5L) != 0) {
                if(isAdableValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isAdableValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // The colour is resolved through the name view's resources and the drawable
                // through the image's context.
                nameTextColor = getColorFromResource(name, isAdableValue ? R.color.textColor3 : R.color.textColor9);
                imageBackground = isAdableValue ? AppCompatResources.getDrawable(image.getContext(), R.drawable.circle_bg_main_color) : AppCompatResources.getDrawable(image.getContext(), R.drawable.circle_bg_unable);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setBackground(this.image, imageBackground);
            this.name.setTextColor(nameTextColor);
        }
        // Text is set on its own mask, so a colour-only change does not rewrite the label, and a
        // null lockName is passed straight to the adapter.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.name, lockName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
