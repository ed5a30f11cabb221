// Stand-in for the OkGo HTTP library's Callback: the steps of one request.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

public interface Callback<T> {
    /** Before the request, on the calling thread. */
    void onStart(Request<T, ? extends Request> request);

    /** Off the main thread: a successful response to T. */
    T convertResponse(okhttp3.Response response) throws IOException;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
