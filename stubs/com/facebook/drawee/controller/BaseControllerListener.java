// Stand-in for com.facebook.drawee (BaseControllerListener): onFailure, or onFinalImageSet when the image is set.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<T> {

    public void onFailure(String id, Throwable throwable) {
    }

    public void onFinalImageSet(String id, T imageInfo, Animatable animatable) {
    }
}
