/*
 * Runs one HTTP GET or POST with form-encoded parameters on a new thread and delivers its outcome
 * on the main thread. Subclasses fix the method and URL in the constructor, callers add parameters
 * and optionally a serializer, then call runWithCompletionHandler. performRequest builds the query
 * with encodeParameters, sends it, rejects non-2xx statuses, reads the body with readFully and
 * passes it through the serializer when one is set. Any exception on that path reaches onError
 * instead of onSuccess.
 */
package com.brisanor.android.cmn.network;

import android.os.Handler;
import android.os.Looper;

import com.brisanor.android.cmn.network.serializer.IResponseSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the HTTP requests. The request runs on a worker thread and its completion handler is
 * called on the main thread. GET sends the parameters in the query string, POST as an
 * application/x-www-form-urlencoded body.
 */
public abstract class NetworkRequest implements INetworkRequest {

    public enum NetworkRequestMethod {
        GET, POST
    }

    private final NetworkRequestMethod mRequestMethod;
    private final String mUrl;
    /**
     * Keeps insertion order, so parameters appear in the query in the order they were first set;
     * setting a name again replaces its value in place.
     */
    private final Map<String, String> mRequestParameters = new LinkedHashMap<>();
    private IResponseSerializer mResponseSerializer;

    /**
     * @param url the absolute URL, without query string
     */
    public NetworkRequest(NetworkRequestMethod requestMethod, String url) {
        mRequestMethod = requestMethod;
        mUrl = url;
    }

    /**
     * A null value leaves the parameter out of the request.
     */
    public void setRequestParameter(String name, String value) {
        if (value == null) {
            mRequestParameters.remove(name);
        } else {
            mRequestParameters.put(name, value);
        }
    }

    public void setResponseSerializer(IResponseSerializer responseSerializer) {
        mResponseSerializer = responseSerializer;
    }

    public IResponseSerializer getResponseSerializer() {
        return mResponseSerializer;
    }

    @Override
    public void runWithCompletionHandler(final CompletionHandler handler) {
        // Bound to the main looper, so the callbacks land on the main thread whichever thread
        // calls this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread for one request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    // Any Exception, serializer ones included, is caught here, so the handler gets
                    // onError instead of onSuccess.
                    result = performRequest();
                } catch (Exception e) {
                    error = e;
                }
                final Object finalResult = result;
                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            handler.onError(finalError);
                        } else {
                            handler.onSuccess(finalResult);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread. Returns the serialized response, or the body as a String when no
     * serializer is set.
     */
    private Object performRequest() throws Exception {
        String query = encodeParameters();
        String url = mUrl;
        // An empty query adds no "?" to the URL; for POST the query goes in the body instead.
        if (mRequestMethod == NetworkRequestMethod.GET && query.length() > 0) {
            url = url + "?" + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(mRequestMethod.name());
            if (mRequestMethod == NetworkRequestMethod.POST) {
                // The length is counted in UTF-8 bytes, which the fixed-length mode below needs;
                // with no parameters the body is empty.
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status outside 200 to 299, e.g. 304 or 404, becomes an IOException naming the
            // URL without its query string.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP status " + status + " from " + mUrl);
            }
            String response = readFully(connection.getInputStream());
            if (mResponseSerializer == null) {
                return response;
            }
            // The result is read back from the serializer right after it parses, so the serializer
            // must hold it until getSerializedResponse is called.
            mResponseSerializer.serializeResponse(response);
            return mResponseSerializer.getSerializedResponse();
        } finally {
            connection.disconnect();
        }
    }

    private String encodeParameters() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> parameter : mRequestParameters.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder form encoding, e.g. a="x y" and b="1&2" give a=x+y&b=1%262.
            query.append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decodes the body as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
