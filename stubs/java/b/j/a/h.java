// Stand-in for the support library's Fragment (stubs/, see README): a framework Fragment whose
// callbacks reach the shrunk names that the app overrides.
package b.j.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onAttach(Context context) {
        a(context);
    }

    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDestroy() {
        T();
    }

    public void T() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        V();
    }

    public void V() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        W();
    }

    public void W() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        Y();
    }

    public void Y() {
        super.onStop();
    }

    /** The activity this fragment is attached to. */
    public final Activity k() {
        return getActivity();
    }

    /** The fragment manager for this fragment's children. */
    public final n p() {
        return new n(getChildFragmentManager());
    }

    public final String a(int resId) {
        return getString(resId);
    }
}
