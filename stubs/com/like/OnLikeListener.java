// Stand-in for com.like (OnLikeListener): liked when the button became liked, unLiked when unliked.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
