// Stand-in for the Calligraphy font wrapper (CalligraphyContextWrapper) built on android.content.Context.
package g.a.a.a;

import android.content.Context;

/** Font wrapper: the stand-in keeps the default fonts and returns the context as it is. */
public final class g_2 {

    private g_2() {
    }

    public static Context b(Context base) {
        return base;
    }
}
