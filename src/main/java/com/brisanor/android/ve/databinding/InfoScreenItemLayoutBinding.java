/*
 * Binds info_screen_item_layout to an InfoScreenItem and an InfoScreenItemViewModel. Setting
 * either variable registers it for change notifications and sets its dirty bit. executeBindings
 * then reads the bits. Bit 0x1 (item) shows or hides the action button and the footer from the
 * item's isActionButton and isFooter flags. Bit 0x2 (view model) wires the button's click to
 * onFeedbackClick. Bit 0x4, set by invalidateAll, reruns both of those and also applies the
 * button's fixed style, title and icon.
 */
package com.brisanor.android.ve.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class InfoScreenItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views without binding expressions are found by id and placed at indexes 3 to 5 of the
        // bindings array; indexes 0 to 2 hold the tagged views.
        sViewsWithIds.put(com.brisanor.android.ve.R.id.imageViewHolder, 3);
        sViewsWithIds.put(com.brisanor.android.ve.R.id.imageView, 4);
        sViewsWithIds.put(com.brisanor.android.ve.R.id.footerIcon, 5);
    }
    // views
    public final com.brisanor.android.cmn.ui.BaseActionButton actionButton;
    public final android.widget.ImageView footerIcon;
    public final android.widget.RelativeLayout footerView;
    public final android.widget.ImageView imageView;
    public final android.widget.RelativeLayout imageViewHolder;
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private com.brisanor.android.ve.models.InfoScreenItem mItem;
    private com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel mItemViewModel;
    private long mDirtyFlags = -1L;
    /**
     * This click listener is created on the first bind that has a view model and is reused by
     * later rebinds.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;


    public InfoScreenItemLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots: 0 for the item and 1 for the view model,
        // matching onFieldChange.
        super(bindingComponent, root, 2);
        // The 6 is the bindings array size: three tagged views plus three id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.actionButton = (com.brisanor.android.cmn.ui.BaseActionButton) bindings[1];
        this.actionButton.setTag(null);
        this.footerIcon = (android.widget.ImageView) bindings[5];
        this.footerView = (android.widget.RelativeLayout) bindings[2];
        this.footerView.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[4];
        this.imageViewHolder = (android.widget.RelativeLayout) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit; executeBindings tests against 0x5 and 0x6, so this bit
            // reruns every section. The constructor sets it, which covers the first bind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // Ids 4 and 5 go to the typed setters; any other id reports false.
            case 4 :
                setItem((com.brisanor.android.ve.models.InfoScreenItem) variable);
                break;
            case 5 :
                setItemViewModel((com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(com.brisanor.android.ve.models.InfoScreenItem Item) {
        // Replaces the observer registration in slot 0 with the new item before storing it, then
        // marks bit 0x1, notifies property 4 and schedules a rebind.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.brisanor.android.ve.models.InfoScreenItem getItem() {
        return mItem;
    }
    public void setItemViewModel(com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel ItemViewModel) {
        // Same order as setItem, but using slot 1, bit 0x2 and property 5.
        updateRegistration(1, ItemViewModel);
        this.mItemViewModel = ItemViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel getItemViewModel() {
        return mItemViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the item and slot 1 the view model, as registered by the setters; a true
        // result from the handlers requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.brisanor.android.ve.models.InfoScreenItem) object, fieldId);
            case 1 :
                return onChangeItemViewMode((com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.brisanor.android.ve.models.InfoScreenItem Item, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the item dirty; a change to any other field id is ignored.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemViewMode(com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel ItemViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            // A snapshot is taken and the flags are cleared under the lock, so a change arriving
            // during the bind sets bits for the next pass.
            mDirtyFlags = 0;
        }
        int footerViewVISIBLEV = 0;
        com.brisanor.android.ve.models.InfoScreenItem item = mItem;
        int actionButtonVISIBLEV = 0;
        android.view.View.OnClickListener androidViewViewOnCli = null;
        boolean itemIsActionButton = false;
        boolean itemIsFooter = false;
        com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel itemViewModel = mItemViewModel;
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null item both flags stay false, so the button and the footer both become
            // GONE.
            if (item != null) {
                // read item.isActionButton
                itemIsActionButton = item.isActionButton;
                // read item.isFooter
                itemIsFooter = item.isFooter;
            }
            // Bits 0x40/0x20 and 0x10/0x08 record which visibility branch was taken, in the local
            // copy of the flags only.
            if ((dirtyFlags & 0x5L) != 0) {
                if (itemIsActionButton) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (itemIsFooter) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            if (itemIsActionButton) {
                    actionButtonVISIBLEV = android.view.View.VISIBLE;
            }
            else {
                    actionButtonVISIBLEV = android.view.View.GONE;
            }
            if (itemIsFooter) {
                    footerViewVISIBLEV = android.view.View.VISIBLE;
            }
            else {
                    footerViewVISIBLEV = android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null view model leaves the listener null, so the button's click handler is cleared
            // further down.
            if (itemViewModel != null) {
                // read itemViewModel::onFeedbackClick
                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new OnClickListenerImpl();
                }
                androidViewViewOnCli = mAndroidViewViewOnCl.setValue(itemViewModel);
            }
        }
        // The static style, title and icon are applied only on a full refresh, meaning the first
        // bind or a call to invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            com.brisanor.android.ve.utils.BindingAdaptersUtil.setStyle(this.actionButton, com.brisanor.android.cmn.ui.BaseActionButton.Style.ACCENT);
            this.actionButton.setText(com.brisanor.android.ve.R.string.InfoScreen_FeedbackFormButton_Title);
            com.brisanor.android.ve.utils.BindingAdaptersUtil.setIcon(this.actionButton, com.brisanor.android.ve.R.drawable.ic_feedback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.actionButton.setVisibility(actionButtonVISIBLEV);
            this.footerView.setVisibility(footerViewVISIBLEV);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.actionButton.setOnClickListener(androidViewViewOnCli);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel value;
        /**
         * Returns null for a null view model so the button gets no listener; otherwise it points
         * the shared instance at the new view model.
         */
        public OnClickListenerImpl setValue(com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the click and its view to whichever view model the most recent bind set.
            this.value.onFeedbackClick(arg0);
        }
    }
    public static InfoScreenItemLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InfoScreenItemLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (InfoScreenItemLayoutBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.brisanor.android.ve.R.layout.info_screen_item_layout, root, attachToRoot, bindingComponent);
    }
    public static InfoScreenItemLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InfoScreenItemLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.brisanor.android.ve.R.layout.info_screen_item_layout, null, false), bindingComponent);
    }
    public static InfoScreenItemLayoutBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InfoScreenItemLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view's tag must be this layout's marker; any other tag throws a RuntimeException
        // that shows it.
        if (!"layout/info_screen_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InfoScreenItemLayoutBinding(bindingComponent, view);
    }
}
