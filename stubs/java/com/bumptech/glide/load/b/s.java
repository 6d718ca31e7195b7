// Stand-in for the image-loading library's cache choice (stubs/, see README).
package com.bumptech.glide.load.b;

public class s {
    /** Keeps the source bytes in memory, so the same image loads again without reading it. */
    public static final s c = new s();
}
