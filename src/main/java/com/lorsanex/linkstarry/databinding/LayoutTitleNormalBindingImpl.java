/*
 * Implements the title bar binding. It maps the tree into five slots, and it keeps dirty bits:
 * setTitle ORs in 0x1 and invalidateAll writes 0x2. When either bit is set, executeBindings reads
 * the title text, the right-hand text resource and the action from the Title. It then pushes the
 * action to the back image's click handling and the two values to the text views.
 */
package com.lorsanex.linkstarry.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsanex.linkstarry.BrIds;
import com.lorsanex.linkstarry.R;

import app.binding.ImageClickBindingKt;

public class LayoutTitleNormalBindingImpl extends LayoutTitleNormalBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the right image is found by id and goes in slot 4. Slots 1 to 3 are views with
        // binding expressions, which are found by their binding tags.
        sViewsWithIds.put(R.id.iv_title_right, 4);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public LayoutTitleNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LayoutTitleNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the binding tags of the views found by tag, leaving their tags free.
        this.ivBack.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.tvRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writes 0x2, the rebind-everything bit, replacing any pending bits.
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
        if (BrIds.TITLE == variableId) {
            setTitle((com.lorsanex.linkstarry.model.ui.Title) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable com.lorsanex.linkstarry.model.ui.Title Title) {
        // Stores the title, marks bit 0x1, notifies TITLE observers and schedules a rebind.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BrIds.TITLE);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change is handled.
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the same lock that the setters use.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorsanex.linkstarry.model.ui.Title title = mTitle;
        // When the title is null these defaults are passed on: null text, 0 and no click action.
        java.lang.String titleTitle = null;
        int titleRightText = 0;
        kotlin.jvm.functions.Function0<kotlin.Unit> titleAction = null;

        // setTitle leaves 0x1 and invalidateAll leaves 0x2, and both match the 0x3 mask. Flags of
        // 0 skip reading and setting the views.
        if ((dirtyFlags & 0x3L) != 0) {
            if (title != null) {
                // read title.title
                titleTitle = title.getTitle();
                // read title.rightText
                titleRightText = title.getRightText();
                // read title.action
                titleAction = title.getAction();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Hands the action, which may be null, to the click adapter for the back image.
            ImageClickBindingKt.bindCustomOnClick(this.ivBack, titleAction);
            // The adapter skips the update when the new text equals the current text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleTitle);
            // rightText is an int, so the resource-id overload of setText resolves it.
            this.tvRight.setText(titleRightText);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
