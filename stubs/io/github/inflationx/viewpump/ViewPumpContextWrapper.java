// Stand-in for ViewPump's context wrapper, through which Calligraphy sets fonts: keeps the default fonts and returns the context as it is.
package io.github.inflationx.viewpump;

import android.content.Context;

public final class ViewPumpContextWrapper {
    public static Context wrap(Context base) {
        // Returns base unwrapped, so no interceptors run.
        return base;
    }
}
