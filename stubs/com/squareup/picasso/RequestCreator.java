// Stand-in for com.squareup.picasso (RequestCreator) built on android.widget.ImageView.
package com.squareup.picasso;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/** One image request: into() shows the placeholder (a grey fill when none was given). */
public class RequestCreator {

    private static final int NO_PLACEHOLDER_COLOR = 0xFF9E9E9E;

    private int placeholderResId;

    RequestCreator() {
    }

    /** placeholder */
    public RequestCreator g(int placeholderResId) {
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        this.placeholderResId = placeholderResId;
        return this;
    }

    public void into(ImageView target) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        } else {
            target.setImageDrawable(new ColorDrawable(NO_PLACEHOLDER_COLOR));
        }
    }
}
