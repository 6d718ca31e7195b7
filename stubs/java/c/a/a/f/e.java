// Stand-in for the image-loading library's request listener (stubs/, see README). Each method
// returns true when it has handled the result itself, so the image is not shown.
package c.a.a.f;

import c.a.a.f.a.h;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;

public interface e<R> {

    /** The load failed. */
    boolean a(B e, Object model, h<R> target, boolean isFirstResource);

    /** The image is ready. */
    boolean a(R resource, Object model, h<R> target, a_2 dataSource, boolean isFirstResource);
}
