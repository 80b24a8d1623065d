// Stand-in for com.squareup.picasso (Picasso); images are not fetched, targets show the placeholder.
package com.squareup.picasso;

public class Picasso {

    private static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String path) {
        // Ignores the path, so nothing is fetched.
        return new RequestCreator();
    }
}
