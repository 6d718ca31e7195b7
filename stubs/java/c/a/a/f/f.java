// Stand-in for the image-loading library's request options (stubs/, see README).
package c.a.a.f;

import com.bumptech.glide.load.b.s;

public class f {
    public s strategy;
    public boolean centerCrop;

    /** The cache choice. */
    public f a(s strategy) {
        this.strategy = strategy;
        return this;
    }

    /** Crops the image to fill its view, centred. */
    public f h() {
        centerCrop = true;
        return this;
    }
}
