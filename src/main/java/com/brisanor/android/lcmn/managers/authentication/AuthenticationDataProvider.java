package com.brisanor.android.lcmn.managers.authentication;

/**
 * Fetches the sign-in data: the handler gets either an error, or the parsed data with a null error.
 */
public interface AuthenticationDataProvider {

    interface CompletionHandler {
        void onComplete(Throwable error, Object parsedData);
    }

    void runWithCompletionHandler(CompletionHandler completion);
}
