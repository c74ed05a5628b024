// Replacement of the app's private utility library com.andoridtools: the callback of HttpUtils'
// string requests. HttpUtils calls both methods on the main thread.
package com.andoridtools.okHttp;

import okhttp3.Call;

public abstract class HttpCallback {
    /** The request failed (no connection, or an HTTP status that is not 2xx). call may be null. */
    public abstract void onError(Call call, Exception e, int id);

    /** The raw body of a 2xx answer. */
    public abstract void onResponse(String response, int id);
}
