// Stand-in for com.facebook.drawee (AbstractDraweeControllerBuilder): holds the caller context.
package com.facebook.drawee.controller;

public abstract class AbstractDraweeControllerBuilder {

    protected Object callerContext;

    public AbstractDraweeControllerBuilder setCallerContext(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }
}
