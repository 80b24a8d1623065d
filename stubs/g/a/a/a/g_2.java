// Stand-in for the Calligraphy font wrapper: keeps the default fonts and returns the context as it is.
package g.a.a.a;

import android.content.Context;

public final class g_2 {
    public static Context b(Context base) {
        return base;
    }
}
