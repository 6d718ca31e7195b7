/*
 * Drives the gallery dialog's set-wallpaper button for the third Nature GIF under Robolectric,
 * with one test per branch: storage permission missing, storage not mounted, a local copy present,
 * a fresh download, an empty local copy, and no network. Each test sets the permission and storage
 * state through grantStorage, clicks through setWallpaper, and then checks four things: the
 * default settings ("URL" or "Memory"), the DownloadManager shadow's requests, the latest toast,
 * and the live wallpaper chooser that was started. JUnit makes a new instance for each test, so
 * each test gets its own activity and gallery.
 */
package com.developer.skyline.livewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {
    /**
     * The tests expect the app to store and download exactly this address for the picture that
     * openNatureThree opens.
     */
    private static final String GIF_URL = "http://content.example/LiveWallpapers/GIF/Nature/3.gif";

    @Rule
    public ContentRule content = new ContentRule();

    /**
     * This runs once per test, because JUnit builds a fresh instance for every test method, so no
     * state carries over between tests.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private WallpaperGalleryFragment gallery;
    private File localCopy;

    @Before
    public void openNatureThree() throws Exception {
        content.put("GIF/Nature/3.gif", ContentRule.gif(48, 80, 100, 0xFF0000));
        MainActivityTest.choose(activity, R.id.nav_nature);
        GalleryTest.view(activity, "imageView", 3).performClick();
        gallery = GalleryTest.gallery(activity);
        // The reuse and empty-copy tests write this file, so its folder and name must match the
        // file the app checks before it downloads.
        localCopy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Nature3.gif");
    }

    private void setWallpaper() {
        gallery.dialog.findViewById(R.id.button).performClick();
        // Idling runs the work that the click posted to the main looper, so the assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The permission is granted before the storage state is set; a test that never calls this
     * takes the permission-request path.
     */
    private void grantStorage(String state) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(state);
    }

    private void assertChooserStarted() {
        // This consumes the started intent, so a later call sees only newer starts; if nothing was
        // started, .intent throws.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.class));
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The request that Downloader queued, by the id it stored. */
    private DownloadManager.Request queued() {
        // -1 is the fallback when no download id was stored.
        return downloads().getRequest(PreferenceManager.getDefaultSharedPreferences(activity).getLong("PREF_DOWNLOAD_ID", -1));
    }

    private String lastToastText() {
        // The toast uses a custom view, so its text is read from the textToast view inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString();
    }

    @Test
    public void withoutPermissionItAsksAndShowsThePermissionToast() {
        setWallpaper();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(activity.getString(R.string.no_permission), lastToastText());
        // Refusing for lack of permission must leave the button enabled.
        assertTrue(gallery.dialog.findViewById(R.id.button).isEnabled());
    }

    @Test
    public void withoutMountedStorageItKeepsTheAddressAndOpensTheChooser() {
        grantStorage(Environment.MEDIA_REMOVED);
        // A stale "Memory" value is stored first, so the test can show that this path removes it.
        MainActivityTest.settings().edit().putString("Memory", "file:///old.gif").apply();

        setWallpaper();

        assertEquals(GIF_URL, MainActivityTest.settings().getString("URL", ""));
        assertFalse(MainActivityTest.settings().contains("Memory"));
        assertChooserStarted();
    }

    @Test
    public void aLocalCopyIsReusedWithoutDownloading() throws Exception {
        grantStorage(Environment.MEDIA_MOUNTED);
        // A one-byte file counts as a usable copy; the empty-copy test shows that zero bytes does
        // not.
        Files.write(localCopy.toPath(), new byte[] {1});

        setWallpaper();

        assertEquals("file://" + localCopy.getPath(), MainActivityTest.settings().getString("Memory", ""));
        assertFalse(MainActivityTest.settings().contains("URL"));
        assertChooserStarted();
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void downloadMovesTheProgressBarAndOpensTheChooserOnce() throws Exception {
        grantStorage(Environment.MEDIA_MOUNTED);

        setWallpaper();

        assertEquals(1, downloads().getRequestCount());
        ProgressBar bar = gallery.downloadProgressBar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        DownloadManager.Request request = queued();
        assertEquals(GIF_URL, shadowOf(request).getUri().toString());
        // 50 of 200 bytes means progress 25; the loop below polls up to 100 times, 20 ms apart
        // (about 2 s), idling the looper so the bar can catch up.
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        for (int i = 0; i < 100 && bar.getProgress() != 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(25, bar.getProgress());
        // The status is set before the broadcast, so the receiver finds a finished download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, PreferenceManager.getDefaultSharedPreferences(activity).getLong("PREF_DOWNLOAD_ID", -1));

        activity.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertChooserStarted();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // A second completion broadcast for the same id must not open the chooser again.
        activity.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void anEmptyLocalCopyIsDeletedAndDownloadedAgain() throws Exception {
        grantStorage(Environment.MEDIA_MOUNTED);
        Files.write(localCopy.toPath(), new byte[0]);

        setWallpaper();

        assertFalse(localCopy.exists());
        assertEquals(1, downloads().getRequestCount());
        // No chooser may start while the new download is still pending.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(queued()).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void offlineDownloadShowsTheNoInternetToastAndQueuesNothing() {
        grantStorage(Environment.MEDIA_MOUNTED);
        GalleryTest.goOffline(activity);
        // The count is taken before the click, so exactly one new toast can be checked.
        int toasts = ShadowToast.shownToastCount();

        setWallpaper();

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.no_internet), lastToastText());
        assertEquals(0, downloads().getRequestCount());
    }
}
