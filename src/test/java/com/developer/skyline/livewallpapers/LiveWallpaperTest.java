/*
 * Robolectric tests of LiveWallpaperService's engine. It loads a GIF into a Movie, either from the
 * file URI stored under "Memory" or from the URL stored under "URL" and served by ContentRule. It
 * then scales the movie to the surface by the stored ImageButton mode, draws the frame for the
 * current time and, while visible, schedules redraws on the main looper. The private movie field
 * is read by reflection, while scale and offset fields are read directly.
 */
package com.developer.skyline.livewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /**
     * Full-alpha ARGB, as Bitmap.getPixel returns it; gif() uses only the RGB bits.
     */
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;

    @Rule
    public ContentRule content = new ContentRule();

    private LiveWallpaperService service;

    /** Loads run at once; their results reach the engine when the main looper idles. */
    @Before
    public void loadInline() {
        // Running each background load on the calling thread at once; the arrival test replaces
        // this with a collecting executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Stores the GIF as the downloaded copy, as StartWallpaperClickListener does. */
    private void storeInMemory(byte[] gif) throws Exception {
        File file = File.createTempFile("Nature", ".gif");
        Files.write(file.toPath(), gif);
        MainActivityTest.settings().edit().putString("Memory", "file://" + file.getPath()).apply();
    }

    private LiveWallpaperService.WallpaperEngine engine() {
        // Each call makes a new service and keeps it in the field, so a second engine can come
        // from the same service.
        service = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        // Idling delivers the inline load's result to the engine before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    private Movie movie(LiveWallpaperService.WallpaperEngine engine) {
        return ReflectionHelpers.getField(engine, "movie");
    }

    @Test
    public void engineLoadsTheGifFromTheLocalCopy() throws Exception {
        storeInMemory(ContentRule.gif(48, 80, 100, RED, GREEN));

        Movie movie = movie(engine());

        assertEquals(48, movie.width());
        assertEquals(80, movie.height());
        // Two frames of 100 ms each give a 200 ms movie.
        assertEquals(200, movie.duration());
    }

    @Test
    public void engineLoadsTheGifFromTheContentServer() throws Exception {
        content.put("GIF/Nature/7.gif", ContentRule.gif(48, 80, 100, RED, GREEN));
        MainActivityTest.settings().edit().putString("URL", "http://content.example/LiveWallpapers/GIF/Nature/7.gif").apply();

        Movie movie = movie(engine());

        assertEquals(48, movie.width());
        assertEquals(200, movie.duration());
    }

    @Test
    public void engineDrawsTheFrameForTheTimeWhileVisible() throws Exception {
        storeInMemory(ContentRule.gif(480, 800, 100, RED, GREEN));
        MainActivityTest.settings().edit().putInt("ImageButton", 2).apply();
        LiveWallpaperService.WallpaperEngine engine = engine();
        // A 1080 by 1920 surface against a 480 by 800 GIF gives width ratio 2.25 and height ratio
        // 2.4.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        engine.drawMovie(canvas);
        // At time 0 the first frame, red, is drawn.
        assertEquals(RED, bitmap.getPixel(10, 10));
        // Mode 2 draws a second copy, shifted left by loopOffsetX movie pixels.
        String drawn = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDescription();
        // In mode 2 the scale is 2.4, so the 1152-pixel width overflows 1080 by 72 screen pixels,
        // which is 30 movie pixels; loopOffsetX is half of that, 15, so the copy is drawn at
        // (-15,0).
        assertTrue(drawn, drawn.contains(" at (" + (int) -engine.loopOffsetX + ",0)"));
        // Advancing the clock 150 ms moves past the 100 ms first frame into the green one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The frame time is read from the advanced clock only when updateFrameTime is called, so
        // drawing alone would still show red.
        engine.updateFrameTime();
        engine.drawMovie(canvas);
        assertEquals(GREEN, bitmap.getPixel(10, 10));

        shadowOf(Looper.getMainLooper()).idle();
        show(engine);
        // Becoming visible schedules the next frame 50 ms ahead.
        assertEquals(50, nextFrameDelayMs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After the frame runs it schedules itself again, another 50 ms ahead.
        assertEquals(50, nextFrameDelayMs());
        engine.onVisibilityChanged(false);
        // Duration.ZERO means nothing is left queued: hiding the engine cancels its pending frame.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** The host reports the engine visible before telling it. */
    private static void show(LiveWallpaperService.WallpaperEngine engine) {
        ReflectionHelpers.setField(android.service.wallpaper.WallpaperService.Engine.class, engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
    }

    private static long nextFrameDelayMs() {
        // The delay still to wait is the next task's uptime minus the current uptime.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void surfaceScaleFollowsTheStoredMode() throws Exception {
        storeInMemory(ContentRule.gif(480, 800, 100, RED, GREEN));
        // mode: scaleX, scaleY, loopOffsetX, offsetX, offsetY
        float[][] expected = {
                {2.4f, 2.4f, 15, 0, 0}, {2.4f, 2.4f, 0, 0, 0}, {2.4f, 2.4f, 15, 0, 0},
                {2.4f, 2.4f, 30, 0, 0}, {2.25f, 2.4f, 0, 0, 0}, {2.25f, 2.25f, 0, 0, 60}};

        // Working the table with ratios 2.25 and 2.4: modes 0 and 2 fill the height and centre the
        // 72-pixel overflow (loopOffsetX 15 movie pixels), mode 3 offsets the full 30, and mode 1
        // offsets nothing. Mode 4 stretches each axis on its own. Mode 5 fits the width at 2.25,
        // so 800 becomes 1800 and the 120 spare pixels give offsetY 60.
        for (int mode = 0; mode <= 5; mode++) {
            MainActivityTest.settings().edit().putInt("ImageButton", mode).apply();
            LiveWallpaperService.WallpaperEngine engine = engine();
            engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
            float[] actual = {engine.scaleX, engine.scaleY, engine.loopOffsetX, engine.offsetX, engine.offsetY};
            for (int i = 0; i < actual.length; i++) {
                assertEquals("mode " + mode + " value " + i, expected[mode][i], actual[i], 0.001f);
            }
        }
    }

    @Test
    public void aGifThatCannotBeLoadedDrawsNothing() throws Exception {
        // The first cannot be opened, the second is no GIF.
        String[] paths = {"file:///no/such/Nature7.gif", null};
        for (String path : paths) {
            // The null entry selects three bytes that are no GIF, stored as a local file.
            if (path == null) storeInMemory(new byte[] {1, 2, 3});
            else MainActivityTest.settings().edit().putString("Memory", path).apply();
            LiveWallpaperService.WallpaperEngine engine = engine();
            engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
            show(engine);
            // Neither failure escapes the engine, and in both cases movie stays null.
            assertNull(movie(engine));
        }
    }

    @Test
    public void aSingleFrameGifKeepsShowingItsFrame() throws Exception {
        // A zero delay gives a zero-length movie, so 150 ms later the frame time must still land
        // on its single red frame.
        storeInMemory(ContentRule.gif(48, 80, 0, RED));
        LiveWallpaperService.WallpaperEngine engine = engine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 48, 80);
        Bitmap bitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        engine.updateFrameTime();
        engine.drawMovie(new Canvas(bitmap));
        assertEquals(RED, bitmap.getPixel(10, 10));
    }

    @Test(timeout = 20000)
    public void engineStartsBeforeTheDownloadEndsAndScalesTheGifOnArrival() throws Exception {
        content.put("GIF/Nature/7.gif", ContentRule.gif(480, 800, 100, RED, GREEN));
        MainActivityTest.settings().edit().putString("URL", "http://content.example/LiveWallpapers/GIF/Nature/7.gif").apply();
        List<Runnable> loads = new ArrayList<>();
        // Loads are collected instead of run, so the engine gets its surface size before the GIF
        // exists.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        LiveWallpaperService.WallpaperEngine engine = engine();
        // The host sets the surface's frame before it reports the change.
        engine.getSurfaceHolder().getSurfaceFrame().set(0, 0, 1080, 1920);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);

        // Running the loads only now means the scale must come from the surface frame set earlier:
        // 1920 / 800 = 2.4.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2.4f, engine.scaleX, 0.001f);
    }

    @Test
    public void twoEnginesKeepTheirOwnFrameLoops() throws Exception {
        storeInMemory(ContentRule.gif(48, 80, 100, RED, GREEN));
        LiveWallpaperService.WallpaperEngine preview = engine();
        // A second engine from the same service, each made visible below.
        LiveWallpaperService.WallpaperEngine active = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        shadowOf(Looper.getMainLooper()).idle();
        for (LiveWallpaperService.WallpaperEngine engine : new LiveWallpaperService.WallpaperEngine[] {preview, active}) {
            show(engine);
        }

        preview.onVisibilityChanged(false);
        // Hiding one engine cancels only its own frames; the other still has a frame 50 ms ahead.
        assertEquals(50, nextFrameDelayMs());
    }
}
