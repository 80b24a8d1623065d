/*
 * Holds one wallpaper's fields as strings, plus a favourite flag. The constructor sets the listed
 * fields. The counts, ratings, favourite flag, resolution and size have setters, so one instance
 * can be updated in place. Lists that share the object, such as AppState.wallpapers after addAll,
 * then see the change at once.
 */
package app.wallpaper.model;

/**
 * One wallpaper as the server lists it. The user's rating starts at "0" (none known) and
 * resolution and size stay empty until the details request fills them.
 */
public class Post {

    /**
     * Counts and ratings stay strings, so any numeric use needs parsing by the caller; wallType is
     * the value given to the constructor.
     */
    private String id, categoryId, categoryName, image, thumb, colors, totalViews, totalRate,
            averageRating, totalDownloads, tags, wallType;
    private String userRating = "0", resolution = "", size = "";
    private boolean favorite;

    public Post(String id, String categoryId, String categoryName, String image, String thumb, String colors,
                String totalViews, String totalRate, String averageRating, String totalDownloads, String tags,
                String wallType, boolean favorite) {
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.image = image;
        this.thumb = thumb;
        this.colors = colors;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.averageRating = averageRating;
        this.totalDownloads = totalDownloads;
        this.tags = tags;
        this.wallType = wallType;
        this.favorite = favorite;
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

    /**
     * Full image URL.
     */
    public String getImage() {
        return image;
    }

    /**
     * Last path segment of the image URL, e.g. "12.jpg".
     */
    public String getImageName() {
        // With no '/' in the URL, lastIndexOf gives -1, so the whole string comes back. A trailing
        // '/' gives an empty name, and a null image throws.
        return image.substring(image.lastIndexOf('/') + 1);
    }

    public String getThumb() {
        return thumb;
    }

    public String getColors() {
        return colors;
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

    public String getTotalDownloads() {
        return totalDownloads;
    }

    public String getTags() {
        return tags;
    }

    public String getWallType() {
        return wallType;
    }

    public String getUserRating() {
        return userRating;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSize() {
        return size;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Every setter stores the given string as is, with no check; null is kept too.
     */
    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public void setTotalDownloads(String totalDownloads) {
        this.totalDownloads = totalDownloads;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
