// Stand-in for com.facebook.drawee (AbstractDraweeControllerBuilder), base of the Fresco builder stand-in.
package com.facebook.drawee.d;

/** Base controller builder: holds the caller context. */
public abstract class b {

    protected Object callerContext;

    /** setCallerContext */
    public b y(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }
}
