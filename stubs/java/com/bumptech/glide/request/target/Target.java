// Stand-in for the image-loading library's target (stubs/, see README): where a loaded image goes.
package com.bumptech.glide.request.target;

public interface Target<R> {

    /**
     * Glide's onResourceReady also takes a Transition argument; this stub passes only the
     * resource.
     */
    void onResourceReady(R resource);
}
