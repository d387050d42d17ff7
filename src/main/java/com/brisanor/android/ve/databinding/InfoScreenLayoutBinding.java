/*
 * Connects an info screen layout to an InfoScreenFragmentViewModel. It keeps references to the
 * layout's views and records which of them are stale in the bit mask mDirtyFlags. Setting a model,
 * or a change the model reports, sets bits in that mask and requests a rebind. executeBindings
 * then reads and clears the mask, and updates only the views whose bits are set: it wires the
 * close button's click to the model and passes the model's items to the pager. The static inflate
 * and bind methods create an instance from a layout resource or from a view that is already
 * inflated.
 */
package com.brisanor.android.ve.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brisanor.android.cmn.ui.CircleBar;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.models.InfoScreenItem;
import com.brisanor.android.ve.utils.BindingAdaptersUtil;
import com.brisanor.android.ve.viewmodels.InfoScreenFragmentViewModel;

import java.util.List;

public class InfoScreenLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by
     * tag. The circle bar lands in slot 4.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout closeButton;
    public final CircleBar infoScreenCircleBar;
    public final ViewPager infoScreenViewPager;
    /**
     * Created on the first bind that has a model and reused afterwards. Only its target model is
     * swapped.
     */
    private OnClickListenerImpl mCloseClickListener;
    private InfoScreenFragmentViewModel mInfo;
    /**
     * Bit 1 means the model reference, or all of its properties, changed. Bit 2 means its property
     * 6 changed. Bit 4 means a full invalidation. Starting at -1 marks every bit dirty.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mRootLayout;
    private final ImageView mTintedImageView;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private InfoScreenFragmentViewModel value;

        /**
         * Returns null for a null model, so the close button gets no listener instead of one that
         * would call into null.
         */
        public OnClickListenerImpl setValue(InfoScreenFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onCloseClick(arg0);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.infoScreenCircleBar, 4);
    }

    public InfoScreenLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills five slots: 0 is the root, 1 the pager, 2 the close button, 3 the
        // tinted image, and 4 the circle bar found through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeButton = (RelativeLayout) bindings[2];
        // Clears the tag through which mapBindings located this view.
        this.closeButton.setTag(null);
        this.infoScreenCircleBar = (CircleBar) bindings[4];
        this.infoScreenViewPager = (ViewPager) bindings[1];
        this.infoScreenViewPager.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTintedImageView = (ImageView) bindings[3];
        this.mTintedImageView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so the views are set up even before any model is supplied.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. A mask of 4 passes both the 7 and 5 tests in
            // executeBindings, so the listener, the items and the tint are all refreshed.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 3 is the only variable this layout accepts. Any other id returns false, so the
            // caller knows it was not applied.
            case 3:
                setInfo((InfoScreenFragmentViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setInfo(InfoScreenFragmentViewModel Info) {
        // Moves the change listener from the previous model to this one under local field 0, so
        // later notifications from the model arrive in onFieldChange.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public InfoScreenFragmentViewModel getInfo() {
        return this.mInfo;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeInfo((InfoScreenFragmentViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeInfo(InfoScreenFragmentViewModel Info, int fieldId) {
        switch (fieldId) {
            // Id 0 signals that every property changed and is treated like a new model. Id 6 sets
            // only bit 2, which refreshes the pager (mask 7) but skips the close listener (mask
            // 5).
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 6:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the mask under the lock. A change that arrives while the views are
        // updated then sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener closeClickListenerAndroidDatabindingObservableViewOnClick = null;
        InfoScreenFragmentViewModel info = this.mInfo;
        List<InfoScreenItem> infoItems = null;
        if ((dirtyFlags & 7) != 0) {
            // With a null model the listener stays null, and the close button's listener is
            // cleared below.
            if ((dirtyFlags & 5) != 0 && info != null) {
                OnClickListenerImpl closeClickListener = this.mCloseClickListener;
                if (closeClickListener == null) {
                    closeClickListener = new OnClickListenerImpl();
                    this.mCloseClickListener = closeClickListener;
                }
                closeClickListenerAndroidDatabindingObservableViewOnClick = closeClickListener.setValue(info);
            }
            // With a null model, infoItems stays null and is still handed to the pager.
            if (info != null) {
                infoItems = info.getItems();
            }
        }
        if ((dirtyFlags & 5) != 0) {
            this.closeButton.setOnClickListener(closeClickListenerAndroidDatabindingObservableViewOnClick);
        }
        if ((dirtyFlags & 7) != 0) {
            BindingAdaptersUtil.setItems(this.infoScreenViewPager, infoItems);
        }
        // Flag 4 is only set by invalidateAll, so the tint is applied on a full rebind
        if ((dirtyFlags & 4) != 0) {
            BindingAdaptersUtil.setTint(this.mTintedImageView, R.color.color_button_color);
        }
    }

    public static InfoScreenLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InfoScreenLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (InfoScreenLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.info_screen_layout, root, attachToRoot, bindingComponent);
    }

    public static InfoScreenLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InfoScreenLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.info_screen_layout, null, false), bindingComponent);
    }

    public static InfoScreenLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InfoScreenLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of info_screen_layout carries this tag. Any other view is rejected with an
        // exception that names its tag.
        if ("layout/info_screen_layout_0".equals(view.getTag())) {
            return new InfoScreenLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
