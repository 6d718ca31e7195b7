// Stand-in for the image-loading library's request manager (stubs/, see README): starts a request
// for a raw resource or an http address; RequestBuilder does the loading.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(int rawRes) {
        return new RequestBuilder<>(context, rawRes);
    }

    /**
     * Only URL strings load here; Glide also takes file paths.
     */
    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }
}
