package com.developer.skyline.livewallpapers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Wallpaper service that plays an animated Movie from a stored content URI or URL, redrawing every
 * 50 ms while visible.
 */
public class LiveWallpaperService extends WallpaperService {

    Display display = null;
    DisplayMetrics realMetrics = null;
    WindowManager windowManager = null;

    private int navBarResId = -1;
    private DisplayMetrics metrics = null;
    private Resources resources = null;

    private int scaleMode;

    private final Handler handler = new Handler();

    @Override
    public void onCreate() {

        super.onCreate();
        SharedPreferences myPrefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        // "ImageButton" holds the scale mode 1 to 5; 0 means unset and becomes 2 on the first
        // surface change.
        scaleMode = myPrefs.getInt("ImageButton", 0);

    }

    @Override
    public Engine onCreateEngine() {
        // If the engine cannot be built, the service stops itself and returns a null engine.
        try {
            return new WallpaperEngine();
        } catch (Exception e) {
            stopSelf();
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Each engine has its own movie, duration, frameTime and frameTask, so a preview and the
     * active wallpaper do not drive each other's frames.
     */
    class WallpaperEngine extends Engine {
        private InputStream movieStream;
        // Set by the background load and read on the main thread.
        private volatile Movie movie;
        private int duration;
        private Runnable frameTask;

        private int frameTime;
        long startTime;
        String moviePath;
        float scaleX, scaleY, loopOffsetX, offsetX, offsetY;

        WallpaperEngine() {

            SharedPreferences myPrefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);

            // Both keys are checked in turn. When both are set, the URL load runs second and its
            // movie replaces the one from "Memory".
            if (!myPrefs.getString("Memory", "").equals("")) {
                moviePath = myPrefs.getString("Memory", "");
                AsyncTask<String, Integer, InputStream> task = new MovieLoadTask();
                // The load runs in the background, and its movie is drawn once it arrives.
                task.execute(moviePath);

            }

            if (!myPrefs.getString("URL", "").equals("")) {
                moviePath = myPrefs.getString("URL", "");
                AsyncTask<String, Integer, InputStream> task = new MovieLoadTask();
                task.execute(moviePath);

            }

            // -1 marks "not started", so the first updateFrameTime() starts the clock at frame 0.
            frameTime = -1;
            frameTask = new ServiceTask(this, LiveWallpaperService.this);

        }

        /**
         * Needs resources set by getNavBarHeight first. Returns 0 unless the id resolves and the
         * device has no permanent menu key. Otherwise returns the height in pixels.
         */
        private int getNavBarHeightFromResources(Context context) {
            navBarResId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            if (navBarResId > 0 && !ViewConfiguration.get(context).hasPermanentMenuKey())
                return resources.getDimensionPixelSize(navBarResId);
            else return 0;
        }

        /**
         * Reads until end of stream. On IOException it returns the bytes read so far, possibly
         * none.
         */
        private byte[] readAllBytes(InputStream inputStream) {
            final int bufLen = 1024;
            byte[] buf = new byte[bufLen];
            int readLen = 0;

            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream(bufLen);
                while ((readLen = inputStream.read(buf)) >= 0) {
                    outputStream.write(buf, 0, readLen);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return outputStream.toByteArray();
        }

        /**
         * Overwrites windowManager, display, metrics and resources as a side effect. Returns 0 on
         * any exception or when no navigation bar is detected.
         */
        private int getNavBarHeight(Context context) {

            try {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = windowManager.getDefaultDisplay();
                metrics = new DisplayMetrics();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    realMetrics = new DisplayMetrics();

                    display.getMetrics(metrics);
                    display.getRealMetrics(realMetrics);
                    // A real height that differs from the usable height is taken as a sign that a
                    // navigation bar is present.
                    if (metrics.heightPixels != realMetrics.heightPixels) {
                        resources = context.getResources();
                        return getNavBarHeightFromResources(context);

                    }
                } else {
                    //pre 4.2 method, require the config item "config_showNavigationBar" which determines the default is to show nav bar or not
                    resources = context.getResources();
                    navBarResId = resources.getIdentifier("config_showNavigationBar", "bool", "android");

                    if (navBarResId > 0 && resources.getBoolean(navBarResId))
                        return getNavBarHeightFromResources(context);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;

        }

        /**
         * Only consulted below Lollipop. From Lollipop on it is always 0, so the canvas is not
         * shifted for the status bar.
         */
        private int getStatusBarHeight() {
            int result = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

                if (resourceId > 0) {
                    result = getResources().getDimensionPixelSize(resourceId);

                }
            }

            return result;
        }

        void drawFrame() {
            if (movie == null) return;
            updateFrameTime();
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                // lockCanvas() can return null when the surface is not ready. That frame is
                // skipped, but the next one is still scheduled.
                canvas = holder.lockCanvas();

                if (canvas != null) {
                    drawMovie(canvas);

                }

            } finally {

                // Unlocks only a canvas that was actually locked, even if drawing throws.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);

            }

            // Drops any pending frame first, so calls from offset, surface and visibility events
            // never stack up parallel loops. 50 ms gives about 20 fps.
            handler.removeCallbacks(frameTask);

            if (isVisible())
                handler.postDelayed(frameTask, 50);

        }

        void drawMovie(Canvas canvas) {
            canvas.save();

            // Both branches add the status bar height. offsetY adds the vertical centring from
            // scale mode 5.
            if (offsetY == 0) {
                canvas.translate(0, getStatusBarHeight());
            }

            if (offsetY != 0) {
                canvas.translate(0, getStatusBarHeight() + offsetY);
            }

            if (offsetX != 0) {
                canvas.translate(offsetX, 0);
            }

            // From here on coordinates are in unscaled movie pixels, so loopOffsetX is in movie
            // units.
            canvas.scale(scaleX, scaleY);
            movie.setTime(frameTime);
            movie.draw(canvas, 0, 0);

            // Modes 2 and 3 are the only ones that set loopOffsetX and draw this shifted second
            // copy.
            if (loopOffsetX != 0) {
                movie.draw(canvas, -loopOffsetX, 0);
            }

            canvas.restore();

        }

        /**
         * With duration 2000 ms, 4500 ms after start gives frame time 500. A movie of duration 0
         * stays at frame time 0.
         */
        void updateFrameTime() {

            if (frameTime == -1) {
                frameTime = 0;
                startTime = SystemClock.uptimeMillis();
            } else {
                long elapsedSinceStart = SystemClock.uptimeMillis() - startTime;
                frameTime = duration > 0 ? (int) (elapsedSinceStart % duration) : 0;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(frameTask);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

            drawFrame();

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (movie == null) return;

            // Offsets are recomputed from scratch on every size change.
            loopOffsetX = 0;
            offsetY = 0;
            offsetX = 0;

            if (scaleMode == 0) {
                scaleMode = 2;
            }

            // Default is a non-uniform stretch to the width and to the height left after the bars.
            // Example below: surface 1080x1920, bars 0, movie 480x800 gives scaleX 2.25, scaleY
            // 2.4.
            scaleX = width / (movie.width() * 1.0f);
            scaleY = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);

            // Modes 1 to 4 apply only when the movie is wider than the surface or scaleX < scaleY.
            // Mode 1 scales uniformly to the height with no second copy.
            if ((movie.width() > width || scaleX < scaleY) && scaleMode == 1) {

                scaleX = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);
                scaleY = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);

                loopOffsetX = 0;

            }

            // Mode 2: 2.4 * 480 = 1152, and (1152 - 1080) / (2.4 * 2) = 15 movie px.
            if ((movie.width() > width || scaleX < scaleY) && scaleMode == 2) {

                scaleX = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);
                scaleY = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);

                loopOffsetX = ((scaleX * movie.width()) - width) / (scaleX * 2.0f);

            }

            // Mode 3 uses the whole overflow: 72 / 2.4 = 30 movie px.
            if ((movie.width() > width || scaleX < scaleY) && scaleMode == 3) {

                scaleX = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);
                scaleY = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);

                loopOffsetX = ((scaleX * movie.width()) - width) / scaleX;

            }

            // Mode 4 recomputes the same values as the default, so it keeps the stretch.
            if ((movie.width() > width || scaleX < scaleY) && scaleMode == 4) {

                scaleX = width / (movie.width() * 1.0f);
                scaleY = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);

            }

            // Mode 5 fits the width uniformly: 800 * 2.25 = 1800 tall, so offsetY = (1920 - 1800)
            // / 2 = 60. If the movie would be taller than the space, it fits the height and
            // centres horizontally instead.
            if (scaleMode == 5) {

                scaleX = width / (movie.width() * 1.0f);
                scaleY = width / (movie.width() * 1.0f);

                if ((scaleY * movie.height()) < height - getStatusBarHeight() - getNavBarHeight(getApplicationContext()))
                    offsetY = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext()) - (scaleY * movie.height())) / 2f;

                if ((scaleY * movie.height()) > height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) {

                    scaleX = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);
                    scaleY = (height - getStatusBarHeight() - getNavBarHeight(getApplicationContext())) / (movie.height() * 1.0f);
                    offsetX = (width - (scaleX * movie.width())) / 2f;

                }
            }

            drawFrame();

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops the whole service, not just this engine.
            stopSelf();
            handler.removeCallbacks(frameTask);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            // Becoming visible restarts the frame loop. Hiding cancels the pending frame.
            if (visible) {

                drawFrame();

            } else {

                handler.removeCallbacks(frameTask);

            }

        }

        /**
         * Decodes off the main thread and sets movie and duration as side effects.
         */
        private class MovieLoadTask extends AsyncTask<String, Integer, InputStream> {

            @Override
            protected InputStream doInBackground(String... params) {
                // Both branches open this parameter, the moviePath the constructor passed in, since
                // the field may already hold the next path.
                String url = params[0];

                SharedPreferences myPrefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);

                try {

                    if (!myPrefs.getString("Memory", "").equals("")) {
                        movieStream = getContentResolver().openInputStream(Uri.parse(url));
                    }

                    if (!myPrefs.getString("URL", "").equals("")) {
                        movieStream = (new URL(url)).openStream();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                try {
                    // The whole file is buffered because Movie.decodeByteArray takes a byte array.
                    // Data that is no movie decodes to null and leaves movie as it was.
                    byte[] buf = readAllBytes(movieStream);
                    Movie decoded = Movie.decodeByteArray(buf, 0, buf.length);
                    if (decoded != null) {
                        duration = decoded.duration();
                        movie = decoded;
                    }

                } finally {
                    try {
                        movieStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The returned stream is already closed.
                return movieStream;

            }

            @Override
            protected void onPostExecute(InputStream inputStream) {
                // The surface may have come before the movie: scale and draw it now.
                Rect frame = getSurfaceHolder().getSurfaceFrame();
                if (!frame.isEmpty())
                    onSurfaceChanged(getSurfaceHolder(), 0, frame.width(), frame.height());

            }

        }

    }

}
