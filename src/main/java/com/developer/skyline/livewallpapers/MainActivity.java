package com.developer.skyline.livewallpapers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

/**
 * Main screen with a drawer of wallpaper categories, an ad view and a once-a-day rating prompt.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private AdView adView;

    private SharedPreferences myPrefs;

    /**
     * A count of 0 or below clears the badge text. The item's action view must be a TextView.
     */
    private void setMenuBadge(int menuID, final int menuBadge) {
        ((TextView) navigationView.getMenu().findItem(menuID).getActionView()).setText(menuBadge > 0 ? String.valueOf(menuBadge) : null);
    }

    @SuppressWarnings("StatementWithEmptyBody")

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        Class fragmentClass = null;

        // "Save" is reset to false on every drawer selection, including ones that open nothing.
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putBoolean("Save", false);
        editor.apply();

        // Each category stores its index, 1 to 13, under "Fragment" and opens TabPagerFragment.
        // About leaves the stored index unchanged.
        if (id == R.id.nav_beach) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 1);
            editor.apply();

        }

        if (id == R.id.nav_cars) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 2);
            editor.apply();

        }

        if (id == R.id.nav_cities) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 3);
            editor.apply();

        }

        if (id == R.id.nav_clouds) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 4);
            editor.apply();

        }

        if (id == R.id.nav_food) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 5);
            editor.apply();

        }

        if (id == R.id.nav_girls) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 6);
            editor.apply();

        }

        if (id == R.id.nav_macro) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 7);
            editor.apply();

        }

        if (id == R.id.nav_merrychristmas) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 8);
            editor.apply();

        }

        if (id == R.id.nav_nature) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 9);
            editor.apply();

        }

        if (id == R.id.nav_other) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 10);
            editor.apply();

        }

        if (id == R.id.nav_romance) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 11);
            editor.apply();

        }

        if (id == R.id.nav_space) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 12);
            editor.apply();

        }

        if (id == R.id.nav_transport) {

            fragmentClass = TabPagerFragment.class;
            editor.putInt("Fragment", 13);
            editor.apply();

        }

        if (id == R.id.nav_about) {
            fragmentClass = AboutFragment.class;
        }

        if (fragmentClass != null) {

            Fragment fragment;

            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                fragment = null;
            }

            WallpaperGalleryFragment.pageIndex = 0;

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.content_main, fragment);
            fragmentManager.commit();

            item.setChecked(true);
            setTitle(item.getTitle());

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
        }

        // Always reports the selection as handled, even for ids not matched above.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        try {
            // Falls back to the web store page when no installed app handles the market: scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.developer.skyline.livewallpapershd")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.developer.skyline.livewallpapershd")));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView TreeView = findViewById(R.id.tree);

        Glide.with(this)
                .load(R.raw.tree)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(TreeView);

        myPrefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);

        SharedPreferences.Editor editor = myPrefs.edit();

        // Day of year runs from 1 to 366, so a stored day later than today means a new year.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // "First" holds the day of the first launch; 0 means it has not been recorded yet.
        if (myPrefs.getInt("First", 0) == 0) {
            editor.putInt("First", day);
            editor.apply();
        }

        // On day 1, or on the first launch in a new year, both values drop to 1, so the comparison
        // starts over for the new year. A stored Rating of 1000 is exempt, and since no day
        // exceeds 1000, the prompt then never shows again.
        if ((day == 1 || day < myPrefs.getInt("First", 0) || day < myPrefs.getInt("Rating", 0)) && myPrefs.getInt("Rating", 0) != 1000) {

            editor.putInt("Rating", 1);
            editor.putInt("First", 1);
            editor.apply();
        }

        // Prompts only on a day later than both the first launch and the last prompt. With First
        // 40, Rating 0 and today 41, it shows and stores 41, so it appears at most once a day.
        if (day > myPrefs.getInt("Rating", 0) && day > myPrefs.getInt("First", 0)) {

            Dialog rankDialog;
            rankDialog = new Dialog(MainActivity.this);
            rankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rankDialog.setContentView(R.layout.rating);
            rankDialog.show();

            // Saved before any rating is given, so reopening the app the same day does not prompt
            // again.
            editor.putInt("Rating", day);
            editor.apply();

            RatingBar ratingBar = rankDialog
                    .findViewById(R.id.ratingBar);
            ratingBar
                    .setOnRatingBarChangeListener(new RatingListener(MainActivity.this, rankDialog, editor));
        }

        com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setItemIconTintList(null);

        // Fixed badge counts for each category.
        setMenuBadge(R.id.nav_beach, 8);
        setMenuBadge(R.id.nav_cars, 12);
        setMenuBadge(R.id.nav_cities, 35);
        setMenuBadge(R.id.nav_clouds, 20);
        setMenuBadge(R.id.nav_food, 24);
        setMenuBadge(R.id.nav_girls, 29);
        setMenuBadge(R.id.nav_macro, 31);
        setMenuBadge(R.id.nav_merrychristmas, 10);
        setMenuBadge(R.id.nav_nature, 50);
        setMenuBadge(R.id.nav_other, 35);
        setMenuBadge(R.id.nav_romance, 41);
        setMenuBadge(R.id.nav_space, 13);
        setMenuBadge(R.id.nav_transport, 16);

    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

}
