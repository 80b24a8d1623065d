// Stand-in for com.facebook.drawee (PipelineDraweeControllerBuilder): a controller for a URI and a listener, id callerContext:uri.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeControllerBuilder extends com.facebook.drawee.controller.AbstractDraweeControllerBuilder {

    private Uri uri;
    private com.facebook.drawee.controller.BaseControllerListener<? super ImageInfo> listener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(com.facebook.drawee.controller.BaseControllerListener<? super ImageInfo> listener) {
        this.listener = listener;
        return this;
    }

    public com.facebook.drawee.controller.AbstractDraweeController build() {
        // The id is built from the caller context and the URI, so equal inputs give equal ids;
        // Fresco gives each controller a fresh counter-based id.
        return new com.facebook.drawee.controller.AbstractDraweeController(callerContext == null ? "" + uri : callerContext + ":" + uri, listener);
    }
}
