// Stand-in for com.facebook.drawee (AbstractDraweeControllerBuilder): holds the caller context.
package com.facebook.drawee.d;

public abstract class b {

    protected Object callerContext;

    /** setCallerContext */
    public b y(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }
}
