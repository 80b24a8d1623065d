// Stand-in for com.facebook.drawee (BaseControllerListener): c on failure, b when the image is set.
package com.facebook.drawee.d;

import android.graphics.drawable.Animatable;

public class c_2<T> {

    public void c(String id, Throwable throwable) {
    }

    public void b(String id, T imageInfo, Animatable animatable) {
    }
}
