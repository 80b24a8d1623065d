// Stand-in for com.facebook.drawee (AbstractDraweeController): attaching it tells its listener the image is set.
package com.facebook.drawee.controller;

import com.facebook.imagepipeline.image.ImageInfo;

public class AbstractDraweeController {

    private final String id;
    private final BaseControllerListener<? super ImageInfo> listener;

    public AbstractDraweeController(String id, BaseControllerListener<? super ImageInfo> listener) {
        this.id = id;
        this.listener = listener;
    }

    public void onAttach() {
        // Calls onFinalImageSet at once, whereas Fresco does so only after fetching the image.
        if (listener != null)
            listener.onFinalImageSet(id, new ImageInfo(), null);
    }
}
