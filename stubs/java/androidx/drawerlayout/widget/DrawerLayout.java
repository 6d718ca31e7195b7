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

    /** Told when the drawer opens or closes. */
    public interface c {
        void b();
    }

    private final List<c> listeners = new ArrayList<>();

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

    public void a(c listener) {
        listeners.add(listener);
    }

    /** Closes the drawer at gravity. */
    public void a(int gravity) {
        show(gravity, false);
    }

    /** Whether the drawer at gravity is open. */
    public boolean f(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        show(gravity, true);
    }

    private void show(int gravity, boolean open) {
        View drawer = drawer(gravity);
        if (drawer != null && open != f(gravity)) {
            drawer.setVisibility(open ? VISIBLE : GONE);
            for (c listener : listeners) {
                listener.b();
            }
        }
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
