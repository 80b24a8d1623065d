// Stand-in for com.facebook.drawee (PipelineDraweeControllerBuilder): a controller for a URI and a listener, id callerContext:uri.
package com.facebook.drawee.b.a;

import android.net.Uri;

import com.facebook.j0.h.f_2;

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
        return new com.facebook.drawee.d.a(callerContext == null ? "" + uri : callerContext + ":" + uri, listener);
    }
}
