// Stand-in for com.like (OnLikeListener): a when the button became liked, b when unliked.
package com.like;

public interface OnLikeListener {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
