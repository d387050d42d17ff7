package com.brisanor.android.ve.network;

import com.brisanor.android.cmn.network.NetworkRequest;

/**
 * Signs in at the content server's "Authenticate" endpoint with the username and password.
 */
public class ViewerAuthenticateNetworkRequest extends ViewerNetworkRequest {

	public ViewerAuthenticateNetworkRequest(NetworkRequest.NetworkRequestMethod requestMethod,
			String username, String password) {
		super(requestMethod, "Authenticate");

		setRequestParameter("username", username);
		setRequestParameter("password", password);
	}

}
