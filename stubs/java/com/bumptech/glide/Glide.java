// Stand-in for the image-loading library's entry point (stubs/, see README).
package com.bumptech.glide;

import android.content.Context;

import b.j.a.h;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(h fragment) {
        return new RequestManager(fragment.k());
    }
}
