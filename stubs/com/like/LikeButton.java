// Stand-in for com.like (LikeButton) built on android.widget.ImageView.
package com.like;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Red when liked, grey when not. Its own click flips the state and tells the OnLikeListener; an
 * app setOnClickListener replaces that.
 */
public class LikeButton extends ImageView {

    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        super.setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked)
                    listener.liked(this);
                else
                    listener.unLiked(this);
            }
        });
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        // A flat colour stands in for the heart icon, and no like animation plays.
        setImageDrawable(new ColorDrawable(liked ? 0xFFE53935 : 0xFFBDBDBD));
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
