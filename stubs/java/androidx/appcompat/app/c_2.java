// Stand-in for the support library's drawer toggle (stubs/, see README): the toolbar's navigation
// button opens and closes the drawer, and its description says which it will do.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class c_2 implements DrawerLayout.c {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openRes;
    private final int closeRes;

    public c_2(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.f(Gravity.START)) {
                drawer.a(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });
    }

    /** Syncs the navigation button with the drawer's state; the drawer calls it on every change. */
    @Override
    public void b() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(drawer.f(Gravity.START) ? closeRes : openRes);
    }
}
