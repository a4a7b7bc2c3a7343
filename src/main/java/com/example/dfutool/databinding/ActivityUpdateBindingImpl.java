/*
 * Binds the update screen's layout to one Boolean failure flag, switching four text colours, the
 * finish button's label and the circle image's background between a failure look and a normal
 * look. The constructor maps nine views from the root, then calls invalidateAll, which marks
 * everything dirty and requests a rebind. setIsFailure stores the flag, sets its dirty bit and
 * requests a rebind. executeBindings reads and clears the dirty bits and redraws every bound view
 * when either bit is set. The dirty mask is the state these methods share, and each read or write
 * of it happens inside synchronized(this).
 */
package com.example.dfutool.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.example.dfutool.BR;
import com.example.dfutool.R;

public class ActivityUpdateBindingImpl extends ActivityUpdateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the two views that are found by id, rather than by a bound expression, their fixed
        // slots 7 and 8 in the array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arc_view, 7);
        sViewsWithIds.put(R.id.updating, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;

    /**
     * Bit 0x1 means isFailure changed and bit 0x2 means a full invalidate; starting at -1 sets
     * every bit, so hasPendingBindings reports true until a first pass clears the mask.
     */
    private long mDirtyFlags = -1L;
    public ActivityUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 9 slots, whose indices
        // match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.example.dfutool.ui.MyArcView) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Clears the tags that the views carried in the layout, now that each view is held in a
        // field.
        this.btnFinish.setTag(null);
        this.ivCircle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.progress.setTag(null);
        this.status.setTag(null);
        setRootTag(root);
        // Without this first invalidate nothing would be drawn until isFailure was set; with it,
        // the initial pass unboxes a null flag to false and shows the normal look.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; this loses nothing because
                // 0x2 alone falls inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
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
        // isFailure is the only variable recognised; any other id returns false and stores
        // nothing, and a value that is not a Boolean throws ClassCastException on the cast.
        if (BR.isFailure == variableId) {
            setIsFailure((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsFailure(@Nullable java.lang.Boolean IsFailure) {
        this.mIsFailure = IsFailure;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // mask, so a change made during a pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isFailure);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask in one locked step means a concurrent setter either
            // lands before the copy or leaves a fresh bit behind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isFailure = mIsFailure;
        java.lang.String btnFinishText = null;
        int mboundView3TextColor = 0;
        int mboundView5TextColor = 0;
        int progressTextColor = 0;
        int statusTextColor = 0;
        Drawable ivCircleBackground = null;

        // Mask 0x3 matches an isFailure change (0x1) or an invalidate (0x2); for example, after
        // only setIsFailure the flags are 0x1, 0x1 & 0x3 = 1, and the block runs.
        if ((dirtyFlags & 0x3L) != 0) {
                // read isFailure
                boolean isFailureValue = ViewDataBinding.safeUnbox(isFailure);
            if((dirtyFlags & 0x3L) != 0) {
                if(isFailureValue) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }

                // Each colour is resolved through its own view; true picks failure_red, the retry
                // string and circle_failure, while false picks scienerblue, finish and circle.
                mboundView3TextColor = isFailureValue ? getColorFromResource(mboundView3, R.color.failure_red) : getColorFromResource(mboundView3, R.color.scienerblue);
                statusTextColor = isFailureValue ? getColorFromResource(status, R.color.failure_red) : getColorFromResource(status, R.color.scienerblue);
                btnFinishText = btnFinish.getResources().getString(isFailureValue ? R.string.words_retry : R.string.finish);
                progressTextColor = isFailureValue ? getColorFromResource(progress, R.color.failure_red) : getColorFromResource(progress, R.color.scienerblue);
                ivCircleBackground = AppCompatResources.getDrawable(ivCircle.getContext(), isFailureValue ? R.drawable.circle_failure : R.drawable.circle);
                mboundView5TextColor = isFailureValue ? getColorFromResource(mboundView5, R.color.failure_red) : getColorFromResource(mboundView5, R.color.scienerblue);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // All six views are written under the same mask, so they always change look together
            // and never show a mix of failure and normal styles.
            TextViewBindingAdapter.setText(this.btnFinish, btnFinishText);
            ViewBindingAdapter.setBackground(this.ivCircle, ivCircleBackground);
            this.mboundView3.setTextColor(mboundView3TextColor);
            this.mboundView5.setTextColor(mboundView5TextColor);
            this.progress.setTextColor(progressTextColor);
            this.status.setTextColor(statusTextColor);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
