/*
 * Reuses all of RateTask and, through its package-private constructor, changes only the JSON key
 * the rating is read from.
 */
package app.wallpaper.task;

import app.wallpaper.interfaces.RatingCallback;

import okhttp3.RequestBody;

/**
 * Reads this device's rating of a wallpaper. The reply has RateTask's shape, with the rating
 * (0 when none) under user_rate.
 */
public class GetRatingTask extends RateTask {

    public GetRatingTask(RatingCallback callback, RequestBody params) {
        super(callback, params, "user_rate");
    }
}
