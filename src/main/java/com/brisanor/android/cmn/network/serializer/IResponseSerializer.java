package com.brisanor.android.cmn.network.serializer;

/**
 * Turns a response body into the object a request hands to its completion handler.
 */
public interface IResponseSerializer {

    void serializeResponse(String response) throws Exception;

    Object getSerializedResponse();
}
