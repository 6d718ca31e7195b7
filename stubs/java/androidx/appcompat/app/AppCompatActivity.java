// Stand-in for the support library's activity base (stubs/, see README): hands on to android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Wraps anew per call; AndroidX returns one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
