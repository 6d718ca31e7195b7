package com.developer.skyline.livewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsToolbarAndDrawerWithCategoryBadges() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getActionBar());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(14, menu.size());
        assertEquals("8", ((TextView) menu.findItem(R.id.nav_beach).getActionView()).getText().toString());
        assertEquals("16", ((TextView) menu.findItem(R.id.nav_transport).getActionView()).getText().toString());
        assertEquals("About", menu.findItem(R.id.nav_about).getTitle().toString());
    }
}
