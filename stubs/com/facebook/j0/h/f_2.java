// Stand-in for com.facebook.imagepipeline (image info); a placeholder carries none.
package com.facebook.j0.h;

public class f_2 {
}
