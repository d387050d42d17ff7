/*
 * Builds a request to the Sync endpoint for one title, sending the title id and the current
 * session id. The reply is returned as the JSON object that the parent's serializer produced.
 */
package com.brisanor.android.ve.network;

import com.brisanor.android.cmn.interfaces.IJSONNetworkRequest;
import com.brisanor.android.cmn.network.NetworkRequest;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;

import org.json.JSONObject;

public class ViewerSyncNetworkRequest extends ViewerNetworkRequest implements
		IJSONNetworkRequest {
	
	public ViewerSyncNetworkRequest(NetworkRequest.NetworkRequestMethod requestMethod,long titleID) {
		super(requestMethod, "Sync");
		
		setRequestParameter("title_id", String.valueOf(titleID));
		
		// The session id is read once, when the request is built, so the request keeps whatever id
		// the authentication manager held at that moment.
		setRequestParameter("sid", ViewerDexApplication.getInstance()
				.getEntity(ViewerAuthenticationManager.class).getSessionId());
	}

	@Override
	public JSONObject getJSONResponse() {
		// The cast depends on the JSONResponseSerializer that ViewerNetworkRequest installs in its
		// constructor.
		return ((JSONObject) getResponseSerializer().getSerializedResponse());
	}

}
