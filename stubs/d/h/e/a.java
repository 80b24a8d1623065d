// Stand-in for androidx.core (ContextCompat) built on android.content.Context.
package d.h.e;

import android.content.Context;

/** Context helpers. */
public class a {

    /** The colour of a colour resource (getColor). */
    public static int d(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
