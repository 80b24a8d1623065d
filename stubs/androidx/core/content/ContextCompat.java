// Stand-in for androidx.core (ContextCompat) built on android.content.Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int colorRes) {
        // Calls Context.getColor directly, which needs API 23; the androidx ContextCompat also
        // works on older releases by reading Resources.
        return context.getColor(colorRes);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
