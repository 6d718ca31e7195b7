// Stand-in for the SmartTabLayout library's page list and its creator (stubs/, see README).
package com.ogaclejapan.smarttablayout.a.a;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    final List<String> titles = new ArrayList<>();
    final List<Class<? extends Fragment>> pages = new ArrayList<>();

    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Adds a page of this fragment class under the title. */
    public c_2 a(String title, Class<? extends Fragment> page) {
        titles.add(title);
        pages.add(page);
        return this;
    }

    /** The pages. */
    public c_2 a() {
        return this;
    }
}
