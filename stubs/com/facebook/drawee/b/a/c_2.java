// Stand-in for com.facebook.drawee (Fresco entry point), hands out the controller builder stand-in.
package com.facebook.drawee.b.a;

/** Entry point of the image library. */
public final class c_2 {

    private c_2() {
    }

    /** newDraweeControllerBuilder */
    public static e_2 d() {
        return new e_2();
    }
}
