package com.brisanor.android.cmn.network;

/**
 * A request that runs asynchronously and reports its outcome to a completion handler.
 */
public interface INetworkRequest {

    /**
     * Called on the main thread: onSuccess with the serialized response, onError for a non-2xx
     * status, an I/O error or a response the serializer cannot read.
     */
    interface CompletionHandler {
        void onSuccess(Object result);

        void onError(Exception error);
    }

    void runWithCompletionHandler(CompletionHandler handler);
}
