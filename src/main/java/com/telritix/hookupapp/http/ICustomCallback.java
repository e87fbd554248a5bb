/*
 * Receives the outcome of an asynchronous request: an error, a success result, and completion.
 */
package com.telritix.hookupapp.http;

public interface ICustomCallback<ResultType> {

    void onError(Throwable ex, boolean isOnCallback);
    void onFinished();
    void onSuccess(ResultType result);
}
