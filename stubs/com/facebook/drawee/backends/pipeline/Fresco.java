// Stand-in for com.facebook.drawee (Fresco entry point).
package com.facebook.drawee.backends.pipeline;

public final class Fresco {

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
