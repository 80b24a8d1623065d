/*
 * A holder with getters only; CategoryListTask fills it, and CategoryAdapter reads the name and
 * image for display and the id for clicks.
 */
package app.wallpaper.model;

/**
 * A wallpaper category: id, name and cover image URL.
 */
public class Category {

    private String id, name, image;

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
