// Stand-in for the image-loading library's entry point (stubs/, see README).
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /**
     * Ignores the fragment's lifecycle, unlike Glide.
     */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getActivity());
    }
}
