/*
 * Drives the viewer's start screen: bindable getters decide which buttons and footer show and what
 * the register button says, all from one ApplicationConfiguration loaded lazily and then cached.
 * initialize sends a logged-in user to the library or shows the tour once on first launch, and the
 * click handlers start a login, open the register URL in a browser or log in with the configured
 * guest account. The constructor casts its Context to ViewerActivity, so it must be built with
 * that activity.
 */
package com.brisanor.android.ve.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.Bindable;
import android.net.Uri;
import android.view.View;

import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;
import com.brisanor.android.ve.ui.ViewerActivity;

public class ViewerActivityViewModel extends BaseViewModel {

    private ViewerActivity mViewerActivity;

    private ApplicationConfiguration mAppConfig;

    /**
     * A null type or "register" in any case gives the register title, "web" in any case gives the
     * website title, and any other type returns null.
     */
    @Bindable
    public String getRegisterButtonText() {
        String out = null;
        if (this.getAppConfig().getLoginActionButtonType() == null) {
            out =
                    getContext().getResources().
                            getString(R.string
                                    .UserLoginView_RegisterButton_Title);
        } else if (this.getAppConfig().getLoginActionButtonType()
                .equalsIgnoreCase("register")) {
            out =
                    getContext().getResources().
                            getString(R.string
                                    .UserLoginView_RegisterButton_Title);
        } else if (this.getAppConfig().getLoginActionButtonType()
                .equalsIgnoreCase("web")) {
            out =
                    getContext().getResources().
                            getString(R.string
                                    .UserLoginView_WebsiteButton_Title);
        }
        return out;
    }

    @Bindable
    public boolean isFooterAvailable() {
        // The flag may be null; a missing value yields false, so the footer shows only when the
        // configuration says explicitly not whitelabeled.
        return ((this.getAppConfig().getIsWhitelabeled() != null) &&
                !this.getAppConfig().getIsWhitelabeled());
    }

    @Bindable
    public boolean isGalleryAvailable() {
        // Both guest credentials must be present and non-empty; an empty string in either one
        // hides the gallery.
        return ((this.getAppConfig().getGuestPassword() != null) &&
                (this.getAppConfig().getGuestUsername() != null) &&
                !this.getAppConfig().getGuestPassword().isEmpty() &&
                !this.getAppConfig().getGuestUsername().isEmpty());
    }

    @Bindable
    public boolean isRegisterAvailable() {
        // Needs a non-empty URL and a non-empty type other than "NONE" in any case, so for example
        // a type of "none" hides the button.
        return ((this.getAppConfig().getLoginActionButtonURL() != null) &&
                !this.getAppConfig().getLoginActionButtonURL().isEmpty() &&
                (this.getAppConfig().getLoginActionButtonType() != null) &&
                !this.getAppConfig().getLoginActionButtonType().isEmpty() &&
                !this.getAppConfig().getLoginActionButtonType().equalsIgnoreCase("NONE"));
    }

    protected ApplicationConfiguration getAppConfig() {
        // Fetched from the store on first use and kept, so later changes in the store are not seen
        // by this instance.
        if (mAppConfig == null) {
            mAppConfig = ViewerDexApplication.getInstance()
                    .getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration();
        }
        return mAppConfig;
    }

    public ViewerActivityViewModel(Context context) {
        super(context);
        mViewerActivity = (ViewerActivity) context;
    }

    public void initialize() {
        // Login takes priority: a logged-in user goes straight to the library and the tour check
        // is skipped.
        if (ViewerDexApplication.getInstance().getEntity(ViewerAuthenticationManager.class)
                .isUserLoggedIn()) {
            // Start LibraryActivity
            mViewerActivity.startLibraryActivity();
        } else if (getAppConfig().getTourAtFirstLaunch() != null
                && getAppConfig().getTourAtFirstLaunch() && mViewerActivity != null) {

            // Check if tour was showed
            SharedPreferences prefs = ViewerDexApplication.getInstance().getSharedPreferences();
            // The flag defaults to false, so the tour shows on the first qualifying launch only;
            // it is set right after showInfoScreen, and commit writes it synchronously.
            boolean wasTourShowed = prefs.getBoolean("wasTourShowed", false);
            if (!wasTourShowed) {
                mViewerActivity.showInfoScreen();
                prefs.edit().putBoolean("wasTourShowed", true).commit();
            }
        }
    }

    public void onLoginClick(View view) {
        // Does nothing when a user is already logged in.
        if (!ViewerDexApplication.getInstance().getEntity(ViewerAuthenticationManager.class)
                .isUserLoggedIn()) {
            ViewerDexApplication.getInstance().getEntity(ViewerAuthenticationManager.class)
                    .startUserLoginFlow();
        }
    }

    public void onRegisterClick(View view) {
        String createAccountURL = getAppConfig().getLoginActionButtonURL();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The configured URL is parsed into the intent's data, and the browser is started from the
        // clicked view's context.
        browserIntent.setData(Uri.parse(createAccountURL));
        view.getContext().startActivity(browserIntent);
    }

    public void onLibraryClick(View view) {
        // Login with the guest account
        String guestUsername = getAppConfig().getGuestUsername();
        String guestPassword = getAppConfig().getGuestPassword();
        ViewerDexApplication.getInstance().getEntity(ViewerAuthenticationManager.class)
                .startUserLoginFlow(guestUsername, guestPassword);
    }
}
