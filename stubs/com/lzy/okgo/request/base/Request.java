// Stand-in for the OkGo HTTP library's Request: the address and tag shared by every request kind.
package com.lzy.okgo.request.base;

/** T: what the callback receives; R: the concrete request, which tag() returns. */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }
}
