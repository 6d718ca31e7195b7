// Stand-in for the support library's FragmentTransaction (stubs/, see README): the framework's.
package b.j.a;

import android.app.FragmentTransaction;

public class B {
    private final FragmentTransaction transaction;

    B(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the fragments in the container with this one. */
    public B a(int containerViewId, h fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Commits; the main looper runs the transaction. */
    public int a() {
        return transaction.commit();
    }
}
