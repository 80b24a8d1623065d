// Stand-in for com.squareup.picasso (Picasso); images are not fetched, targets show the placeholder.
package com.squareup.picasso;

/** The image loader. */
public class Picasso {

    private static Picasso instance;

    private Picasso() {
    }

    public static synchronized Picasso get() {
        if (instance == null) {
            instance = new Picasso();
        }
        return instance;
    }

    /** A request for the image at path; the stand-in never downloads it. */
    public RequestCreator load(String path) {
        return new RequestCreator();
    }
}
