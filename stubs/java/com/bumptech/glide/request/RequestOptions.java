// Stand-in for the image-loading library's request options (stubs/, see README).
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    /**
     * Null by default here; Glide defaults to AUTOMATIC.
     */
    public DiskCacheStrategy strategy;
    public boolean centerCrop;

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    /** Crops the image to fill its view, centred. */
    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }
}
