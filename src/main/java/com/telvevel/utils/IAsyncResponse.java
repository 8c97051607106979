/*
 * Callback for an async job: result with its URL, or cancellation.
 */
package com.telvevel.utils;

public interface IAsyncResponse<T> {
    void processFinish(String url, T result);
    void processCancel();
}
