// Stand-in for the support library's activity base (stubs/, see README): hands on to android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import b.j.a.n;

public class AppCompatActivity extends Activity {

    public n getSupportFragmentManager() {
        return new n(getFragmentManager());
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
