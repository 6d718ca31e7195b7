/*
 * Robolectric tests of the category gallery. Each test opens a category with
 * MainActivityTest.choose, then checks the tab titles, the thumbnails in the numbered imageView
 * and progressBar slots, the offline toast, or the full-image dialog with its scale buttons and
 * its reopening across stop and resume. Images come from files the ContentRule serves, and each
 * JPEG is as wide as its number, so a drawable's intrinsic width tells which image a slot shows.
 * The activity is built when the test instance is, before the rule's before runs, so only requests
 * made after that go through the rule's proxy.
 */
package com.developer.skyline.livewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Tabs per category 1..13, portrait then landscape, as TabPagerFragment's comment gives them. */
    private static final int[] PORTRAIT_TABS = {1, 2, 4, 2, 3, 3, 4, 1, 5, 4, 5, 2, 2};
    /**
     * Each entry is the portrait count halved and rounded up (5 gives 3, 1 stays 1), matching
     * twenty slots per landscape page against ten in portrait.
     */
    private static final int[] LANDSCAPE_TABS = {1, 1, 2, 1, 2, 2, 2, 1, 3, 2, 3, 1, 1};
    /**
     * Index i here pairs with index i of both arrays; choose finds rows by item id, so this order
     * need not follow the menu.
     */
    private static final int[] CATEGORY_ITEMS = {R.id.nav_beach, R.id.nav_cars, R.id.nav_cities, R.id.nav_clouds,
            R.id.nav_food, R.id.nav_girls, R.id.nav_macro, R.id.nav_merrychristmas, R.id.nav_nature, R.id.nav_other,
            R.id.nav_romance, R.id.nav_space, R.id.nav_transport};

    @Rule
    public ContentRule content = new ContentRule();

    /**
     * Kept so the lifecycle test can drive pause, stop, restart and resume on the same activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    static <T extends View> T view(MainActivity activity, String name, int number) {
        // Builds the id by name, so "imageView" and 3 look up R.id.imageView3; an unknown name
        // gives id 0.
        return activity.findViewById(activity.getResources().getIdentifier(name + number, "id", activity.getPackageName()));
    }

    /** The gallery page now shown. */
    static WallpaperGalleryFragment gallery(MainActivity activity) {
        // The gallery pages live in the TabPagerFragment's child fragment manager, not the
        // activity's, so the lookup goes through both.
        return (WallpaperGalleryFragment) activity.getFragmentManager().findFragmentById(R.id.content_main)
                .getChildFragmentManager().findFragmentById(R.id.viewpager);
    }

    /** Neither Wi-Fi nor mobile is connected. */
    static void goOffline(MainActivity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network info for either type, the connectivity manager reports no active
        // connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    static void clickTab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.viewpagertab)).getChildAt(index).performClick();
        // Runs the work posted by the tab click before the caller asserts on the new page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves thumbnails 1..count of the category, each as wide in pixels as its number. */
    private void thumbnails(String category, int count) throws Exception {
        for (int n = 1; n <= count; n++) {
            // For example 3.jpg is 3 by 4 pixels, so a drawable width of 3 means image 3.
            content.put("Image/" + category + "/" + n + ".jpg", ContentRule.jpeg(n, 4));
        }
    }

    /** Waits for each slot's load to end, then gives the image numbers shown, 0 for none. */
    private int[] shownNumbers(int slots) throws InterruptedException {
        int[] numbers = new int[slots];
        for (int p = 1; p <= slots; p++) {
            // settle waits up to 200 rounds of 20 ms while the bar is visible and then returns;
            // the assert below turns a load that never ends into a failure, not a 0.
            MainActivityTest.settle(view(activity, "progressBar", p));
            assertEquals(View.GONE, view(activity, "progressBar", p).getVisibility());
            ImageView imageView = view(activity, "imageView", p);
            // A failed load leaves no drawable, recorded as 0.
            numbers[p - 1] = imageView.getDrawable() == null ? 0 : imageView.getDrawable().getIntrinsicWidth();
        }
        return numbers;
    }

    private static String tabs(MainActivity activity) {
        ViewGroup strip = activity.findViewById(R.id.viewpagertab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Titles are joined without a separator, so tabs 1, 2, 3 give "123"; this stays
            // unambiguous below ten tabs.
            titles.append(((TextView) strip.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    private static String expectedTabs(int count) {
        StringBuilder titles = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Same format as tabs: 4 gives "1234".
            titles.append(i);
        }
        return titles.toString();
    }

    @Test
    public void categoriesShowTheirPortraitTabsOfGalleryPages() {
        for (int category = 0; category < CATEGORY_ITEMS.length; category++) {
            MainActivityTest.choose(activity, CATEGORY_ITEMS[category]);
            assertEquals(expectedTabs(PORTRAIT_TABS[category]), tabs(activity));
            // Only the portrait test checks that a gallery page exists; the landscape one compares
            // titles only.
            assertNotNull(gallery(activity));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void categoriesShowTheirLandscapeTabs() {
        for (int category = 0; category < CATEGORY_ITEMS.length; category++) {
            MainActivityTest.choose(activity, CATEGORY_ITEMS[category]);
            assertEquals(expectedTabs(LANDSCAPE_TABS[category]), tabs(activity));
        }
    }

    @Test
    public void portraitPageShowsTenThumbnailsAndTheSecondTabTheNextTen() throws Exception {
        thumbnails("Nature", 19);
        MainActivityTest.choose(activity, R.id.nav_nature);

        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", java.util.Arrays.toString(shownNumbers(10)));

        clickTab(activity, 1);
        // pageIndex is read from the class, not from a fragment instance.
        assertEquals(1, WallpaperGalleryFragment.pageIndex);
        // 20.jpg is missing: its load fails and still hides its progress bar.
        assertEquals("[11, 12, 13, 14, 15, 16, 17, 18, 19, 0]", java.util.Arrays.toString(shownNumbers(10)));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePageShowsTwentyThumbnails() throws Exception {
        thumbnails("Cities", 20);
        MainActivityTest.choose(activity, R.id.nav_cities);

        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20]",
                java.util.Arrays.toString(shownNumbers(20)));
    }

    @Test
    public void offlineGalleryShowsTheNoInternetToast() {
        // Called after setup, so only loads started by the choose below find no connection.
        goOffline(activity);

        MainActivityTest.choose(activity, R.id.nav_food);

        View toast = ShadowToast.getLatestToast().getView();
        // The toast uses a custom view whose textToast holds the message.
        assertEquals(activity.getString(R.string.no_internet), ((TextView) toast.findViewById(R.id.textToast)).getText().toString());
    }

    @Test
    public void tapOpensTheDialogWithTheGifOfThatImage() throws Exception {
        // A 48 by 80 GIF of two 100 ms frames; the width confirms the dialog shows this file.
        byte[] gif = ContentRule.gif(48, 80, 100, 0xFF0000, 0x00FF00);
        content.put("GIF/Nature/13.gif", gif);
        MainActivityTest.choose(activity, R.id.nav_nature);
        clickTab(activity, 1);
        WallpaperGalleryFragment gallery = gallery(activity);

        // On the second tab, slot 3 is image 13: page index 1 times ten, plus 3, which is why the
        // file sits at 13.gif.
        view(activity, "imageView", 3).performClick();

        assertTrue(gallery.dialog.isShowing());
        ImageView full = gallery.dialog.findViewById(R.id.imageView);
        MainActivityTest.settle(full);
        assertEquals(48, full.getDrawable().getIntrinsicWidth());
        assertEquals(View.GONE, gallery.dialog.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Nature", MainActivityTest.settings().getString("GIFCategory", ""));
        assertEquals(13, MainActivityTest.settings().getInt("ImageNumber", 0));
        // No ImageButton mode is stored in this test, and the centre button starts selected.
        assertTrue(gallery.dialog.findViewById(R.id.buttonCenter).isSelected());
        // contentLength is filled from a background request, so it is polled for up to 100 rounds
        // of 20 ms.
        for (int i = 0; i < 100 && gallery.contentLength == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(gif.length, gallery.contentLength);
    }

    @Test
    public void tapPastTheCategoryCountOpensNothing() {
        // Beach holds 8 images (its drawer badge reads 8) on one tab, so slot 9 lies past the
        // count.
        MainActivityTest.choose(activity, R.id.nav_beach);

        view(activity, "imageView", 9).performClick();
        // No dialog is created at all, not merely left hidden.
        assertNull(ShadowDialog.getLatestDialog());
        view(activity, "imageView", 8).performClick();
        assertTrue(gallery(activity).dialog.isShowing());
    }

    @Test
    public void scaleButtonsSelectOneAndStoreItsModeAndCloseDismisses() {
        // Mode 4 is stored before the dialog opens, so compression starts selected. Modes 1..5 map
        // in array order to left, centre, right, compression and stretch.
        MainActivityTest.settings().edit().putInt("ImageButton", 4).apply();
        MainActivityTest.choose(activity, R.id.nav_cars);
        view(activity, "imageView", 1).performClick();
        WallpaperGalleryFragment gallery = gallery(activity);
        int[] buttons = {R.id.buttonLeft, R.id.buttonCenter, R.id.buttonRight, R.id.buttonCompression, R.id.buttonStretch};
        assertTrue(gallery.dialog.findViewById(R.id.buttonCompression).isSelected());

        for (int mode = 1; mode <= 5; mode++) {
            gallery.dialog.findViewById(buttons[mode - 1]).performClick();
            assertEquals(mode, MainActivityTest.settings().getInt("ImageButton", 0));
            for (int other = 1; other <= 5; other++) {
                assertEquals(other == mode, gallery.dialog.findViewById(buttons[other - 1]).isSelected());
            }
        }

        ((ImageButton) gallery.dialog.findViewById(R.id.close)).performClick();
        assertFalse(gallery.dialog.isShowing());
    }

    @Test
    public void dialogOpenAtStopReopensOnceOnResume() {
        MainActivityTest.choose(activity, R.id.nav_clouds);
        view(activity, "imageView", 4).performClick();
        WallpaperGalleryFragment gallery = gallery(activity);

        // Stopping hides the open dialog; restart and resume show it again, and image number 4
        // stays stored.
        controller.pause().stop();
        assertFalse(gallery.dialog.isShowing());
        controller.restart().resume();
        assertTrue(gallery.dialog.isShowing());
        assertEquals(4, MainActivityTest.settings().getInt("ImageNumber", 0));

        // After a manual dismiss, a full stop and resume cycle leaves the dialog closed, so the
        // reopening happens only once.
        gallery.dialog.dismiss();
        controller.pause().stop().restart().resume();
        assertFalse(gallery.dialog.isShowing());
    }
}
