/*
 * Implements the information chat binding. It maps the inflated tree into an eight-slot array,
 * wires the included title bar in as a nested binding and tracks pending work with dirty bits.
 * setTitle sets bit 0x1 and invalidateAll writes 0x4. executeBindings forwards the title to the
 * nested title binding when either bit is set, and then runs that nested binding. setViewModel
 * only stores its field: it marks nothing dirty and requests no rebind.
 */
package com.lorsanex.linkstarry.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsanex.linkstarry.BrIds;
import com.lorsanex.linkstarry.R;

public class FragmentInformationChatBindingImpl extends FragmentInformationChatBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: slot 0 is the root FrameLayout, slot 1 the included title bar, and slots 2
        // to 7 the views looked up by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The include sits inside the view at slot 0, and its binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_normal"},
            new int[] {1},
            new int[] {R.layout.layout_title_normal});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smartRefreshLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.iv_proposer, 4);
        sViewsWithIds.put(R.id.ll_likes, 5);
        sViewsWithIds.put(R.id.iv_function, 6);
        sViewsWithIds.put(R.id.reportBtn, 7);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @Nullable
    public final com.lorsanex.linkstarry.databinding.LayoutTitleNormalBinding mboundView1;

    public FragmentInformationChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root tree once and fills the eight-slot array that the other
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public FragmentInformationChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            );
        // Registering the nested binding as contained routes its rebind requests through this
        // binding.
        this.mboundView1 = (com.lorsanex.linkstarry.databinding.LayoutTitleNormalBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that mapBindings used to find this view, which leaves the view's
        // tag free for other use.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can find it from the view
        // later.
        setRootTag(root);
        // This replaces the all-ones starting value of mDirtyFlags with 0x4, so the first pass
        // binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 already covers a pending 0x1:
                // executeBindings tests the 0x5 mask either way.
                mDirtyFlags = 0x4L;
        }
        // The nested title binding is invalidated too, so its own views rebind fully.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending for this one.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // TITLE sets title and VIEW_MODEL sets viewModel. Any other id leaves everything unchanged and
        // returns false.
        if (BrIds.TITLE == variableId) {
            setTitle((com.lorsanex.linkstarry.model.ui.Title) variable);
        }
        else if (BrIds.VIEW_MODEL == variableId) {
            setViewModel((com.lorsanex.linkstarry.ui.chat.InformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable com.lorsanex.linkstarry.model.ui.Title Title) {
        // Stores the value, marks bit 0x1 under the lock, notifies observers of TITLE and then
        // schedules a rebind.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BrIds.TITLE);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.lorsanex.linkstarry.ui.chat.InformationViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a change made during binding
            // sets fresh bits and gets a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorsanex.linkstarry.model.ui.Title title = mTitle;
        // After setTitle the flags are 0x1, and 0x1 & 0x5 is nonzero, so the title is forwarded.
        // After invalidateAll the flags are 0x4, which also matches. With 0, nothing is forwarded.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setTitle(title);
        }
        // Runs whatever the nested binding has pending, whether or not this binding's mask
        // matched.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so the included title bar observes the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }
}
