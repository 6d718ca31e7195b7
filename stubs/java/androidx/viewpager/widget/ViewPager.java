// Stand-in for the support library's ViewPager (stubs/, see README): shows the selected page's
// fragment and tells its listeners when another page is selected.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ogaclejapan.smarttablayout.a.a.b_2;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface f {
        /** The page at position is selected. */
        void b(int position);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int state);
    }

    private final List<f> listeners = new ArrayList<>();
    private b_2 adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(b_2 adapter) {
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null && adapter.getCount() > 0) {
            adapter.showPage(getId(), 0);
        }
    }

    public b_2 getAdapter() {
        return adapter;
    }

    public void a(f listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        // The item is not clamped to the page count, and a missing adapter is not checked here;
        // ViewPager clamps the index and ignores the call when there are no pages.
        if (item != currentItem) {
            currentItem = item;
            for (f listener : new ArrayList<>(listeners)) {
                listener.b(item);
            }
            adapter.showPage(getId(), item);
        }
    }
}
