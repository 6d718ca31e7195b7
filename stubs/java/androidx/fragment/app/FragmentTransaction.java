// Stand-in for the support library's FragmentTransaction (stubs/, see README): the framework's.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the fragments in the container with this one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Commits; the main looper runs the transaction. */
    public int commit() {
        return transaction.commit();
    }
}
