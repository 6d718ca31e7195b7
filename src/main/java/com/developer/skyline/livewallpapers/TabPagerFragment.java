/*
 * Builds a tabbed gallery. When the view is inflated, it reads an integer setting from private
 * preferences and pairs it with the current screen orientation to choose how many
 * WallpaperGalleryFragment pages to list. It hands the result to a ViewPager and binds a
 * SmartTabLayout to that pager. onAttach must run first, because it stores the host activity that
 * onCreateView reads for preferences, resources and the page chain. The chosen value stays in the
 * adapter field and the pager in a static field, so both outlive a single inflation.
 */
package com.developer.skyline.livewallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Shows a ViewPager of WallpaperGalleryFragment pages under a SmartTabLayout strip. The page count depends on
 * a stored setting and on the screen orientation.
 */
public class TabPagerFragment extends Fragment {
     /**
      * Static, so every instance of this fragment shares one reference. Each onCreateView
      * overwrites it with the pager it just inflated, and package code can reach it without
      * holding a fragment instance.
      */
     static ViewPager viewPager;
     /**
      * Refreshed on every inflation from the activity's Configuration. It is only ever compared
      * with ORIENTATION_PORTRAIT, so every other value counts as landscape.
      */
     int orientation;
     /**
      * Found in the same inflated layout as the pager, and bound to it only after the pager has
      * its adapter.
      */
     SmartTabLayout tabLayout;
    /**
     * Holds the value passed to setAdapter. It is not cleared at the start of onCreateView, so a
     * later inflation with a setting outside 1 to 13 reuses whatever the previous inflation of
     * this instance chose.
     */
    private com.ogaclejapan.smarttablayout.a.a.b_2 adapter;
    /**
     * Set in onAttach and read in onCreateView for preferences, resources and the page chain. It
     * keeps the host from the most recent attach.
     */
    private Activity activity;

    /**
     * Builds the view in three steps: inflate the layout, choose the page list from setting and
     * orientation, then wire pager and tab strip together. The returned view becomes this
     * fragment's view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        // Passing container here only supplies layout parameters, and attaching now would give the
        // view a parent twice.
        View v = inflater.inflate(R.layout.fragment_view_pager, container, false);
        // Relies on activity having been set by onAttach(Context). If it is still null, this line throws
        // NullPointerException.
        SharedPreferences prefs =  activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        // getInt falls back to 0 when the key has never been saved. 0 matches none of the branches
        // below, so on a first run with no stored setting the pager receives a null adapter.
        int spinnerValue = prefs.getInt("Fragment", 0);
         // Read at every inflation rather than cached. When rotation recreates the view, the new
         // count applies; for example, setting 9 gives five tabs upright, and after turning
         // sideways the rebuilt view shows three.
         orientation = activity.getResources().getConfiguration().orientation;

        // Page counts by setting, as portrait/other: 1:1/1, 2:2/1, 3:4/2, 4:2/1, 5:3/2, 6:3/2,
        // 7:4/2, 8:1/1, 9:5/3, 10:4/2, 11:5/3, 12:2/1, 13:2/1. Any orientation other than
        // portrait, including undefined, takes the landscape branch. Titles run "1" up to the
        // count, and every page is a WallpaperGalleryFragment. The checks are separate ifs, but their values
        // are distinct, so at most one runs. Values outside 1 to 13 leave adapter unchanged, which
        // means null on the first inflation.
        if ( spinnerValue == 1){
            // Both arms here build the same one-title chain, so for setting 1 the orientation test
            // makes no difference.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1", WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1", WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Setting 2 drops from two titles upright to one sideways. After rotation, only the first
        // position remains.
        if ( spinnerValue == 2){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Setting 3 has the widest portrait-to-landscape gap in this pair: four titles upright
        // against two sideways. Positions 3 and 4 have no landscape counterpart.
        if ( spinnerValue == 3){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a("4",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Setting 4 gives exactly the same chains as setting 2 and setting 12.
        if ( spinnerValue == 4){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Settings 5 and 6 build identical chains, three titles upright and two sideways, so
        // changing between them alters nothing on screen.
        if ( spinnerValue == 5){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        if ( spinnerValue == 6){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Setting 7 matches setting 3 and setting 10, with four titles upright and two sideways.
        if ( spinnerValue == 7){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a("4",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Like setting 1, setting 8 lists one title in both orientations, so rotation never
        // changes the tab count.
        if ( spinnerValue == 8){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Settings 9 and 11 give the largest lists, five titles upright and three sideways.
        if ( spinnerValue == 9){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a("4",WallpaperGalleryFragment.class)
                        .a("5",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Same counts as setting 7; the deeper indentation of the chain does not change what it
        // builds.
        if ( spinnerValue == 10){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                 adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                                .a("1",WallpaperGalleryFragment.class)
                                .a("2",WallpaperGalleryFragment.class)
                                .a("3",WallpaperGalleryFragment.class)
                                .a("4",WallpaperGalleryFragment.class)
                        .a()
                        );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                                .a("1",WallpaperGalleryFragment.class)
                                .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Identical to setting 9, so the two settings show the same tabs in either orientation.
        if ( spinnerValue == 11){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a("4",WallpaperGalleryFragment.class)
                        .a("5",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a("3",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Setting 12 gives two titles upright and one sideways, matching setting 2.
        if ( spinnerValue == 12){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }

        // Last handled value. Any setting above 13 falls past this block and leaves adapter as it
        // was.
        if ( spinnerValue == 13){
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a("2",WallpaperGalleryFragment.class)
                        .a()
                );
            } else { // Landscape Resolution
                adapter = new com.ogaclejapan.smarttablayout.a.a.b_2(
                        p(), com.ogaclejapan.smarttablayout.a.a.c_2.a(activity)
                        .a("1",WallpaperGalleryFragment.class)
                        .a()
                );
            }
        }
        // Looked up on the freshly inflated view rather than the activity, so the id resolves
        // inside this fragment's own layout. The result is also published through the static
        // field.
        viewPager = v.findViewById(R.id.viewpager);
        // Must happen before the tab strip is bound, because SmartTabLayout reads titles from the
        // pager's adapter at the moment it is bound.
        viewPager.setAdapter(adapter);
        // The tab strip lives in the same layout as the pager; its id must exist there, or the
        // next call fails on null.
        tabLayout = v.findViewById(R.id.viewpagertab);
        // Builds one tab per title in the adapter just set, and keeps tab selection and page
        // position in step. With a null adapter, no tabs are created.
        tabLayout.setViewPager(viewPager);
        // The static viewPager still points into this view after it is returned, and each later
        // inflation replaces it.
        return v;
    }

    /**
     * The Fragment lifecycle calls this before onCreateView, so the activity field is ready when
     * the view is built. It runs again on each attach, refreshing the field for a new host.
     */
    @Override
    public void onAttach(Context activity) {
        // Runs before anything else in this method, as the Fragment contract requires. Skipping it
        // makes the framework throw.
        super.onAttach(activity);
        // The parameter shadows the field, hence the this. prefix. The field takes the result of
        // getActivity(), not the Context passed in.
        this.activity = getActivity();
    }

}
