// Stand-in for the material library's NavigationView (stubs/, see README): the menu named by its
// app:menu attribute, one row an item with its action view; a row click tells the listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new MenuBuilder(context);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("menu")) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        // Each row shows only the item's title and action view; unlike the real view, icons,
        // headers, group dividers and checked state are never drawn.
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(32, 24, 32, 24);
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            row.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (item.getActionView() != null) {
                row.addView(item.getActionView());
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The returned boolean is ignored, whereas the real view marks the item as
                    // selected when the listener returns true.
                    listener.onNavigationItemSelected(item);
                }
            });
            rows.addView(row);
        }
        addView(rows);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Tints the items' icons; null keeps their own colours. */
    public void setItemIconTintList(ColorStateList tint) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setIconTintList(tint);
        }
    }
}
