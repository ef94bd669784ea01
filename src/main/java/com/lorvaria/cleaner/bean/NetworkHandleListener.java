/*
 * Reports a request's end: the parsed result, or an error message.
 */
package com.lorvaria.cleaner.bean;

/** Outcome of an ApiRequest: the answer's result, or the error's message. */
public interface NetworkHandleListener {
    void onSuccess(BaseNetBean result);

    void onError(String msg);
}
