package com.developer.skyline.livewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;

    @Rule
    public ContentRule content = new ContentRule();

    private LiveWallpaperService service;

    /** Stores the GIF as the downloaded copy, as StartWallpaperClickListener does. */
    private void storeInMemory(byte[] gif) throws Exception {
        File file = File.createTempFile("Nature", ".gif");
        Files.write(file.toPath(), gif);
        MainActivityTest.settings().edit().putString("Memory", "file://" + file.getPath()).apply();
    }

    private LiveWallpaperService.WallpaperEngine engine() {
        service = Robolectric.setupService(LiveWallpaperService.class);
        return (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
    }

    private Movie movie() {
        return ReflectionHelpers.getField(service, "movie");
    }

    @Test
    public void engineLoadsTheGifFromTheLocalCopy() throws Exception {
        storeInMemory(ContentRule.gif(48, 80, 100, RED, GREEN));

        engine();

        assertEquals(48, movie().width());
        assertEquals(80, movie().height());
        assertEquals(200, movie().duration());
    }

    @Test
    public void engineLoadsTheGifFromTheContentServer() throws Exception {
        content.put("GIF/Nature/7.gif", ContentRule.gif(48, 80, 100, RED, GREEN));
        MainActivityTest.settings().edit().putString("URL", "http://content.example/LiveWallpapers/GIF/Nature/7.gif").apply();

        engine();

        assertEquals(48, movie().width());
        assertEquals(200, movie().duration());
    }

    @Test
    public void engineDrawsTheFrameForTheTimeWhileVisible() throws Exception {
        storeInMemory(ContentRule.gif(480, 800, 100, RED, GREEN));
        MainActivityTest.settings().edit().putInt("ImageButton", 2).apply();
        LiveWallpaperService.WallpaperEngine engine = engine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        engine.drawMovie(canvas);
        assertEquals(RED, bitmap.getPixel(10, 10));
        // Mode 2 draws a second copy, shifted left by loopOffsetX movie pixels.
        String drawn = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDescription();
        assertTrue(drawn, drawn.contains(" at (" + (int) -engine.loopOffsetX + ",0)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        engine.updateFrameTime();
        engine.drawMovie(canvas);
        assertEquals(GREEN, bitmap.getPixel(10, 10));

        // The host reports the engine visible before telling it.
        ReflectionHelpers.setField(android.service.wallpaper.WallpaperService.Engine.class, engine, "mReportedVisible", true);
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(true);
        assertEquals(50, nextFrameDelayMs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(50, nextFrameDelayMs());
        engine.onVisibilityChanged(false);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private static long nextFrameDelayMs() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void surfaceScaleFollowsTheStoredMode() throws Exception {
        storeInMemory(ContentRule.gif(480, 800, 100, RED, GREEN));
        // mode: scaleX, scaleY, loopOffsetX, offsetX, offsetY
        float[][] expected = {
                {2.4f, 2.4f, 15, 0, 0}, {2.4f, 2.4f, 0, 0, 0}, {2.4f, 2.4f, 15, 0, 0},
                {2.4f, 2.4f, 30, 0, 0}, {2.25f, 2.4f, 0, 0, 0}, {2.25f, 2.25f, 0, 0, 60}};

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
}
