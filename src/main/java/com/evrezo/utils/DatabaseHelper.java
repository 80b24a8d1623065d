/*
 * Keeps wallpapers, categories, favourite GIFs and per-wall-type colour filters in a SQLite file,
 * so lists can be shown without the network. The wallpapers table holds one row per (id, list), so
 * the same post can sit in "recent" and in another list at once. Every insert stamps saved_at from
 * the shared nextSavedAt counter, and the readers order by that stamp. queryPosts builds the SQL
 * for both getPosts and getRecentPosts, then drops in Java the rows whose colours miss the
 * requested colour ids. Tables are created lazily on the first getReadableDatabase or
 * getWritableDatabase call, which open() forces.
 */
package com.evrezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.wallpaper.model.Category;
import app.wallpaper.model.GifItem;
import app.wallpaper.model.Post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local store for offline use: wallpapers per list ("recent", "featured", "latest"), categories,
 * GIFs kept on this device and the colour filter per wall type.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wallpapers.db";
    /**
     * Raising this makes onUpgrade drop every table on the next open, so all stored rows are lost.
     */
    private static final int DB_VERSION = 1;

    /**
     * Last saved_at handed out; later rows always get a larger one, so insertion order is stable.
     */
    private static long lastSavedAt = 0;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE wallpapers (id TEXT, list TEXT, cid TEXT, category_name TEXT, image TEXT,"
                + " thumb TEXT, colors TEXT, views TEXT, rates TEXT, rate_avg TEXT, downloads TEXT, tags TEXT,"
                + " wall_type TEXT, resolution TEXT, size TEXT, saved_at INTEGER, PRIMARY KEY (id, list))");
        db.execSQL("CREATE TABLE categories (cid TEXT PRIMARY KEY, name TEXT, image TEXT)");
        db.execSQL("CREATE TABLE gifs (id TEXT PRIMARY KEY, cid TEXT, category_name TEXT, image TEXT, views TEXT,"
                + " rates TEXT, rate_avg TEXT, tags TEXT, saved_at INTEGER)");
        db.execSQL("CREATE TABLE filters (wall_type TEXT PRIMARY KEY, color_ids TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{"wallpapers", "categories", "gifs", "filters"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public void open() {
        getWritableDatabase();
    }

    public String getFilter(String wallType, String def) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT color_ids FROM filters WHERE wall_type = ?",
                new String[]{wallType})) {
            // wall_type is the key, so there is at most one row; with none, the caller's default
            // is returned.
            return c.moveToFirst() ? c.getString(0) : def;
        }
    }

    /**
     * Recently opened wallpapers of a wall type ("" = all), newest first, at most limit of them.
     */
    public ArrayList<Post> getRecentPosts(String wallType, String colorIds, String limit) {
        ArrayList<Post> posts = queryPosts("recent", wallType, colorIds, "saved_at DESC");
        // limit arrives as text and is parsed here, so a non-numeric value throws
        // NumberFormatException. The cut happens after colour filtering: for example, 30 matching
        // rows with limit "20" return the 20 newest.
        int max = Integer.parseInt(limit);
        return posts.size() > max ? new ArrayList<>(posts.subList(0, max)) : posts;
    }

    /**
     * Wallpapers stored under list; orderBy "views" sorts by view count, anything else keeps
     * insertion order.
     */
    public ArrayList<Post> getPosts(String list, String orderBy, String wallType, String colorIds) {
        // Sorts most viewed first and breaks ties by oldest saved first. views is stored as TEXT,
        // so CAST is needed for a numeric order, and SQLite turns non-numeric text into 0.
        String order = orderBy.equals("views") ? "CAST(views AS INTEGER) DESC, saved_at" : "saved_at";
        return queryPosts(list, wallType, colorIds, order);
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // rowid follows insertion order, and saveCategories clears the table and then inserts in
        // list order, so categories come back in the order they were last saved.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT cid, name, image FROM categories ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                categories.add(new Category(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return categories;
    }

    /**
     * Replaces the stored categories; an empty list (e.g. an unauthorised reply) keeps them.
     */
    public void saveCategories(ArrayList<Category> categories) {
        // The early return leaves the old rows untouched. Otherwise the delete and the inserts
        // share one transaction, so a failure part-way through rolls back to the previous set.
        if (categories.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM categories");
            for (Category category : categories) {
                db.execSQL("INSERT OR REPLACE INTO categories (cid, name, image) VALUES (?, ?, ?)",
                        new Object[]{category.getId(), category.getName(), category.getImage()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<GifItem> getFavorites() {
        ArrayList<GifItem> gifs = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, cid, category_name, image, views, rates, rate_avg,"
                + " tags FROM gifs ORDER BY saved_at DESC", null)) {
            while (c.moveToNext()) {
                gifs.add(new GifItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7)));
            }
        }
        return gifs;
    }

    public void saveGif(GifItem gif) {
        // A GIF already stored under the same id is replaced and gets a new saved_at, which moves
        // it to the top of getFavorites.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO gifs (id, cid, category_name, image, views, rates,"
                + " rate_avg, tags, saved_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{gif.getId(),
                gif.getCategoryId(), gif.getCategoryName(), gif.getImage(), gif.getTotalViews(), gif.getTotalRate(),
                gif.getAverageRating(), gif.getTags(), nextSavedAt()});
    }

    public void insertWallpaper(Post post, String list) {
        // Because the key is (id, list), inserting a post that is already in that list replaces
        // its row and restamps saved_at. In "recent", this moves a re-opened wallpaper to the
        // front.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO wallpapers (id, list, cid, category_name, image, thumb,"
                + " colors, views, rates, rate_avg, downloads, tags, wall_type, resolution, size, saved_at)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{post.getId(), list,
                post.getCategoryId(), post.getCategoryName(), post.getImage(), post.getThumb(), post.getColors(),
                post.getTotalViews(), post.getTotalRate(), post.getAverageRating(), post.getTotalDownloads(),
                post.getTags(), post.getWallType(), post.getResolution(), post.getSize(), nextSavedAt()});
    }

    /**
     * Records post as the most recently opened wallpaper.
     */
    public void saveWallpaper(Post post) {
        insertWallpaper(post, "recent");
    }

    public void updateWallpaperDetails(String id, String views, String downloads, String resolution, String size) {
        // Matches on id alone, so the copy of the post in every list receives the new values.
        getWritableDatabase().execSQL("UPDATE wallpapers SET views = ?, downloads = ?, resolution = ?, size = ?"
                + " WHERE id = ?", new Object[]{views, downloads, resolution, size, id});
    }

    private static synchronized long nextSavedAt() {
        // Never returns the same value twice in this process: two calls in one millisecond t give
        // t and t+1, and if the clock steps back the value still rises by one. The method is
        // synchronized on the class because the counter is static and shared by all helpers.
        lastSavedAt = Math.max(System.currentTimeMillis(), lastSavedAt + 1);
        return lastSavedAt;
    }

    /**
     * Rows of list and wall type ("" = all) in the given order, keeping only those that share a
     * colour id with colorIds when it is not empty.
     */
    private ArrayList<Post> queryPosts(String list, String wallType, String colorIds, String order) {
        String sql = "SELECT id, cid, category_name, image, thumb, colors, views, rates, rate_avg, downloads, tags,"
                + " wall_type, resolution, size FROM wallpapers WHERE list = ?";
        String[] args = {list};
        // A null or empty wall type adds no condition, so rows of every wall type match.
        if (wallType != null && !wallType.isEmpty()) {
            sql += " AND wall_type = ?";
            args = new String[]{list, wallType};
        }
        ArrayList<Post> posts = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql + " ORDER BY " + order, args)) {
            while (c.moveToNext()) {
                // Column 5 is colors. Filtering here rather than in SQL means every row of the
                // list is read before non-matching ones are dropped.
                if (!sharesColor(c.getString(5), colorIds)) {
                    continue;
                }
                Post post = new Post(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                        c.getString(10), c.getString(11), false);
                post.setResolution(c.getString(12));
                post.setSize(c.getString(13));
                posts.add(post);
            }
        }
        return posts;
    }

    private static boolean sharesColor(String colors, String colorIds) {
        // No requested colours means no filter at all; when a filter is given, a row with null
        // colours never passes.
        if (colorIds == null || colorIds.trim().isEmpty()) {
            return true;
        }
        if (colors == null) {
            return false;
        }
        // Spaces are removed before splitting on commas. For example, colors "1, 3,5" against
        // colorIds "3,7" gives [1, 3, 5] and matches on 3. Empty pieces, such as those from a
        // leading or doubled comma, never count as a match.
        List<String> own = Arrays.asList(colors.replace(" ", "").split(","));
        for (String id : colorIds.replace(" ", "").split(",")) {
            if (!id.isEmpty() && own.contains(id)) {
                return true;
            }
        }
        return false;
    }
}
