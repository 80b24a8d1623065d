// Stand-in for com.facebook.imagepipeline (image info), passed to the Fresco controller listener stand-in.
package com.facebook.j0.h;

/** Information about a shown image; the stand-in shows only a placeholder, so it carries none. */
public class f_2 {
}
