/*
 * Robolectric tests of MainActivity: launch layout, the navigation drawer and its category rows,
 * the About page, back handling, and the rating prompt driven by the "First" and "Rating" values
 * in the SETTINGS preferences. Those values hold days of the year, and 1000 marks a user who has
 * rated. The class also supplies helpers the other tests share: settings for those preferences,
 * choose to click a drawer row, and settle to wait for background image loads.
 */
package com.developer.skyline.livewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read from the JVM clock once per class load; the rating tests write values relative to it.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    static SharedPreferences settings() {
        // Goes through the application context, so tests and activity read the same "SETTINGS"
        // file, which Robolectric clears between tests.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the drawer row of the item, as a user would. */
    static void choose(MainActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Assumes the row at index i of the drawer's first child is menu item i.
        ViewGroup rows = (ViewGroup) navigationView.getChildAt(0);
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == itemId) {
                rows.getChildAt(i).performClick();
            }
        }
        // Idling runs the fragment transaction and drawer close that the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background loads finish and their results reach the main thread. */
    static void settle(View shown) throws InterruptedException {
        // An ImageView counts as done once it has a drawable, any other view once it stops being
        // visible. The loop gives up silently after 200 rounds of 20 ms, leaving the verdict to
        // the caller's asserts.
        for (int i = 0; i < 200 && (shown instanceof ImageView ? ((ImageView) shown).getDrawable() == null : shown.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            // Each idle delivers results that background threads have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launchShowsToolbarTreeAndDrawerWithCategoryBadges() throws InterruptedException {
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertNotNull(activity.getActionBar());
        assertEquals("Live Wallpapers", activity.getTitle().toString());
        View content = activity.findViewById(R.id.content_main);
        // The content area must fill the drawer height less the toolbar, with the ad view taking
        // no height.
        int below = activity.findViewById(R.id.drawer_layout).getHeight() - activity.findViewById(R.id.toolbar).getHeight();
        assertTrue(below > 0);
        assertEquals(below, content.getHeight());
        assertEquals(0, activity.findViewById(R.id.adView).getHeight());
        ImageView tree = activity.findViewById(R.id.tree);
        settle(tree);
        assertNotNull(tree.getDrawable());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Thirteen categories plus About.
        assertEquals(14, menu.size());
        // Each category's action view shows its image count, for example 8 for Beach, the count
        // GalleryTest relies on.
        assertEquals("8", ((TextView) menu.findItem(R.id.nav_beach).getActionView()).getText().toString());
        assertEquals("50", ((TextView) menu.findItem(R.id.nav_nature).getActionView()).getText().toString());
        assertEquals("16", ((TextView) menu.findItem(R.id.nav_transport).getActionView()).getText().toString());
        assertEquals("About", menu.findItem(R.id.nav_about).getTitle().toString());
    }

    @Test
    public void toolbarButtonOpensAndClosesTheDrawer() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        android.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View navigationButton = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                navigationButton = toolbar.getChildAt(i);
            }
        }

        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The toolbar's content description switches with the drawer state.
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription().toString());
        navigationButton.performClick();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());
        assertEquals("Close navigation drawer", toolbar.getNavigationContentDescription().toString());
        navigationButton.performClick();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void categoryStoresItsIndexAndShowsTabs() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Save is set to true first, so the test can see a category choice clear it.
        settings().edit().putBoolean("Save", true).apply();

        drawer.openDrawer(Gravity.START);
        choose(activity, R.id.nav_cars);
        // Categories are numbered from 1 in GalleryTest's order: Cars is 2 and Nature 9.
        assertEquals(2, settings().getInt("Fragment", 0));
        assertFalse(settings().getBoolean("Save", true));

        choose(activity, R.id.nav_nature);
        assertEquals(9, settings().getInt("Fragment", 0));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_main) instanceof TabPagerFragment);
        assertEquals("Nature", activity.getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_nature).isChecked());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void aboutShowsItsGifAndKeepsTheCategory() throws InterruptedException {
        MainActivity activity = launch();
        choose(activity, R.id.nav_space);

        choose(activity, R.id.nav_about);

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_main) instanceof AboutFragment);
        ImageView gif = activity.findViewById(R.id.gifImageView1);
        settle(gif);
        assertNotNull(gif.getDrawable());
        // Space's index 12 stays stored after About is opened.
        assertEquals(12, settings().getInt("Fragment", 0));
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);

        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, the first back press only closes it.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchRecordsTheDayAndPromptsNothing() {
        launch();

        assertEquals(TODAY, settings().getInt("First", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingPromptShowsOnceADayAndARatingOpensTheStore() {
        // Both values are set to yesterday, so this launch is due to prompt.
        settings().edit().putInt("First", TODAY - 1).putInt("Rating", TODAY - 1).apply();

        MainActivity activity = launch();
        // Yesterday would be day 0 here, so the day-1 case checks the reset instead.
        if (TODAY == 1) {
            // On 1 January both values start over at 1, so nothing is prompted.
            assertEquals(1, settings().getInt("Rating", 0));
            assertEquals(1, settings().getInt("First", 0));
            assertNull(ShadowDialog.getLatestDialog());
            return;
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Showing the prompt moves Rating to today, so the second launch below adds no dialog.
        assertEquals(TODAY, settings().getInt("Rating", 0));
        prompt.dismiss();
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(5);
        assertEquals(1000, settings().getInt("Rating", 0));
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.developer.skyline.livewallpapershd"), store.getData());
    }

    @Test
    public void storeFallsBackToTheWebPageWithoutAMarketApp() {
        MainActivity activity = launch();
        // With checkActivities on, startActivity throws for intents that no activity resolves, so
        // only the web URI registered below can open.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.developer.skyline.livewallpapershd");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);

        // A null view is accepted: the store is opened whatever was clicked.
        activity.onClick(null);

        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void ratedUsersAreNeverPromptedAgain() {
        // 1000 with First set to yesterday: the launch must neither prompt nor overwrite the
        // marker.
        settings().edit().putInt("First", TODAY - 1).putInt("Rating", 1000).apply();

        launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1000, settings().getInt("Rating", 0));
    }
}
