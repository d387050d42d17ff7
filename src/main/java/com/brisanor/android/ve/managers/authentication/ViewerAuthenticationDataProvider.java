/*
 * Authenticates a username and password with a POST request and reports the outcome through one
 * completion callback. A network success can still be a login failure: the raw result goes through
 * parseError, and a failure message found there reaches the caller as an exception with no data.
 * Otherwise the caller gets the request's serialized response. Network errors pass straight
 * through with no data.
 */
package com.brisanor.android.ve.managers.authentication;

import com.brisanor.android.cmn.network.INetworkRequest;
import com.brisanor.android.cmn.network.NetworkRequest;
import com.brisanor.android.lcmn.managers.authentication.AuthenticationDataProvider;
import com.brisanor.android.ve.network.ViewerAuthenticateNetworkRequest;

import org.json.JSONObject;

public class ViewerAuthenticationDataProvider implements AuthenticationDataProvider {

    private String mUsername;
    private String mPassword;

    public ViewerAuthenticationDataProvider(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    @Override
    public void runWithCompletionHandler(final CompletionHandler completion) {
        final ViewerAuthenticateNetworkRequest authRequest = new ViewerAuthenticateNetworkRequest(NetworkRequest.NetworkRequestMethod.POST, mUsername, mPassword);
        authRequest.runWithCompletionHandler(new INetworkRequest.CompletionHandler() {
            @Override
            public void onSuccess(Object result) {
                // The raw result is checked, and the serialized response is fetched from the
                // request only when no failure message was found.
                Exception error = parseError(result);
                if (error != null) {
                    completion.onComplete(error, null);
                } else {
                    completion.onComplete(null, authRequest.getResponseSerializer().getSerializedResponse());
                }
            }

            @Override
            public void onError(Exception error) {
                completion.onComplete(error, null);
            }
        });
    }

    /**
     * Returns null unless obj is a JSONObject whose "response" equals "KO" in any case and whose
     * "custom" object has a "message". For example, {"response":"ko","custom":{"message":"Bad
     * password"}} yields an Exception reading "Bad password". A "KO" without a message, or any
     * JSON access failure (which is swallowed), also gives null.
     */
    protected Exception parseError(Object obj) {
        Exception parsedException = null;

        JSONObject json = null;
        if(obj != null && obj instanceof JSONObject)
            json = (JSONObject) obj;

        try {
            if (json != null && json.has("response")) {
                if (json.getString("response").equalsIgnoreCase("KO") && json.has("custom")) {
                    JSONObject customObj = json.getJSONObject("custom");
                    if (customObj.has("message")) {
                        parsedException = new Exception(customObj.getString("message"));
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return parsedException;
    }
}
