/*
 * Drives viewer login and logout on top of the shared authentication manager. Credentials passed
 * to startUserLoginFlow wait in fields until initiateLoginFlow runs. That method either
 * authenticates with them directly or defers to the superclass flow and arms the custom-message
 * alert. Authentication builds a data provider and a strategy. Its callback shows error alerts, or
 * on success an optional custom message, before it stores titles, session id and credentials and
 * marks the user logged in. The session id lives in the manager's preferences and is cleared on
 * logout together with the publication, device and title stores.
 */
package com.brisanor.android.ve.managers.authentication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.cmn.utils.NetworkUtil;
import com.brisanor.android.cmn.utils.ResourcesUtil;
import com.brisanor.android.lcmn.managers.authentication.AuthenticationDataProvider;
import com.brisanor.android.lcmn.managers.authentication.AuthenticationManager;
import com.brisanor.android.lcmn.managers.authentication.AuthenticationStrategy;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.lcmn.stores.DeviceStore;
import com.brisanor.android.lcmn.stores.TitleStore;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.stores.ViewerPublicationStore;
import com.brisanor.android.ve.stores.ViewerTitleStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerAuthenticationManager extends AuthenticationManager {

    /**
     * Pending credentials from startUserLoginFlow, cleared when each authentication callback
     * finishes, whatever the outcome.
     */
    private String mUsername;
    private String mPassword;
    private static final String SESSION_ID_KEY = "session_id";
    private static final Logger logger = LoggerFactory.getLogger(ViewerAuthenticationManager.class);
    /**
     * Set only when the superclass login path is taken and reset once the user dismisses the
     * custom message, so that message shows only after that path.
     */
    private boolean mShowCustomMessageIfExists;

    public ViewerAuthenticationManager(IAbstractApplication provider) {
        super(provider);
    }

    /**
     * The fields are set first so that initiateLoginFlow, if it is reached from the superclass
     * flow, can authenticate with them directly.
     */
    public void startUserLoginFlow(String username, String password){
        mUsername = username;
        mPassword = password;
        startUserLoginFlow();
    }

    @Override
    public void initiateLoginFlow() {
        mRestoring = false;
        // Both credentials must be present. If either is missing, the superclass flow runs instead
        // and a server custom message will be shown on success.
        if (mUsername != null && mPassword != null) {
            runAuthenticationStrategy(mUsername, mPassword);
        } else {
            mShowCustomMessageIfExists = true;
            super.initiateLoginFlow();
        }
    }

    public boolean isGuestLogged(ApplicationConfiguration appConfig) {
        // True only when the configuration has guest credentials and the stored username and
        // password equal both exactly, case-sensitively. Any null on either side gives false.
        return appConfig != null && appConfig.getGuestUsername() != null && appConfig.getGuestPassword() != null && getUsername() != null && getPassword() != null && appConfig.getGuestUsername().equals(getUsername()) && appConfig.getGuestPassword().equals(getPassword());
    }

    @Override
    protected void runAuthenticationStrategy(String username, String password) {
        runViewerAuthenticationStrategy(username, password);
    }

    @Override
    protected void logoutUser(){
        // Does nothing when no user is logged in. The session id is removed first, downloads are
        // cancelled before the publication store is cleaned, and the superclass logout runs last.
        if(isUserLoggedIn()){
            storeSessionId(null);
            ViewerDexApplication.getInstance().getEntity(ViewerPublicationStore.class).cancelAllDownloadingPublication();
            ViewerDexApplication.getInstance().getEntity(ViewerPublicationStore.class).clean();
            ViewerDexApplication.getInstance().getEntity(DeviceStore.class).clean();
            ViewerDexApplication.getInstance().getEntity(TitleStore.class).clean();
            super.logoutUser();
        }
    }

    public void logout() {
        logoutUser();
    }

    /**
     * Each call creates a new provider and a new strategy. The strategy is final because the
     * callback reads its result, user and message.
     */
    private void runViewerAuthenticationStrategy(final String username, final String password) {
        AuthenticationDataProvider dataProvider = new ViewerAuthenticationDataProvider(username, password);

        final ViewerAuthenticationStrategy authStrategy = new ViewerAuthenticationStrategy(dataProvider);
        authStrategy.runWithCompletionHandler(new AuthenticationStrategy.CompletionHandler() {
            @Override
            public void onComplete(final Throwable error) {
                // Both alert builders below use the current activity as their context.
                Context ctx = ApplicationManager.getInstance().getCurrentActivity();
                if (error != null) {
                    logger.error("Viewer auth strategy result with error: ", error);
                    //Show alert error
                    if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setMessage(error.getMessage());
                        builder.setTitle(ResourcesUtil.getResId(ctx, "Global_Alert_Error_Title", ResourcesUtil.Type.STRING));
                        builder.setPositiveButton(ResourcesUtil.getResId(ctx, "Global_Alert_OKButton_Title", ResourcesUtil.Type.STRING), null);
                        builder.setCancelable(false);
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        NetworkUtil.showUnknownConnectionAlert(ctx);
                    }
                } else {
                    if (authStrategy.getAuthenticationResult() == ViewerAuthenticationStrategy.Result.LOGIN_SUCCEDED) {
                        // When the custom-message alert appears, storing titles and credentials
                        // waits until the user taps OK.
                        if (authStrategy.hasCustomMessage() && mShowCustomMessageIfExists) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setTitle(ApplicationConfigurationStore.getApplicationName(ctx));
                            builder.setMessage(authStrategy.getCustomMessage());
                            builder.setPositiveButton(ResourcesUtil.getResId(ctx, "Global_Alert_OKButton_Title", ResourcesUtil.Type.STRING), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mShowCustomMessageIfExists = false;
                                    authenticateFinished(authStrategy, username, password);
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {
                            authenticateFinished(authStrategy, username, password);
                        }
                    }
                }
                // Cleared at once, even while a custom-message alert is still open;
                // authenticateFinished uses the captured parameters, not these fields.
                mUsername = null;
                mPassword = null;
            }
        });
    }

    /**
     * Titles, session id and credentials are all stored before the logged-in status is set, so
     * they are in place when that status changes.
     */
    private void authenticateFinished(ViewerAuthenticationStrategy authStrategy, String username, String password){
        //Store additional information
        ViewerDexApplication.getInstance().getEntity(ViewerTitleStore.class).addTitles(authStrategy.getUser().titles);
        storeSessionId(authStrategy.getUser().sessionId);
        storeUserCredentials(username, password);
        setUserLoggedInStatus(true);
    }

    private void storeSessionId(String sessionId) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty id removes the key instead of storing an empty string, so getSessionId
        // then returns null.
        if (sessionId != null && sessionId.length() > 0) {
            editor.putString(SESSION_ID_KEY, sessionId);
        } else {
            editor.remove(SESSION_ID_KEY);
        }
        // commit writes synchronously, so the change is persisted before login or logout
        // continues.
        editor.commit();
    }

    public String getSessionId() {
        return getPreferences().getString(SESSION_ID_KEY, null);
    }

}
