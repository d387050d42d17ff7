package com.brisanor.android.lcmn.managers.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.R;
import com.brisanor.android.lcmn.events.AuthenticationStatusChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * Signs users in and out. The interactive sign-in is a dialog asking for username and password;
 * subclasses run the actual sign-in in runAuthenticationStrategy. Credentials and the signed-in
 * status are kept in the application preferences.
 */
public class AuthenticationManager extends AbstractApplicationEntity {

    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";
    private static final String USER_LOGGED_IN_KEY = "user_logged_in";

    /**
     * Whether the current sign-in is a restore; subclasses clear it for a plain sign-in.
     */
    protected boolean mRestoring;

    public AuthenticationManager(IAbstractApplication provider) {
        super(provider);
    }

    public boolean isUserLoggedIn() {
        return getPreferences().getBoolean(USER_LOGGED_IN_KEY, false);
    }

    public void startUserLoginFlow() {
        initiateLoginFlow();
    }

    /**
     * Shows the login dialog over the current activity. Sign in with an empty username or password
     * is refused and the dialog stays open; otherwise the dialog closes and the strategy runs.
     */
    public void initiateLoginFlow() {
        final Activity activity = ApplicationManager.getInstance().getCurrentActivity();

        final EditText usernameField = new EditText(activity);
        usernameField.setId(R.id.login_username);
        usernameField.setHint(R.string.Login_Username_Hint);
        usernameField.setSingleLine(true);
        usernameField.setInputType(InputType.TYPE_CLASS_TEXT);

        final EditText passwordField = new EditText(activity);
        passwordField.setId(R.id.login_password);
        passwordField.setHint(R.string.Login_Password_Hint);
        passwordField.setSingleLine(true);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, 0);
        form.addView(usernameField);
        form.addView(passwordField);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.Login_Title)
                .setView(form)
                .setPositiveButton(R.string.Login_SignInButton_Title, null)
                .setNegativeButton(R.string.Login_CancelButton_Title, null)
                .create();
        dialog.show();

        // Set after show, so that a refused sign in keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                if (username.isEmpty()) {
                    usernameField.setError(activity.getString(R.string.Login_EmptyField_Error));
                } else if (password.isEmpty()) {
                    passwordField.setError(activity.getString(R.string.Login_EmptyField_Error));
                } else {
                    dialog.dismiss();
                    runAuthenticationStrategy(username, password);
                }
            }
        });
    }

    public void initiateLogoutFlow() {
        logoutUser();
    }

    /**
     * Signs in with the given credentials. Subclasses run their strategy here.
     */
    protected void runAuthenticationStrategy(String username, String password) {
    }

    /**
     * Clears the credentials and posts AuthenticationStatusChangedEvent(false).
     */
    protected void logoutUser() {
        storeUserCredentials(null, null);
        setUserLoggedInStatus(false);
    }

    public String getUsername() {
        return getPreferences().getString(USERNAME_KEY, null);
    }

    public String getPassword() {
        return getPreferences().getString(PASSWORD_KEY, null);
    }

    protected SharedPreferences getPreferences() {
        return getProvider().getSharedPreferences();
    }

    /**
     * Null values remove the stored credentials.
     */
    protected void storeUserCredentials(String username, String password) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (username != null) {
            editor.putString(USERNAME_KEY, username);
        } else {
            editor.remove(USERNAME_KEY);
        }
        if (password != null) {
            editor.putString(PASSWORD_KEY, password);
        } else {
            editor.remove(PASSWORD_KEY);
        }
        editor.commit();
    }

    /**
     * Stores the status, then posts AuthenticationStatusChangedEvent.
     */
    protected void setUserLoggedInStatus(boolean loggedIn) {
        getPreferences().edit().putBoolean(USER_LOGGED_IN_KEY, loggedIn).commit();
        EventBus.getDefault().post(new AuthenticationStatusChangedEvent(loggedIn));
    }
}
