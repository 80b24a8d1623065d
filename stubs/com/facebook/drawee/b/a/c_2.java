// Stand-in for com.facebook.drawee (Fresco entry point).
package com.facebook.drawee.b.a;

public final class c_2 {

    /** newDraweeControllerBuilder */
    public static e_2 d() {
        return new e_2();
    }
}
