// Stand-in for the support library's Fragment (stubs/, see README): a framework Fragment.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {

    /** The fragment manager for this fragment's children. */
    public final FragmentManager p() {
        return new FragmentManager(getChildFragmentManager());
    }
}
