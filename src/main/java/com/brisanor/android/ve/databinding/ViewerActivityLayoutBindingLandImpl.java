/*
 * Binds a layout's views to a ViewerActivityViewModel: it finds the views, watches the view model
 * for property changes, and applies text, visibility, button styles and click handlers. setViewer
 * and each observed property change set a bit in mDirtyFlags under a lock and ask for a rebind.
 * executeBindings then takes and clears the bits in one step and touches only the views whose
 * inputs changed. The three nested listener classes hold the current view model and forward clicks
 * to it, and are kept and reused across rebinds.
 */
package com.brisanor.android.ve.databinding;

import android.view.View;

import com.brisanor.android.ve.R;
import com.brisanor.android.ve.utils.BindingAdaptersUtil;
import com.brisanor.android.ve.viewmodels.ViewerActivityViewModel;

public class ViewerActivityLayoutBindingLandImpl extends ViewerActivityLayoutBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the 9-entry bindings array built by mapBindings; the
     * constructor casts each slot to the view type the base class expects.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loginLogoImageView, 5);
        sViewsWithIds.put(R.id.bottomGroup, 6);
        sViewsWithIds.put(R.id.registerLibraryButtonsGroup, 7);
        sViewsWithIds.put(R.id.fragmentContainer, 8);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Register button: executeBindings gives it the register click handler, the register text and
     * the register visibility.
     */
    private final com.brisanor.android.cmn.ui.BaseActionButton mboundView2;
    // variables
    private ViewerActivityViewModel mViewer;
    // listeners
    private OnClickListenerImpl mLibraryClickListener;
    /**
     * Listeners are created on the first bind with a non-null viewer and re-pointed with setValue
     * afterwards, so each button keeps the same listener object.
     */
    private OnClickListenerImpl1 mRegisterClickListener;
    private OnClickListenerImpl2 mLoginClickListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewerActivityLayoutBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the views into a 9-slot array, then delegates to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewerActivityLayoutBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches the single observed object, the view model registered at slot 0 in
        // setViewer.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (com.brisanor.android.cmn.ui.BaseActionButton) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (com.brisanor.android.ve.ui.SignButton) bindings[1]
            );
        // Bound views have their tags cleared after lookup; setRootTag then ties the root view to
        // this binding.
        this.footerTextView.setTag(null);
        this.libraryActionButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.brisanor.android.cmn.ui.BaseActionButton) bindings[2];
        this.mboundView2.setTag(null);
        this.singInButton.setTag(null);
        setRootTag(root);
        // Called last so the first executeBindings also applies the fixed styles and texts guarded
        // by bit 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 means rebind everything. Every mask in executeBindings (0x29, 0x21,
                // 0x31, 0x23, 0x25) contains it, and on its own it triggers the fixed styles and
                // texts, so assigning it here covers every other bit.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // viewer
            case 10 :
                setViewer((ViewerActivityViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setViewer(ViewerActivityViewModel viewer) {
        // Observes the new viewer at slot 0, so its property changes arrive in onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewer);
        this.mViewer = viewer;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so a new viewer refreshes every dependent view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public ViewerActivityViewModel getViewer() {
        return mViewer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewer((ViewerActivityViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to a dirty bit: 0 (all) to 0x1, 1 footer to 0x10, 2 gallery to 0x8, 7
     * register availability to 0x4, 8 register text to 0x2. Any other id returns false and causes
     * no rebind.
     */
    private boolean onChangeViewer(ViewerActivityViewModel viewer, int fieldId) {
        switch (fieldId) {
            // all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // footer availability
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // gallery availability
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // register availability
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // register button text
            case 8: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared together under the lock, so a change that arrives during
        // binding sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewerisGalleryAvailable = false;
        int AndroidViewViewINVISIBLEViewerisFooterAvailabl = 0;
        java.lang.String viewerRegisterButtonText = null;
        int AndroidViewViewGONEViewerisRegisterAvailableVi = 0;
        com.brisanor.android.ve.viewmodels.ViewerActivityViewModel viewer = mViewer;
        boolean viewerisRegisterAvailable = false;
        int AndroidViewViewVISIBLEViewerisGalleryAvailable = 0;
        android.view.View.OnClickListener libraryClickListener = null;
        android.view.View.OnClickListener viewerLoginClick = null;
        android.view.View.OnClickListener viewerRegisterClick = null;
        boolean viewerisFooterAvailable = false;

        // 0x3f is the union of all input bits 0x1 to 0x20, so the view model is read only when
        // some input changed.
        if ((dirtyFlags & 0x3fL) != 0) {


                // Example: a footer change sets only 0x10. Mask 0x31 matches it and 0x29 does not,
                // so only the footer visibility is rewritten.
                if ((dirtyFlags & 0x29L) != 0) {
                        // With a null viewer every flag stays false, so the buttons and the footer
                        // are hidden and the listeners stay null.
                        if (viewer != null) {
                            // read viewer.isGalleryAvailable
                            viewerisGalleryAvailable = viewer.isGalleryAvailable();
                        }
                    if((dirtyFlags & 0x29L) != 0) {
                        if(viewerisGalleryAvailable) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read viewer.isGalleryAvailable ? View.VISIBLE : View.GONE
                        AndroidViewViewVISIBLEViewerisGalleryAvailable = ((viewerisGalleryAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x21L) != 0) {



                        if (viewer != null) {
                            // read viewer::onLibraryClick
                            libraryClickListener = (((mLibraryClickListener == null) ? (mLibraryClickListener = new OnClickListenerImpl()) : mLibraryClickListener).setValue(viewer));
                            // read viewer::onRegisterClick
                            viewerRegisterClick = (((mRegisterClickListener == null) ? (mRegisterClickListener = new OnClickListenerImpl1()) : mRegisterClickListener).setValue(viewer));
                            // read viewer::onLoginClick
                            viewerLoginClick = (((mLoginClickListener == null) ? (mLoginClickListener = new OnClickListenerImpl2()) : mLoginClickListener).setValue(viewer));
                        }
                }
                // The footer uses INVISIBLE rather than GONE, so it keeps its space in the layout
                // when hidden.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewer != null) {
                            // read viewer.isFooterAvailable
                            viewerisFooterAvailable = viewer.isFooterAvailable();
                        }
                    if((dirtyFlags & 0x31L) != 0) {
                        if(viewerisFooterAvailable) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read viewer.isFooterAvailable ? View.VISIBLE : View.INVISIBLE
                        AndroidViewViewINVISIBLEViewerisFooterAvailabl = ((viewerisFooterAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x23L) != 0) {

                        if (viewer != null) {
                            // read viewer.registerButtonText
                            viewerRegisterButtonText = viewer.getRegisterButtonText();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (viewer != null) {
                            // read viewer.isRegisterAvailable
                            viewerisRegisterAvailable = viewer.isRegisterAvailable();
                        }
                    if((dirtyFlags & 0x25L) != 0) {
                        if(viewerisRegisterAvailable) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read viewer.isRegisterAvailable ? View.VISIBLE : View.GONE
                        AndroidViewViewGONEViewerisRegisterAvailableVi = ((viewerisRegisterAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.footerTextView.setVisibility(AndroidViewViewINVISIBLEViewerisFooterAvailabl);
        }
        // Styles and titles are constant, so they are applied only on a full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            BindingAdaptersUtil.setStyle(this.libraryActionButton, (com.brisanor.android.cmn.ui.BaseActionButton.Style.BLACK));
            this.libraryActionButton.setText(R.string.UserLoginView_GalleryButton_Title);
            BindingAdaptersUtil.setStyle(this.mboundView2, (com.brisanor.android.cmn.ui.BaseActionButton.Style.BLACK));
            BindingAdaptersUtil.setStyle(this.singInButton, (com.brisanor.android.cmn.ui.BaseActionButton.Style.ACCENT));
            this.singInButton.setText(R.string.UserLoginView_LoginButton_Title);
        }
        // A null viewer passes null listeners here, which removes the click handlers from all
        // three buttons.
        if ((dirtyFlags & 0x21L) != 0) {

            this.libraryActionButton.setOnClickListener(libraryClickListener);
            this.mboundView2.setOnClickListener(viewerRegisterClick);
            this.singInButton.setOnClickListener(viewerLoginClick);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.libraryActionButton.setVisibility(AndroidViewViewVISIBLEViewerisGalleryAvailable);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // The text is null when there is no viewer.
            this.mboundView2.setText(viewerRegisterButtonText);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.mboundView2.setVisibility(AndroidViewViewGONEViewerisRegisterAvailableVi);
        }
    }
    /**
     * setValue returns null for a null view model, so the caller gets no listener rather than one
     * that would call into null; onClick passes the clicked view to onRegisterClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ViewerActivityViewModel value;
        public OnClickListenerImpl1 setValue(ViewerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRegisterClick(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to onLibraryClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewerActivityViewModel value;
        public OnClickListenerImpl setValue(ViewerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLibraryClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onLoginClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ViewerActivityViewModel value;
        public OnClickListenerImpl2 setValue(ViewerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLoginClick(arg0); 
        }
    }
}
