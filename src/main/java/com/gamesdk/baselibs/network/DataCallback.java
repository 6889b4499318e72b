/*
 * Receives the result of one request: either the parsed data or an error message with its cause.
 */
package com.gamesdk.baselibs.network;

public interface DataCallback<T> {

    void callbackSuccess(T data);

    void callbackError(String errorMsg, Throwable throwable);
}
