package com.brisanor.android.lcmn.network;

import com.brisanor.android.cmn.network.NetworkRequest;

/**
 * Request to the content server. The static fields are the request globals: set at startup, they
 * are read while each request is constructed and sent as its common parameters (null ones are left
 * out).
 */
public class CoverpageNetworkRequest extends NetworkRequest {

    /** Ends with "/"; a request goes to BASE_URL + endPoint. */
    public static String BASE_URL;
    public static String APPLICATION_ID;
    public static String PACKAGE_NAME;
    public static String PLATFORM;
    public static String DEVICE_IDENTIFIER;
    public static String DEVICE_MODEL;
    public static String SYSTEM_VERSION;

    public CoverpageNetworkRequest(NetworkRequestMethod requestMethod, String endPoint) {
        super(requestMethod, BASE_URL + endPoint);

        setRequestParameter("application_id", APPLICATION_ID);
        setRequestParameter("package_name", PACKAGE_NAME);
        setRequestParameter("platform", PLATFORM);
        setRequestParameter("device_identifier", DEVICE_IDENTIFIER);
        setRequestParameter("device_model", DEVICE_MODEL);
        setRequestParameter("system_version", SYSTEM_VERSION);
    }
}
