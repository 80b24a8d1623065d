// Stand-in for androidx.core (ContextCompat) built on android.content.Context.
package d.h.e;

import android.content.Context;

public class a {

    /** getColor */
    public static int d(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
