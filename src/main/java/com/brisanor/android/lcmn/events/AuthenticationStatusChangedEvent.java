package com.brisanor.android.lcmn.events;

/**
 * Posted when a user signs in (true) or out (false).
 */
public class AuthenticationStatusChangedEvent {

    public boolean isUserLoggedIn;

    public AuthenticationStatusChangedEvent(boolean isUserLoggedIn) {
        this.isUserLoggedIn = isUserLoggedIn;
    }
}
