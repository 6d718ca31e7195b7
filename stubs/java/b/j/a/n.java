// Stand-in for the support library's FragmentManager (stubs/, see README): the framework's.
package b.j.a;

import android.app.FragmentManager;

public class n {
    private final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public B a() {
        return new B(manager.beginTransaction());
    }
}
