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
import java.util.Locale;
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
 * Answers POST form requests on /api.php with {"HD_WALLPAPER":[...]} computed from /server/data.json
 * and this instance's memory (favourites, ratings, reports, view and download counts), and any GET
 * under /images/ with a 16x16 one-colour PNG. Requests are handled one at a time on the server thread.
 */
public class StubServer {

    private static final int PAGE_SIZE = 6;
    private static final List<String> NEED_DEVICE = List.of("get_home", "get_latest", "get_wallpaper_most_viewed",
            "get_wallpaper_most_rated", "get_wallpaper", "get_latest_gif", "get_gif_wallpaper_most_viewed",
            "get_gif_wallpaper_most_rated", "get_favorite_post", "favorite_post");

    private final HttpServer http;
    private final List<JSONObject> categories, colors, wallpapers, gifs;
    private final JSONObject user;
    private final Map<String, Set<String>> wallFavorites = new HashMap<>(), gifFavorites = new HashMap<>();
    /** Key: device id + "/" + wallpaper id. */
    private final Map<String, String> ratings = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private StubServer(int port) throws IOException, JSONException {
        JSONObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) throw new IOException("/server/data.json is not on the class path");
            data = new JSONObject(new String(in.readAllBytes(), UTF_8));
        }
        categories = list(data.getJSONArray("categories"));
        colors = list(data.getJSONArray("colors"));
        wallpapers = list(data.getJSONArray("wallpapers"));
        gifs = list(data.getJSONArray("gifs"));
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
            throw new IllegalStateException("stub server did not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api.php";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub wallpaper server at " + server.baseUrl());
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            Map<String, String> form = form(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String images = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/images/";
            JSONArray reply = answer(form, images);
            send(ex, 200, "application/json; charset=utf-8",
                    new JSONObject().put("HD_WALLPAPER", reply).toString().getBytes(UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace("_thumb", "");
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private synchronized JSONArray answer(Map<String, String> f, String img) throws JSONException {
        String method = f.get("method"), device = f.get("device_id");
        if (NEED_DEVICE.contains(method) && device.isEmpty()) return one(status("-1", "Unauthorised access"));
        Set<String> favWalls = wallFavorites.getOrDefault(device, Set.of());
        Set<String> favGifs = gifFavorites.getOrDefault(device, Set.of());
        String search = f.get("search").toLowerCase(Locale.ROOT), tag = f.get("text").toLowerCase(Locale.ROOT);
        switch (method) {
            case "get_home": return one(home(f, device, img));
            case "get_category": return categoryArray(img);
            case "get_latest":
            case "get_wallpaper": return wallPage(f, device, img, walls(f, w -> true), "id");
            case "get_wallpaper_most_viewed": return wallPage(f, device, img, walls(f, w -> true), "total_views");
            case "get_wallpaper_most_rated": return wallPage(f, device, img, walls(f, w -> true), "rate_avg");
            case "search_wallpaper": return wallPage(f, device, img, walls(f, w ->
                    (search.isEmpty() || contains(w.optString("name").replace('_', ' ') + "," + w.optString("name") + ","
                            + categoryName(w.optString("cid")) + "," + w.optString("tags"), search))
                    && (tag.isEmpty() || contains(w.optString("tags"), tag))), "id");
            case "get_favorite_post":
                return "gif".equals(f.get("type"))
                        ? gifPage(f, device, img, gifs(g -> favGifs.contains(g.optString("id"))), "id")
                        : wallPage(f, device, img, walls(f, w -> favWalls.contains(w.optString("id"))), "id");
            case "favorite_post": return one(toggleFavorite(f, device));
            case "get_single_wallpaper": return one(count(f.get("post_id"), "total_views"));
            case "download_wallpaper": return one(count(f.get("post_id"), "total_download"));
            case "wallpaper_rate": return one(rate(f.get("color_ids"), f.get("post_id"), f.get("rate")));
            case "get_wallpaper_rate": {
                String rating = ratings.get(f.get("color_ids") + "/" + f.get("post_id"));
                return one(new JSONObject().put("success", rating == null ? "false" : "true")
                        .put("MSG", rating == null ? "Not rated yet" : "You rated this wallpaper")
                        .put("user_rate", rating == null ? "0" : rating));
            }
            case "user_report": return one(report(f));
            case "get_latest_gif": return gifPage(f, device, img, gifs(g -> true), "id");
            case "get_gif_wallpaper_most_viewed": return gifPage(f, device, img, gifs(g -> true), "views");
            case "get_gif_wallpaper_most_rated": return gifPage(f, device, img, gifs(g -> true), "rate_avg");
            case "search_gif": return gifPage(f, device, img, gifs(g -> search.isEmpty()
                    || contains(categoryName(g.optString("cid")) + "," + g.optString("tags"), search)), "id");
            case "user_login": {
                String email = f.get("email");
                if (email.isEmpty() || !email.equalsIgnoreCase(user.optString("email"))
                        || !f.get("password").equals(user.optString("password"))) {
                    return one(status("0", "Email or password is wrong"));
                }
                return one(status("1", "Login successful").put("user_id", user.optString("user_id"))
                        .put("name", user.optString("name")));
            }
            case "user_profile":
                if (!f.get("user_id").equals(user.optString("user_id"))) return one(status("0", "User not found"));
                return one(status("1", "Profile loaded").put("user_id", user.optString("user_id"))
                        .put("name", user.optString("name")).put("auth_id", user.optString("auth_id"))
                        .put("email", user.optString("email")));
            case "user_info":
                if (!f.get("user_id").equals(user.optString("user_id"))) return one(status("0", "User not found"));
                return one(new JSONObject().put("success", "1").put("user_id", user.optString("user_id"))
                        .put("name", user.optString("name")).put("email", user.optString("email"))
                        .put("phone", user.optString("phone")));
            default: return one(status("0", "Unknown method"));
        }
    }

    private JSONObject home(Map<String, String> f, String device, String img) throws JSONException {
        List<JSONObject> all = walls(f, w -> true);
        JSONArray colorArray = new JSONArray();
        for (JSONObject c : colors) {
            colorArray.put(new JSONObject().put("id", c.optString("id")).put("name", c.optString("name"))
                    .put("hex", c.optString("hex")));
        }
        return new JSONObject()
                .put("featured", posts(firstPage(sorted(all, "rate_avg")), all.size(), device, img))
                .put("latest", posts(firstPage(sorted(all, "id")), all.size(), device, img))
                .put("popular", posts(firstPage(sorted(all, "total_views")), all.size(), device, img))
                .put("categories", categoryArray(img))
                .put("colors", colorArray);
    }

    private JSONObject toggleFavorite(Map<String, String> f, String device) throws JSONException {
        boolean gif = "gif".equals(f.get("type"));
        String id = f.get("color_ids");
        if (find(gif ? gifs : wallpapers, id) == null) return status("0", "No such post");
        Set<String> favorites = (gif ? gifFavorites : wallFavorites).computeIfAbsent(device, d -> new HashSet<>());
        if (favorites.remove(id)) return status("0", "Removed from favourites");
        favorites.add(id);
        return status("1", "Added to favourites");
    }

    private JSONObject count(String postId, String counter) throws JSONException {
        JSONObject w = find(wallpapers, postId);
        if (w == null) return status("0", "No such wallpaper");
        w.put(counter, w.optInt(counter) + 1);
        return new JSONObject().put("total_download", w.optString("total_download"))
                .put("resolution", w.optString("resolution")).put("size", w.optString("size"))
                .put("total_views", w.optString("total_views"));
    }

    private JSONObject rate(String device, String postId, String rateText) throws JSONException {
        JSONObject w = find(wallpapers, postId);
        double rate;
        try {
            rate = Double.parseDouble(rateText);
        } catch (NumberFormatException e) {
            rate = 0;
        }
        if (device.isEmpty() || w == null || !(rate > 0 && rate <= 5)) {
            return new JSONObject().put("success", "false").put("MSG", "Rating not accepted")
                    .put("rate_avg", w == null ? "0" : w.optString("rate_avg"));
        }
        String key = device + "/" + postId;
        if (ratings.containsKey(key)) {
            return new JSONObject().put("success", "true").put("MSG", "You have already rated this wallpaper")
                    .put("rate_avg", w.optString("rate_avg"));
        }
        int total = w.optInt("total_rate");
        w.put("total_rate", total + 1).put("rate_avg", Math.round((w.optDouble("rate_avg", 0) * total + rate) / (total + 1) * 10) / 10.0);
        ratings.put(key, rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(rate));
        return new JSONObject().put("success", "true").put("MSG", "Thanks for rating").put("rate_avg", w.optString("rate_avg"));
    }

    private JSONObject report(Map<String, String> f) throws JSONException {
        String type = f.get("type").isEmpty() ? "wallpaper" : f.get("type");
        if (f.get("text").isEmpty()) return status("0", "Please write what is wrong");
        if (find("gif".equals(type) ? gifs : wallpapers, f.get("post_id")) == null) return status("0", "No such post");
        reports.add(Map.of("device_id", f.get("device_id"), "post_id", f.get("post_id"), "type", type, "text", f.get("text")));
        return status("1", "Report sent, thank you");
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

    private JSONArray wallPage(Map<String, String> f, String device, String img, List<JSONObject> items, String key)
            throws JSONException {
        return posts(page(sorted(items, key), f.get("page")), items.size(), device, img);
    }

    private JSONArray posts(List<JSONObject> shown, int total, String device, String img) throws JSONException {
        Set<String> favorites = wallFavorites.getOrDefault(device, Set.of());
        JSONArray array = new JSONArray();
        for (JSONObject w : shown) {
            String id = w.optString("id"), name = w.optString("name");
            array.put(new JSONObject().put("id", id).put("cid", w.optString("cid"))
                    .put("category_name", categoryName(w.optString("cid")))
                    .put("wallpaper_image", img + name + ".png").put("wallpaper_image_thumb", img + name + "_thumb.png")
                    .put("total_views", w.optString("total_views")).put("total_rate", w.optString("total_rate"))
                    .put("rate_avg", w.optString("rate_avg")).put("wall_tags", w.optString("tags"))
                    .put("wallpaper_type", w.optString("wall_type")).put("wall_colors", w.optString("colors"))
                    .put("is_favorite", favorites.contains(id)).put("num", total));
        }
        return array;
    }

    private JSONArray gifPage(Map<String, String> f, String device, String img, List<JSONObject> items, String key)
            throws JSONException {
        Set<String> favorites = gifFavorites.getOrDefault(device, Set.of());
        JSONArray array = new JSONArray();
        for (JSONObject g : page(sorted(items, key), f.get("page"))) {
            String id = g.optString("id");
            array.put(new JSONObject().put("id", id).put("cid", g.optString("cid"))
                    .put("category_name", categoryName(g.optString("cid"))).put("gif_image", img + "gif_" + id + ".png")
                    .put("total_views", g.optString("views")).put("total_rate", g.optString("rates"))
                    .put("rate_avg", g.optString("rate_avg")).put("gif_tags", g.optString("tags"))
                    .put("is_favorite", favorites.contains(id)).put("num", items.size()));
        }
        return array;
    }

    private JSONArray categoryArray(String img) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject c : categories) {
            array.put(new JSONObject().put("cid", c.optString("cid")).put("category_name", c.optString("category_name"))
                    .put("category_image", img + c.optString("category_image") + ".png"));
        }
        return array;
    }

    private String categoryName(String cid) {
        JSONObject c = categories.stream().filter(x -> cid.equals(x.optString("cid"))).findFirst().orElse(null);
        return c == null ? "" : c.optString("category_name");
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
        int from = (int) Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    private static List<JSONObject> firstPage(List<JSONObject> items) {
        return page(items, "1");
    }

    private static boolean contains(String haystack, String lowerNeedle) {
        return haystack.toLowerCase(Locale.ROOT).contains(lowerNeedle);
    }

    private static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>();
        for (String id : commaList.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static JSONObject status(String success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("MSG", message);
    }

    private static JSONArray one(JSONObject entry) {
        return new JSONArray().put(entry);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    /** Form fields from the query string and the url-encoded body; every missing field reads as "". */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String text = (query == null ? "" : query) + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String name : List.of("method", "page", "color_ids", "wall_type", "cat_id", "text", "post_id", "rate",
                "search", "email", "password", "user_id", "device_id", "type")) {
            form.put(name, "");
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), value.trim());
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
