/*
 * A value holder for one filter colour, with getters only. hex is stored unparsed, so callers
 * convert it to a colour themselves.
 */
package app.wallpaper.model;

/**
 * A colour of the colour filter: its id, name and hex value (e.g. "#ff0000").
 */
public class WallpaperItem {

    private String id, name, hex;

    public WallpaperItem(String id, String name, String hex) {
        this.id = id;
        this.name = name;
        this.hex = hex;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHex() {
        return hex;
    }
}
