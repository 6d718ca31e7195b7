// Stand-in for the SmartTabLayout library's tab strip (stubs/, see README): a tab per page title
// of the pager's adapter; a click selects its page.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.a.a.b_2;

public class SmartTabLayout extends LinearLayout {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the real strip, this adds no page-change listener, so no indicator follows swipes
     * between pages.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        b_2 adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
