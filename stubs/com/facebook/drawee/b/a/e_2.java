// Stand-in for com.facebook.drawee (PipelineDraweeControllerBuilder) built on android.net.Uri.
package com.facebook.drawee.b.a;

import android.net.Uri;

import com.facebook.j0.h.f_2;

/** Builds a controller for an image URI with a listener; its id is callerContext:uri. */
public class e_2 extends com.facebook.drawee.d.b {

    private Uri uri;
    private com.facebook.drawee.d.c_2<? super f_2> listener;

    /** setUri */
    public e_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** setControllerListener */
    public e_2 z(com.facebook.drawee.d.c_2<? super f_2> listener) {
        this.listener = listener;
        return this;
    }

    public com.facebook.drawee.d.a build() {
        String id = callerContext == null ? String.valueOf(uri) : callerContext + ":" + uri;
        return new com.facebook.drawee.d.a(id, listener);
    }
}
