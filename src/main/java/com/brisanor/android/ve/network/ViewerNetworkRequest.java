/*
 * Base request for the viewer app: it tags every request with app=Viewer, adds the device language
 * when one has been set, and parses the response as JSON.
 */
package com.brisanor.android.ve.network;

import com.brisanor.android.cmn.network.NetworkRequest;
import com.brisanor.android.cmn.network.serializer.JSONResponseSerializer;
import com.brisanor.android.lcmn.network.CoverpageNetworkRequest;

public class ViewerNetworkRequest extends CoverpageNetworkRequest {

	/**
	 * This is read only in the constructor, so set it before building requests; changing it later
	 * leaves existing requests as they are.
	 */
	static public String DEVICE_LANGUAGE = null;

	public ViewerNetworkRequest(NetworkRequest.NetworkRequestMethod inRequestMethod,
			String inEndPoint) {
		super(inRequestMethod, inEndPoint);

		setRequestParameter("app", "Viewer");

		if (DEVICE_LANGUAGE != null)
			setRequestParameter("device_language", DEVICE_LANGUAGE);
		
		setResponseSerializer(new JSONResponseSerializer());
	}

}
