/*
 * Declares the view references and static entry points for the viewer activity layout. How a
 * ViewerActivityViewModel is applied is left to subclasses through setViewer. A subclass resolves
 * the layout's views and hands them to the protected constructor, which stores them in public
 * final fields. The inflate and bind methods let DataBindingUtil create the binding registered for
 * viewer_activity_layout and cast the result to this type.
 */
package com.brisanor.android.ve.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisanor.android.cmn.ui.BaseActionButton;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.ui.SignButton;
import com.brisanor.android.ve.viewmodels.ViewerActivityViewModel;

public abstract class ViewerActivityLayoutBinding extends ViewDataBinding {
    public final LinearLayout bottomGroup;
    public final TextView footerTextView;
    public final FrameLayout fragmentContainer;
    public final BaseActionButton libraryActionButton;
    public final ImageView loginLogoImageView;
    public final LinearLayout registerLibraryButtonsGroup;
    public final SignButton singInButton;

    public abstract void setViewer(ViewerActivityViewModel viewerActivityViewModel);

    /**
     * localFieldCount is the number of observables the subclass registers. The views are stored
     * exactly as passed and cannot be reassigned, so the subclass must resolve them before this
     * call.
     */
    protected ViewerActivityLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout bottomGroup, TextView footerTextView, FrameLayout fragmentContainer, BaseActionButton libraryActionButton, ImageView loginLogoImageView, LinearLayout registerLibraryButtonsGroup, SignButton singInButton) {
        super(bindingComponent, root, localFieldCount);
        this.bottomGroup = bottomGroup;
        this.footerTextView = footerTextView;
        this.fragmentContainer = fragmentContainer;
        this.libraryActionButton = libraryActionButton;
        this.loginLogoImageView = loginLogoImageView;
        this.registerLibraryButtonsGroup = registerLibraryButtonsGroup;
        this.singInButton = singInButton;
    }

    public static ViewerActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewerActivityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewerActivityLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewerActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated view is added to root, otherwise root only supplies
        // layout parameters.
        return (ViewerActivityLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.viewer_activity_layout, root, attachToRoot, bindingComponent);
    }

    public static ViewerActivityLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root view is not attached anywhere.
        return (ViewerActivityLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.viewer_activity_layout, null, false, bindingComponent);
    }

    public static ViewerActivityLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Leaves the lookup of the binding class for this layout id to ViewDataBinding.bind and
        // casts what it returns.
        return (ViewerActivityLayoutBinding) bind(bindingComponent, view, R.layout.viewer_activity_layout);
    }
}
