// Stand-in for the image-loading library's cache choice (stubs/, see README).
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    /** Keeps the source bytes in memory, so the same image loads again without reading it. */
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy();
}
