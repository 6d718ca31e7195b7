// Stand-in for the SmartTabLayout library's fragment pager adapter (stubs/, see README): a new
// fragment of the page's class goes into the pager's container through the fragment manager.
package com.ogaclejapan.smarttablayout.a.a;

import androidx.fragment.app.FragmentManager;

public class b_2 {
    private final FragmentManager fragmentManager;
    private final c_2 pages;

    public b_2(FragmentManager fragmentManager, c_2 pages) {
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    public int getCount() {
        return pages.titles.size();
    }

    public CharSequence getPageTitle(int position) {
        return pages.titles.get(position);
    }

    public void showPage(int containerViewId, int position) {
        try {
            fragmentManager.beginTransaction().replace(containerViewId, pages.pages.get(position).getDeclaredConstructor().newInstance()).commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
