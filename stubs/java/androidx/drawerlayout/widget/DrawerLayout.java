// Stand-in for the support library's DrawerLayout (stubs/, see README): the child laid out at a
// side gravity is the drawer, hidden until opened, shown above the content when open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void closeDrawer(int gravity) {
        show(gravity, false);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        show(gravity, true);
    }

    private void show(int gravity, boolean open) {
        View drawer = drawer(gravity);
        // A gravity with no drawer is silently ignored here, while AndroidX throws
        // IllegalArgumentException.
        if (drawer != null && open != isDrawerOpen(gravity)) {
            drawer.setVisibility(open ? VISIBLE : GONE);
            for (DrawerListener listener : listeners) {
                if (open) {
                    listener.onDrawerOpened(drawer);
                } else {
                    listener.onDrawerClosed(drawer);
                }
            }
        }
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            // Compares gravities exactly as given, so START and LEFT never match here; AndroidX
            // resolves them by layout direction.
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
