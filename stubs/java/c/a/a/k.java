// Stand-in for the image-loading library's request (stubs/, see README): reads the raw resource or
// the http address off the main thread, decodes it with ImageDecoder (which plays a GIF), and on
// the main thread tells the listener and shows the image unless the listener returned true.
package c.a.a;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import c.a.a.f.a.h;
import c.a.a.f.e;
import c.a.a.f.f;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;
import com.bumptech.glide.load.b.s;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class k<R> {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /** Source bytes kept by requests whose options ask for it, by model. */
    private static final Map<Object, byte[]> SOURCE_CACHE = new ConcurrentHashMap<>();

    private final Context context;
    private final Object model;
    private f options = new f();
    private e<R> listener;

    k(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public k<R> a(f options) {
        this.options = options;
        return this;
    }

    public k<R> b(e<R> listener) {
        this.listener = listener;
        return this;
    }

    /** Loads into the view. */
    @SuppressWarnings("unchecked")
    public void a(ImageView view) {
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        h<R> target = resource -> {
            view.setImageDrawable((Drawable) resource);
            if (resource instanceof Animatable) {
                ((Animatable) resource).start();
            }
        };
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            byte[] cached = SOURCE_CACHE.get(model);
            a_2 source = cached != null ? a_2.MEMORY_CACHE : model instanceof Integer ? a_2.LOCAL : a_2.REMOTE;
            try {
                byte[] bytes = cached != null ? cached : read();
                if (options.strategy == s.c) {
                    SOURCE_CACHE.put(model, bytes);
                }
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
                main.post(() -> {
                    if (listener == null || !listener.a((R) drawable, model, target, source, true)) {
                        target.a((R) drawable);
                    }
                });
            } catch (Exception failure) {
                main.post(() -> {
                    if (listener != null) {
                        listener.a(new B("Failed to load " + model, failure), model, target, true);
                    }
                });
            }
        });
    }

    private byte[] read() throws Exception {
        try (InputStream in = model instanceof Integer
                ? context.getResources().openRawResource((Integer) model)
                : new URL((String) model).openStream()) {
            return in.readAllBytes();
        }
    }
}
