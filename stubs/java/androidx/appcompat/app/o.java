// Stand-in for the support library's activity base (stubs/, see README): hands on to android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import b.j.a.n;

public class o extends Activity {

    /** The activity's fragment manager. */
    public n c() {
        return new n(getFragmentManager());
    }

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
