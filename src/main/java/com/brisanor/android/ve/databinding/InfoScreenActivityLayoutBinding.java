/*
 * Binds the info_screen_activity_layout view tree and exposes its one FrameLayout, the fragment
 * container, as a field. The inflate and bind factories check the root's layout tag and then call
 * the constructor, which maps the views and schedules a first rebind. setVariable accepts the
 * view-model variable id without storing it. executeBindings only clears the dirty flags, so no
 * view here is driven by data.
 */
package com.brisanor.android.ve.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class InfoScreenActivityLayoutBinding extends ViewDataBinding {
    /**
     * With no includes and no id-only views, mapBindings finds just the tagged container, at index
     * 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.FrameLayout fragmentContainer;
    // variables
    private long mDirtyFlags = -1L;


    public InfoScreenActivityLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; onFieldChange handles local slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.fragmentContainer = (android.widget.FrameLayout) bindings[0];
        // mapBindings found the container through its tag, and the tag is cleared once the view is
        // mapped.
        this.fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh; requestRebind then schedules executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means changes have arrived since executeBindings last cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 9 is reported as set although nothing is stored; every other id returns false.
            case 9 :
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(com.brisanor.android.ve.viewmodels.InfoScreenActivityViewModel ViewModel) {
    }
    public com.brisanor.android.ve.viewmodels.InfoScreenActivityViewModel getViewModel() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.brisanor.android.ve.viewmodels.InfoScreenActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.brisanor.android.ve.viewmodels.InfoScreenActivityViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only field id 0 sets bit 0x1, and returning true asks for a rebind.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so changes made during binding set
            // new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static InfoScreenActivityLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InfoScreenActivityLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (InfoScreenActivityLayoutBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.brisanor.android.ve.R.layout.info_screen_activity_layout, root, attachToRoot, bindingComponent);
    }
    public static InfoScreenActivityLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InfoScreenActivityLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through the same tag check as bind.
        return bind(inflater.inflate(com.brisanor.android.ve.R.layout.info_screen_activity_layout, null, false), bindingComponent);
    }
    public static InfoScreenActivityLayoutBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InfoScreenActivityLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view is rejected with a
        // RuntimeException that shows the tag it found.
        if (!"layout/info_screen_activity_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InfoScreenActivityLayoutBinding(bindingComponent, view);
    }
}
