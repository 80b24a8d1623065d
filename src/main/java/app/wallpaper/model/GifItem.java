/*
 * Holds one GIF's fields, all kept as strings, with getters only and no setters. Counts and the
 * rating are not parsed to numbers, so callers convert them where needed. It defines no equals or
 * hashCode, so list lookups such as GifAdapter.getPositionInList match by identity. Nothing can
 * change an instance after construction, so every list that shares one sees the same values.
 */
package app.wallpaper.model;

/**
 * One GIF as the server lists it; image is the full GIF URL.
 */
public class GifItem {

    private String id, categoryId, categoryName, image, totalViews, totalRate, averageRating, tags;

    public GifItem(String id, String categoryId, String categoryName, String image, String totalViews,
                   String totalRate, String averageRating, String tags) {
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.image = image;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.averageRating = averageRating;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public String getTags() {
        return tags;
    }
}
