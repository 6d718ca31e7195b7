// Stand-in for the image-loading library's request (stubs/, see README): reads the raw resource or
// the http address off the main thread, decodes it with ImageDecoder (which plays a GIF), and on
// the main thread tells the listener and shows the image unless the listener returned true.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<R> {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /** Source bytes kept by requests whose options ask for it, by model. */
    private static final Map<Object, byte[]> SOURCE_CACHE = new ConcurrentHashMap<>();

    private final Context context;
    private final Object model;
    private RequestOptions options = new RequestOptions();
    private RequestListener<R> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<R> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<R> listener(RequestListener<R> listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void into(ImageView view) {
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Target<R> target = resource -> {
            view.setImageDrawable((Drawable) resource);
            if (resource instanceof Animatable) {
                ((Animatable) resource).start();
            }
        };
        Handler main = new Handler(Looper.getMainLooper());
        // Earlier loads into the same view are not cancelled here, so a slower one can overwrite a
        // newer image; Glide clears the view's previous request.
        LOADER.execute(() -> {
            byte[] cached = SOURCE_CACHE.get(model);
            DataSource source = cached != null ? DataSource.MEMORY_CACHE : model instanceof Integer ? DataSource.LOCAL : DataSource.REMOTE;
            try {
                byte[] bytes = cached != null ? cached : read();
                // Keeps the bytes in a process-wide memory map, while Glide's DATA strategy writes
                // the source to its disk cache.
                if (options.strategy == DiskCacheStrategy.DATA) {
                    SOURCE_CACHE.put(model, bytes);
                }
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
                main.post(() -> {
                    if (listener == null || !listener.onResourceReady((R) drawable, model, target, source, true)) {
                        target.onResourceReady((R) drawable);
                    }
                });
            } catch (Exception failure) {
                main.post(() -> {
                    // The listener's answer is ignored here; when it returns false, Glide passes
                    // the failure on to the target.
                    if (listener != null) {
                        listener.onLoadFailed(new GlideException("Failed to load " + model, failure), model, target, true);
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
