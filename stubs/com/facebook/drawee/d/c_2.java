// Stand-in for com.facebook.drawee (BaseControllerListener), told when a Fresco controller stand-in shows its image.
package com.facebook.drawee.d;

import android.graphics.drawable.Animatable;

/** Hears a controller: c on failure, b when the image is set. Both do nothing by default. */
public class c_2<T> {

    public void c(String id, Throwable throwable) {
    }

    public void b(String id, T imageInfo, Animatable animatable) {
    }
}
