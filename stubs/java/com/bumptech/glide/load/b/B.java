// Stand-in for the image-loading library's load failure (stubs/, see README).
package com.bumptech.glide.load.b;

public class B extends Exception {

    public B(String message, Throwable cause) {
        super(message, cause);
    }
}
