// Stand-in for the image-loading library's entry point (stubs/, see README): starts a request for
// a raw resource or an http address; k does the loading.
package c.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import b.j.a.h;

public class c_2 {
    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public static c_2 a(h fragment) {
        return new c_2(fragment.k());
    }

    public k<Drawable> a(int rawRes) {
        return new k<>(context, rawRes);
    }

    public k<Drawable> a(String url) {
        return new k<>(context, url);
    }
}
