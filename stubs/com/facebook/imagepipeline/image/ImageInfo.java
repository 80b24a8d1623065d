// Stand-in for com.facebook.imagepipeline (image info); a placeholder carries none.
package com.facebook.imagepipeline.image;

public class ImageInfo {
}
