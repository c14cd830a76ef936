/*
 * The asynchronous result type of the SDK: success with data, or failure with a TOPError.
 */
package com.dradatro.topsdk.core.listener;

import com.dradatro.topsdk.core.bean.TOPError;

public interface TOPCallback<T> {
    void onSuccess(T data);

    void onFailed(TOPError error);
}
