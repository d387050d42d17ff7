package com.brisanor.android.cmn.network.serializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the response body as a JSON object.
 */
public class JSONResponseSerializer implements IResponseSerializer {

    private Object mSerializedResponse;

    public JSONResponseSerializer() {
    }

    @Override
    public void serializeResponse(String response) throws JSONException {
        mSerializedResponse = new JSONObject(response);
    }

    /**
     * The JSONObject of the last response, or null before a response was read.
     */
    @Override
    public Object getSerializedResponse() {
        return mSerializedResponse;
    }
}
