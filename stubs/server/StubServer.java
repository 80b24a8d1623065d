// Stand-in for the app's wallpaper server (api.php): a small loopback HTTP server answering from data.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers POST forms on /api.php with {"HD_WALLPAPER":[...]} computed from data.json and this
 * instance's memory (favourites, ratings, reports, view and download counts), and GETs under
 * /images/ with a 16x16 one-colour PNG. Requests are handled one at a time.
 */
public class StubServer {

    private static final Set<String> NEED_DEVICE = Set.of("get_home", "get_latest", "get_wallpaper_most_viewed",
            "get_wallpaper_most_rated", "get_wallpaper", "get_latest_gif", "get_gif_wallpaper_most_viewed",
            "get_gif_wallpaper_most_rated", "get_favorite_post", "favorite_post");

    private final HttpServer http;
    private final List<JSONObject> categories, colors, wallpapers, gifs;
    private final JSONObject user;
    /** Favourite ids per device id + "/gif" or "/wallpaper". */
    private final Map<String, Set<String>> favorites = new HashMap<>();
    /** Key: device id + "/" + wallpaper id. */
    private final Map<String, String> ratings = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private StubServer(int port) throws IOException, JSONException {
        JSONObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), UTF_8));
        }
        categories = rows(data, "categories");
        colors = rows(data, "colors");
        wallpapers = rows(data, "wallpapers");
        gifs = rows(data, "gifs");
        user = data.getJSONObject("user");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api.php", this::api);
        http.createContext("/images/", this::image);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api.php";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("Stub wallpaper server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String img = host == null ? baseUrl().replace("api.php", "images/") : "http://" + host + "/images/";
            send(ex, 200, "application/json; charset=utf-8",
                    new JSONObject().put("HD_WALLPAPER", answer(form(ex), img)).toString().getBytes(UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int rgb = path.substring(path.lastIndexOf('/') + 1).replace("_thumb", "").hashCode() & 0xFFFFFF;
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private synchronized JSONArray answer(Map<String, String> f, String img) throws JSONException {
        String method = f.get("method"), device = f.get("device_id");
        if (NEED_DEVICE.contains(method) && device.isEmpty())
            return one(status("-1", "Unauthorised access"));
        String search = f.get("search").toLowerCase(), tag = f.get("text").toLowerCase();
        boolean gif = "gif".equals(f.get("type"));
        switch (method) {
            case "get_home": {
                List<JSONObject> all = walls(f, w -> true);
                JSONArray colorArray = new JSONArray();
                for (JSONObject c : colors)
                    colorArray.put(copy(c, "id", "name", "hex"));
                return one(new JSONObject().put("featured", posts(page(sorted(all, "rate_avg"), "1"), all.size(), device, img))
                        .put("latest", posts(page(sorted(all, "id"), "1"), all.size(), device, img))
                        .put("popular", posts(page(sorted(all, "total_views"), "1"), all.size(), device, img))
                        .put("categories", categoryArray(img)).put("colors", colorArray));
            }
            case "get_category": return categoryArray(img);
            case "get_latest":
            case "get_wallpaper": return wallPage(f, img, walls(f, w -> true), "id");
            case "get_wallpaper_most_viewed": return wallPage(f, img, walls(f, w -> true), "total_views");
            case "get_wallpaper_most_rated": return wallPage(f, img, walls(f, w -> true), "rate_avg");
            case "search_wallpaper": return wallPage(f, img, walls(f, w ->
                    (search.isEmpty() || (w.optString("name").replace('_', ' ') + "," + w.optString("name") + ","
                            + categoryName(w) + "," + w.optString("tags")).toLowerCase().contains(search))
                    && (tag.isEmpty() || w.optString("tags").toLowerCase().contains(tag))), "id");
            case "get_favorite_post": {
                Set<String> fav = favorites(device, gif);
                return gif ? gifPage(f, img, gifs(g -> fav.contains(g.optString("id"))), "id")
                        : wallPage(f, img, walls(f, w -> fav.contains(w.optString("id"))), "id");
            }
            case "favorite_post": {
                String id = f.get("color_ids");
                if (find(gif ? gifs : wallpapers, id) == null)
                    return one(status("0", "No such post"));
                Set<String> fav = favorites(device, gif);
                if (fav.remove(id))
                    return one(status("0", "Removed from favourites"));
                fav.add(id);
                return one(status("1", "Added to favourites"));
            }
            case "get_single_wallpaper": return one(count(f.get("post_id"), "total_views"));
            case "download_wallpaper": return one(count(f.get("post_id"), "total_download"));
            case "wallpaper_rate": return one(rate(f.get("color_ids"), f.get("post_id"), f.get("rate")));
            case "get_wallpaper_rate": {
                String rating = ratings.get(f.get("color_ids") + "/" + f.get("post_id"));
                return one(new JSONObject().put("success", rating == null ? "false" : "true")
                        .put("MSG", rating == null ? "Not rated yet" : "You rated this wallpaper")
                        .put("user_rate", rating == null ? "0" : rating));
            }
            case "user_report": {
                String type = f.get("type").isEmpty() ? "wallpaper" : f.get("type");
                if (f.get("text").isEmpty())
                    return one(status("0", "Please write what is wrong"));
                if (find("gif".equals(type) ? gifs : wallpapers, f.get("post_id")) == null)
                    return one(status("0", "No such post"));
                reports.add(Map.of("device_id", device, "post_id", f.get("post_id"), "type", type, "text", f.get("text")));
                return one(status("1", "Report sent, thank you"));
            }
            case "get_latest_gif": return gifPage(f, img, gifs(g -> true), "id");
            case "get_gif_wallpaper_most_viewed": return gifPage(f, img, gifs(g -> true), "views");
            case "get_gif_wallpaper_most_rated": return gifPage(f, img, gifs(g -> true), "rate_avg");
            case "search_gif": return gifPage(f, img, gifs(g -> search.isEmpty()
                    || (categoryName(g) + "," + g.optString("tags")).toLowerCase().contains(search)), "id");
            case "user_login": {
                String email = f.get("email");
                if (email.isEmpty() || !email.equalsIgnoreCase(user.optString("email"))
                        || !f.get("password").equals(user.optString("password")))
                    return one(status("0", "Email or password is wrong"));
                return one(copy(user, "user_id", "name").put("success", "1").put("MSG", "Login successful"));
            }
            case "user_profile":
            case "user_info": {
                if (!f.get("user_id").equals(user.optString("user_id")))
                    return one(status("0", "User not found"));
                boolean info = method.equals("user_info");
                JSONObject u = copy(user, "user_id", "name", "email", info ? "phone" : "auth_id").put("success", "1");
                return one(info ? u : u.put("MSG", "Profile loaded"));
            }
            default: return one(status("0", "Unknown method"));
        }
    }

    private Set<String> favorites(String device, boolean gif) {
        return favorites.computeIfAbsent(device + (gif ? "/gif" : "/wallpaper"), d -> new HashSet<>());
    }

    private JSONObject count(String postId, String counter) throws JSONException {
        JSONObject w = find(wallpapers, postId);
        if (w == null)
            return status("0", "No such wallpaper");
        w.put(counter, w.optInt(counter) + 1);
        return copy(w, "total_download", "size", "total_views").put("resolution", resolution(w));
    }

    private JSONObject rate(String device, String postId, String rateText) throws JSONException {
        JSONObject w = find(wallpapers, postId);
        double rate;
        try {
            rate = Double.parseDouble(rateText);
        } catch (NumberFormatException e) {
            rate = 0;
        }
        String key = device + "/" + postId, msg = "Thanks for rating";
        if (device.isEmpty() || w == null || !(rate > 0 && rate <= 5))
            return status("false", "Rating not accepted").put("rate_avg", w == null ? "0" : w.optString("rate_avg"));
        if (ratings.containsKey(key)) {
            msg = "You have already rated this wallpaper";
        } else {
            int total = w.optInt("total_rate");
            w.put("total_rate", total + 1).put("rate_avg", Math.round((w.optDouble("rate_avg", 0) * total + rate) / (total + 1) * 10) / 10.0);
            ratings.put(key, rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(rate));
        }
        return status("true", msg).put("rate_avg", w.optString("rate_avg"));
    }

    private List<JSONObject> walls(Map<String, String> f, Predicate<JSONObject> extra) {
        String type = f.get("wall_type"), cat = f.get("cat_id");
        List<String> wanted = ids(f.get("color_ids"));
        return wallpapers.stream()
                .filter(w -> type.isEmpty() || type.equalsIgnoreCase(w.optString("wall_type")))
                .filter(w -> cat.isEmpty() || cat.equals(w.optString("cid")))
                .filter(w -> wanted.isEmpty() || ids(w.optString("colors")).stream().anyMatch(wanted::contains))
                .filter(extra).collect(Collectors.toList());
    }

    private List<JSONObject> gifs(Predicate<JSONObject> filter) {
        return gifs.stream().filter(filter).collect(Collectors.toList());
    }

    private JSONArray wallPage(Map<String, String> f, String img, List<JSONObject> items, String key) throws JSONException {
        return posts(page(sorted(items, key), f.get("page")), items.size(), f.get("device_id"), img);
    }

    private JSONArray posts(List<JSONObject> shown, int total, String device, String img) throws JSONException {
        Set<String> fav = favorites(device, false);
        JSONArray array = new JSONArray();
        for (JSONObject w : shown) {
            String name = img + w.optString("name");
            array.put(copy(w, "id", "cid", "total_views", "total_rate", "rate_avg")
                    .put("category_name", categoryName(w)).put("wallpaper_image", name + ".png")
                    .put("wallpaper_image_thumb", name + "_thumb.png").put("wall_tags", w.optString("tags"))
                    .put("wallpaper_type", w.optString("wall_type")).put("wall_colors", w.optString("colors"))
                    .put("is_favorite", fav.contains(w.optString("id"))).put("num", total));
        }
        return array;
    }

    private JSONArray gifPage(Map<String, String> f, String img, List<JSONObject> items, String key) throws JSONException {
        Set<String> fav = favorites(f.get("device_id"), true);
        JSONArray array = new JSONArray();
        for (JSONObject g : page(sorted(items, key), f.get("page"))) {
            String id = g.optString("id");
            array.put(copy(g, "id", "cid", "rate_avg").put("category_name", categoryName(g))
                    .put("gif_image", img + "gif_" + id + ".png").put("total_views", g.optString("views"))
                    .put("total_rate", g.optString("rates")).put("gif_tags", g.optString("tags"))
                    .put("is_favorite", fav.contains(id)).put("num", items.size()));
        }
        return array;
    }

    private JSONArray categoryArray(String img) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject c : categories)
            array.put(copy(c, "cid", "category_name").put("category_image", img + c.optString("category_image") + ".png"));
        return array;
    }

    private String categoryName(JSONObject item) {
        for (JSONObject c : categories)
            if (c.optString("cid").equals(item.optString("cid")))
                return c.optString("category_name");
        return "";
    }

    private static String resolution(JSONObject w) {
        switch (w.optString("wall_type")) {
            case "Portrait": return "1080x1920";
            case "Landscape": return "1920x1080";
            default: return "1440x1440";
        }
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        return items.stream().filter(x -> x.optString("id").equals(id)).findFirst().orElse(null);
    }

    /** Highest value of key first; equal values newest (highest id) first. */
    private static List<JSONObject> sorted(List<JSONObject> items, String key) {
        return items.stream().sorted(Comparator.comparingDouble((JSONObject o) -> o.optDouble(key, 0))
                .thenComparingDouble(o -> o.optDouble("id", 0)).reversed()).collect(Collectors.toList());
    }

    /** Page N holds items (N-1)*6 .. N*6-1; a missing, bad or zero page means page 1. */
    private static List<JSONObject> page(List<JSONObject> items, String pageText) {
        long page;
        try {
            page = Math.max(1, Long.parseLong(pageText));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = (int) Math.min(items.size(), (page - 1) * 6);
        return items.subList(from, Math.min(items.size(), from + 6));
    }

    private static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>();
        for (String id : commaList.split(","))
            if (!id.trim().isEmpty())
                ids.add(id.trim());
        return ids;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String k : keys)
            to.put(k, from.optString(k));
        return to;
    }

    private static JSONObject status(String success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("MSG", message);
    }

    private static JSONArray one(JSONObject entry) {
        return new JSONArray().put(entry);
    }

    /** A table of the data file: its first row names the fields of the others. */
    private static List<JSONObject> rows(JSONObject data, String key) throws JSONException {
        JSONArray rows = data.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 1; i < rows.length(); i++)
            list.add(rows.getJSONArray(i).toJSONObject(rows.getJSONArray(0)));
        return list;
    }

    /** The url-encoded form fields; a missing field reads as "". */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8).trim());
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
