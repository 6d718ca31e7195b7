// Stand-in for the support library's ActivityCompat (stubs/, see README): hands on to the framework.
package androidx.core.app;

import android.app.Activity;

public class b_2 {

    /** Asks the user for the permissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
