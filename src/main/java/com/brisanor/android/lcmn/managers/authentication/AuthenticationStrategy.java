package com.brisanor.android.lcmn.managers.authentication;

/**
 * Runs a sign-in through its data provider. Subclasses run the provider after calling
 * runWithCompletionHandler on this base.
 */
public class AuthenticationStrategy {

    public interface CompletionHandler {
        void onComplete(Throwable error);
    }

    protected AuthenticationDataProvider dataProvider;

    public AuthenticationStrategy(AuthenticationDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Does nothing here: the subclass runs its data provider and calls the handler itself.
     */
    public void runWithCompletionHandler(CompletionHandler completion) {
    }
}
