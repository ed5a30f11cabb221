// Stand-in for the OkGo HTTP library's Response: what a request produced.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The converted body, null on error. */
    public T body() {
        return body;
    }
}
