/*
 * Binds the viewer activity layout to a ViewerActivityViewModel. It resolves the layout's views
 * into the base class fields plus a root and a register button. Setting the model, or a model
 * property change, sets bits in mDirtyFlags and requests a rebind. executeBindings reads the model
 * only for the bits that are set and updates only the matching views. The work covers the
 * visibility of the library, footer and register views, the register button's text, and three
 * click listeners that forward to the model. On a full invalidation it also applies fixed button
 * styles and texts.
 */
package com.brisanor.android.ve.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisanor.android.cmn.ui.BaseActionButton;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.ui.SignButton;
import com.brisanor.android.ve.utils.BindingAdaptersUtil;
import com.brisanor.android.ve.viewmodels.ViewerActivityViewModel;

public class ViewerActivityLayoutBindingImpl extends ViewerActivityLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four views without bound expressions are found by id into slots 5 to 8. The bound views sit
     * in slots 1 to 4 and the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    private OnClickListenerImpl mLibraryClickListener;
    /**
     * Bit 1 means the model reference changed or all of its properties did. Bits 2, 4, 8 and 16
     * mean properties 8, 7, 2 and 1 changed. Bit 32 means a full invalidation.
     */
    private long mDirtyFlags = -1;
    private OnClickListenerImpl2 mLoginClickListener;
    private OnClickListenerImpl1 mRegisterClickListener;
    private ViewerActivityViewModel mViewer;
    private final LinearLayout mRootLayout;
    private final BaseActionButton mRegisterButton;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ViewerActivityViewModel value;

        /**
         * Returns null for a null model, so the button ends up with no listener. All three
         * listener classes behave this way.
         */
        public OnClickListenerImpl setValue(ViewerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onLibraryClick(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ViewerActivityViewModel value;

        public OnClickListenerImpl1 setValue(ViewerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onRegisterClick(arg0);
        }
    }

    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private ViewerActivityViewModel value;

        public OnClickListenerImpl2 setValue(ViewerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onLoginClick(arg0);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                setViewer((ViewerActivityViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewer(ViewerActivityViewModel Viewer) {
        // Registers the change listener on this model under local field 0, so its notifications
        // reach onFieldChange.
        updateRegistration(0, Viewer);
        this.mViewer = Viewer;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginLogoImageView, 5);
        sViewsWithIds.put(R.id.bottomGroup, 6);
        sViewsWithIds.put(R.id.registerLibraryButtonsGroup, 7);
        sViewsWithIds.put(R.id.fragmentContainer, 8);
    }

    public ViewerActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Resolves the nine-slot bindings array once and passes it to the private constructor,
        // because the super call needs the views before any other statement can run.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ViewerActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 6 bottomGroup, 4 footer, 8 fragmentContainer, 3 library button, 5 logo, 7
        // button group and 1 sign-in button. The register button and the root are kept locally.
        super(bindingComponent, root, 1, (LinearLayout) bindings[6], (TextView) bindings[4], (FrameLayout) bindings[8], (BaseActionButton) bindings[3], (ImageView) bindings[5], (LinearLayout) bindings[7], (SignButton) bindings[1]);
        this.footerTextView.setTag(null);
        this.libraryActionButton.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mRegisterButton = (BaseActionButton) bindings[2];
        this.mRegisterButton.setTag(null);
        this.singInButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 on its own passes every mask tested in executeBindings, from 33 to 63, so a
            // full rebind refreshes every view.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the mask under the lock, so changes that arrive during this pass
            // trigger a later one instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int footerTextViewF0 = 0;
        int libraryActionButtonF0 = 0;
        int viewerIsFooterAvailableF2 = 0;
        int viewerIsRegisterAvailableF4;
        OnClickListenerImpl libraryActionButtonAndroidViewViewOnClickViewer = null;
        OnClickListenerImpl2 singInButtonAndroidViewViewOnClickViewer = null;
        String viewerRegisterButtonText = null;
        boolean viewerIsGalleryAvailable = false;
        OnClickListenerImpl1 mRegisterButtonAndroidViewViewOnClickViewer = null;
        boolean viewerIsFooterAvailable = false;
        ViewerActivityViewModel viewer = this.mViewer;
        // With a null model every flag stays false and the text stays null. The library and
        // register buttons become GONE, the footer INVISIBLE, and all listeners are cleared.
        boolean viewerIsRegisterAvailable = false;
        if ((63 & dirtyFlags) != 0) {
            if ((41 & dirtyFlags) != 0) {
                if (viewer != null) {
                    viewerIsGalleryAvailable = viewer.isGalleryAvailable();
                }
                if ((41 & dirtyFlags) != 0) {
                    if (viewerIsGalleryAvailable) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                // Visibility 0 is View.VISIBLE and 8 is View.GONE.
                if (viewerIsGalleryAvailable) {
                    footerTextViewF0 = 0;
                } else {
                    footerTextViewF0 = 8;
                }
                // The gallery result is copied out here because footerTextViewF0 is overwritten
                // below with the footer's own visibility.
                libraryActionButtonF0 = footerTextViewF0;
            }
            // Listeners are rebuilt only when the model reference changes or on a full rebind
            // (mask 33). A property change alone keeps the current ones.
            if (!((33 & dirtyFlags) == 0 || viewer == null)) {
                OnClickListenerImpl libraryActionButtonAndroidViewViewOnClickViewer2 = this.mLibraryClickListener;
                if (libraryActionButtonAndroidViewViewOnClickViewer2 == null) {
                    libraryActionButtonAndroidViewViewOnClickViewer2 = new OnClickListenerImpl();
                    this.mLibraryClickListener = libraryActionButtonAndroidViewViewOnClickViewer2;
                }
                libraryActionButtonAndroidViewViewOnClickViewer = libraryActionButtonAndroidViewViewOnClickViewer2.setValue(viewer);
                OnClickListenerImpl1 mRegisterButtonAndroidViewViewOnClickViewer2 = this.mRegisterClickListener;
                if (mRegisterButtonAndroidViewViewOnClickViewer2 == null) {
                    mRegisterButtonAndroidViewViewOnClickViewer2 = new OnClickListenerImpl1();
                    this.mRegisterClickListener = mRegisterButtonAndroidViewViewOnClickViewer2;
                }
                mRegisterButtonAndroidViewViewOnClickViewer = mRegisterButtonAndroidViewViewOnClickViewer2.setValue(viewer);
                OnClickListenerImpl2 singInButtonAndroidViewViewOnClickViewer2 = this.mLoginClickListener;
                if (singInButtonAndroidViewViewOnClickViewer2 == null) {
                    singInButtonAndroidViewViewOnClickViewer2 = new OnClickListenerImpl2();
                    this.mLoginClickListener = singInButtonAndroidViewViewOnClickViewer2;
                }
                singInButtonAndroidViewViewOnClickViewer = singInButtonAndroidViewViewOnClickViewer2.setValue(viewer);
            }
            if ((49 & dirtyFlags) != 0) {
                if (viewer != null) {
                    viewerIsFooterAvailable = viewer.isFooterAvailable();
                }
                if ((49 & dirtyFlags) != 0) {
                    if (viewerIsFooterAvailable) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if (viewerIsFooterAvailable) {
                    viewerIsFooterAvailableF2 = 0;
                } else {
                    // A hidden footer uses 4 (View.INVISIBLE), so it keeps its space in the
                    // layout, unlike the buttons, which use GONE.
                    viewerIsFooterAvailableF2 = 4;
                }
                footerTextViewF0 = viewerIsFooterAvailableF2;
            }
            if (!((35 & dirtyFlags) == 0 || viewer == null)) {
                viewerRegisterButtonText = viewer.getRegisterButtonText();
            }
            if ((37 & dirtyFlags) != 0) {
                if (viewer != null) {
                    viewerIsRegisterAvailable = viewer.isRegisterAvailable();
                }
                if ((37 & dirtyFlags) != 0) {
                    if (viewerIsRegisterAvailable) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if (viewerIsRegisterAvailable) {
                    viewerIsRegisterAvailableF4 = 0;
                } else {
                    viewerIsRegisterAvailableF4 = 8;
                }
                // viewerIsFooterAvailableF2 now carries the register button's visibility. Example:
                // on a full rebind with gallery false, footer true and register false, the library
                // button gets 8, the footer 0 and the register button 8.
                viewerIsFooterAvailableF2 = viewerIsRegisterAvailableF4;
            }
        }
        if ((49 & dirtyFlags) != 0) {
            // Mask 49 guarantees that footerTextViewF0 was overwritten with the footer value
            // above.
            this.footerTextView.setVisibility(footerTextViewF0);
        }
        // Flag 32 is only set by invalidateAll, so static styles and texts are applied on a full rebind
        if ((32 & dirtyFlags) != 0) {
            // Bit 32 is set only by invalidateAll, so these fixed styles and texts are applied
            // only on a full rebind.
            BindingAdaptersUtil.setStyle(this.libraryActionButton, BaseActionButton.Style.BLACK);
            this.libraryActionButton.setText(R.string.UserLoginView_GalleryButton_Title);
            BindingAdaptersUtil.setStyle(this.mRegisterButton, BaseActionButton.Style.BLACK);
            BindingAdaptersUtil.setStyle(this.singInButton, BaseActionButton.Style.ACCENT);
            this.singInButton.setText(R.string.UserLoginView_LoginButton_Title);
        }
        if ((33 & dirtyFlags) != 0) {
            this.libraryActionButton.setOnClickListener(libraryActionButtonAndroidViewViewOnClickViewer);
            this.mRegisterButton.setOnClickListener(mRegisterButtonAndroidViewViewOnClickViewer);
            this.singInButton.setOnClickListener(singInButtonAndroidViewViewOnClickViewer);
        }
        if ((41 & dirtyFlags) != 0) {
            this.libraryActionButton.setVisibility(libraryActionButtonF0);
        }
        if ((35 & dirtyFlags) != 0) {
            // Mask 35 means property 8 changed, the model changed, or this is a full rebind. A
            // null model sets the text to null.
            this.mRegisterButton.setText(viewerRegisterButtonText);
        }
        if ((37 & dirtyFlags) != 0) {
            this.mRegisterButton.setVisibility(viewerIsFooterAvailableF2);
        }
    }

    private boolean onChangeViewer(ViewerActivityViewModel Viewer, int fieldId) {
        // Property 1 maps to the footer bit, 2 to gallery, 7 to register visibility and 8 to
        // register text. Id 0 means every property changed and is treated like a new model.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 2:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 7:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 8:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model registered in setViewer, is observed. Any other id reports
        // no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewer((ViewerActivityViewModel) object, fieldId);
            default:
                return false;
        }
    }

    public ViewerActivityViewModel getViewer() {
        return this.mViewer;
    }
}
