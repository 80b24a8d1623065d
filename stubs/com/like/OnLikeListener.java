// Stand-in for com.like (OnLikeListener), the listener of the LikeButton stand-in.
package com.like;

/** Hears a LikeButton's own clicks: a when it became liked, b when it became unliked. */
public interface OnLikeListener {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
