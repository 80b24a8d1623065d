// Stand-in for com.squareup.picasso (RequestCreator): into() shows the placeholder, or a grey fill without one.
package com.squareup.picasso;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class RequestCreator {

    private int placeholder;

    public RequestCreator placeholder(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    /**
     * Shows only the placeholder; the requested image never loads.
     */
    public void into(ImageView target) {
        if (placeholder != 0)
            target.setImageResource(placeholder);
        else
            target.setImageDrawable(new ColorDrawable(0xFF9E9E9E));
    }
}
