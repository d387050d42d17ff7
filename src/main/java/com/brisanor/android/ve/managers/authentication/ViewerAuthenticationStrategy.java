/*
 * Runs an authentication data provider and turns its outcome into a Result, a parsed User and an
 * optional custom message, which callers read after the completion callback fires. A provider
 * error sets ERROR and is forwarded unchanged. Otherwise the data is cast to JSONObject, parsed
 * into a User and scanned for a custom message. The callback then receives the parsing error,
 * which is null when parsing succeeded.
 */
package com.brisanor.android.ve.managers.authentication;

import com.brisanor.android.lcmn.managers.authentication.AuthenticationDataProvider;
import com.brisanor.android.lcmn.managers.authentication.AuthenticationStrategy;
import com.brisanor.android.ve.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewerAuthenticationStrategy extends AuthenticationStrategy {

    private User mUser;
    /**
     * Stays null unless User parsing throws; in that case it is passed to the callback as the
     * error.
     */
    private Error mParsingError;
    private Result mAuthenticationResult;
    private String mCustomMessage;

    public enum Result {
        LOGIN_SUCCEDED, ERROR
    }

    public User getUser() {
        return mUser;
    }

    public Result getAuthenticationResult(){
        return mAuthenticationResult;
    }

    public String getCustomMessage() {
        return mCustomMessage;
    }

    public boolean hasCustomMessage(){
        return mCustomMessage != null && !mCustomMessage.isEmpty();
    }

    public ViewerAuthenticationStrategy(AuthenticationDataProvider dataProvider) {
        super(dataProvider);
    }


    @Override
    public void runWithCompletionHandler(final CompletionHandler completion) {
        // The superclass call comes first. The provider then runs with a wrapper that records the
        // result before it notifies the caller.
        super.runWithCompletionHandler(completion);
        dataProvider.runWithCompletionHandler(new AuthenticationDataProvider.CompletionHandler() {
            @Override
            public void onComplete(Throwable error, Object parsedData) {
                if (error != null) {
                    mAuthenticationResult = Result.ERROR;
                    completion.onComplete(error);
                } else {
                    mAuthenticationResult = parseResponseWithResponseData((JSONObject) parsedData);
                    mCustomMessage = parseCustomMessage((JSONObject) parsedData);
                    completion.onComplete(mParsingError);
                }
            }
        });
    }

    /**
     * Returns custom.message only when it is a non-empty string. A missing key, an empty message
     * or a JSON error gives null, and the error is printed rather than thrown.
     */
    private String parseCustomMessage(JSONObject json) {
        String parsedCustomMsg = null;
        if (json != null && json.has("custom")) {
            try {
                JSONObject custom = json.getJSONObject("custom");
                if (custom != null && custom.has("message")) {
                    String msg = custom.getString("message");
                    if (msg != null && !msg.isEmpty()) {
                        parsedCustomMsg = msg;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parsedCustomMsg;
    }

    //Parse response
    private Result parseResponseWithResponseData(JSONObject jsonObject) {
        // Builds a fresh User on each call. A JSONException from a missing user, sid or titles
        // entry yields ERROR and sets mParsingError, while mUser keeps the partly filled object.
        Result loginResult;
        try {
            mUser = new User();
            mUser.updateWithJsonObject(jsonObject);
            loginResult = Result.LOGIN_SUCCEDED;
        } catch (JSONException e) {
            mParsingError = new Error();
            loginResult = Result.ERROR;
        }
        return loginResult;
    }
}
