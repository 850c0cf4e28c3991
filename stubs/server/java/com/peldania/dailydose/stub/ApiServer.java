// Stand-in for the Daily Dose back end, which can't be had: a small working API server (JDK HttpServer + Gson)
// that answers the calls of the app's ContentService and ProfileService (<base>/api/?method=..., passwords in a
// POST form body, and <base>/api/upload_profile.php) from an in-memory store seeded from /stub-seed.json. It also
// serves the image base URL (<base>/images/) and plays Twitter under <base>/twitter/ for twitter4j's OAuth sign-in
// and status updates. SMS are printed on the console and the last one per number is kept for tests.
package com.peldania.dailydose.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's API, its images and its Twitter calls from one in-memory store, and handle is
 * synchronized, so each request runs alone under the server's lock. Its Twitter routes check much
 * less than Twitter does. No consumer key or OAuth signature is verified; a call passes as long as
 * its token was handed out by this server. Tweet ids count up from 1,000,001 in order of arrival,
 * unlike Twitter's own ids.
 */
public class ApiServer {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    // Settings (tests and the README may change them).
    public volatile String appVersion = "1.0";
    public volatile int freeTrialDays = 30;
    public volatile String twitterScreenName = "dailydose_user";
    public volatile long twitterUserId = 4242L;

    // Seed file shapes; User is also the store's record.
    static class User { String msisdn, password, fullname, facebook_id, email, birthday, profile_pic, gcm, registered, subscriber_id; }
    static class Item { int content_id; String content, content_type, title, image_url, schedule, subcategory; }
    static class Category { int category_id; String category_name, description, image_url, icon_url; List<Item> items; }
    static class Seed { List<User> users; List<Category> categories; }

    /** An answer with another HTTP status than 200. */
    record Answer(int code, Object body) {}

    /** A status the Twitter stand-in got. */
    public record Tweet(long id, String text, boolean hasMedia, byte[] media, String accessToken) {}

    // Store.
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>(), sms = new HashMap<>();
    final List<Category> categories;
    final List<String> seedImages = new ArrayList<>();
    final Map<String, Set<Integer>> reads = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    final Map<String, String> requestTokens = new HashMap<>(), verifiers = new HashMap<>(), accessTokens = new HashMap<>();
    final List<Tweet> statuses = new ArrayList<>();
    HttpServer http;

    ApiServer() {
        Seed seed = GSON.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) {
            if ("today".equals(u.registered)) u.registered = LocalDateTime.now().format(TS);
            addUser(u);
        }
        categories = seed.categories;
        for (Category c : categories) {
            seedImages.add(c.image_url);
            seedImages.add(c.icon_url);
            for (Item i : c.items) seedImages.add(i.image_url);
        }
        seedImages.removeIf(n -> n.isEmpty() || n.startsWith("#")); // "" = no image, "#RRGGBB" = a colour
    }

    /** Starts a server with a fresh store on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    static ApiServer shared;

    /** One server per class loader, started and pointed at on first use. twitter4j (and the app's RestClient) keep the
     *  first URLs they read, so tests that go through them should share this one rather than start their own. */
    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) (shared = start(0)).pointAppHere();
        return shared;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** Points the app (dailydose.api.endpoint) and twitter4j (twitter4j.*) at this server. twitter4j reads them once, when first used. */
    public void pointAppHere() {
        String b = baseUrl(), t = b + "/twitter/";
        System.setProperty("dailydose.api.endpoint", b);
        System.setProperty("twitter4j.restBaseURL", t + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", t + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", t + "oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", t + "oauth/access_token");
    }

    /** The last SMS "sent" to a number (10 digits), or null. */
    public synchronized String lastSms(String msisdn) { return sms.get(norm(msisdn)); }

    /** The last verification code sent to a number and not yet used, or null. */
    public synchronized String lastCode(String msisdn) { return codes.get(norm(msisdn)); }

    /** The push id kept for a number (10 digits), or null for an unknown number. */
    public synchronized String pushId(String msisdn) { User u = users.get(norm(msisdn)); return u == null ? null : u.gcm; }

    /** The statuses the Twitter stand-in recorded, oldest first. */
    public synchronized List<Tweet> statuses() { return new ArrayList<>(statuses); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Daily Dose stub server listening on " + s.baseUrl() + " (API " + s.baseUrl() + "/api/, images "
                + s.baseUrl() + "/images/, Twitter " + s.baseUrl() + "/twitter/)");
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            if (path.equals("/api/") || path.equals("/api")) {
                if ("POST".equals(x.getRequestMethod())) // passwords come in a form body
                    q.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                json(x, api(q, imageBase(x)));
            } else if (path.equals("/api/upload_profile.php")) json(x, upload(x));
            else if (path.startsWith("/images/")) image(x, path.substring(8));
            else if (path.startsWith("/twitter/")) twitter(x, path.substring(9), q);
            else send(x, 404, "text/plain", "Not found");
        } catch (Exception e) {
            e.printStackTrace();
            json(x, new Answer(500, rest(false, "Server error: " + e)));
        } finally {
            x.close();
        }
    }

    Object api(Map<String, String> q, String img) {
        String method = q.getOrDefault("method", ""), msisdn = norm(q.get("msisdn"));
        User u = users.get(msisdn);
        switch (method) {
            case "version": return rest(true, appVersion);
            case "mobile_login": {
                User l = users.get(norm(q.get("user_id")));
                if (l == null) return rest(false, "Mobile number is not registered");
                return l.password.equals(q.get("password")) ? rest(true, "Login successful") : rest(false, "Invalid mobile number or password");
            }
            case "fb_login": {
                String fb = q.getOrDefault("user_id", "");
                for (User f : users.values()) if (!fb.isEmpty() && fb.equals(f.facebook_id)) return rest(true, f.msisdn);
                return rest(false, "Not a user");
            }
            case "send_verif": {
                if (!msisdn.matches("9\\d{9}")) return rest(false, "Invalid mobile number");
                String code = String.format("%04d", RANDOM.nextInt(10000));
                codes.put(msisdn, code);
                sendSms(msisdn, "Your Daily Dose verification code is " + code);
                return rest(true, "Verification code sent to 0" + msisdn);
            }
            case "check_verif": {
                String code = codes.get(msisdn);
                if (code == null || !code.equals(q.get("code"))) return rest(false, "Invalid verification code");
                codes.remove(msisdn);
                return rest(true, "Verification code accepted");
            }
            case "register": {
                if (!msisdn.matches("9\\d{9}") || q.getOrDefault("password", "").isEmpty()) return rest(false, "Mobile number and password are required");
                if (u != null) return rest(false, "Mobile number is already registered");
                User n = new User();
                n.msisdn = msisdn;
                n.password = q.get("password");
                n.facebook_id = q.getOrDefault("facebook_id", "");
                n.fullname = q.getOrDefault("fullname", "");
                n.email = q.getOrDefault("email", "");
                n.birthday = q.getOrDefault("birthday", "");
                n.profile_pic = "null".equals(q.get("image_url")) ? "" : q.getOrDefault("image_url", "");
                n.gcm = q.getOrDefault("gcm", "");
                n.registered = LocalDateTime.now().format(TS);
                addUser(n);
                return rest(true, "You have successfully registered");
            }
            case "profile": {
                if (u == null) return new Answer(404, rest(false, "Mobile number is not registered"));
                return obj("subscriber_id", u.subscriber_id, "free_trial_days_left", trialLeft(u), "registered_date", u.registered,
                        "facebook_id", u.facebook_id, "fullname", u.fullname, "profile_pic", u.profile_pic);
            }
            case "update_gcm":
                if (u == null) return rest(false, "Mobile number is not registered");
                u.gcm = q.getOrDefault("gcm", "");
                return rest(true, "Push id updated");
            case "edit_profile":
                if (u == null) return rest(false, "Mobile number is not registered");
                if (q.containsKey("password")) {
                    if (!u.password.equals(q.get("old_password"))) return rest(false, "Invalid old password");
                    u.password = q.get("password");
                    return rest(true, "Password changed");
                }
                if (q.getOrDefault("fullname", "").isEmpty()) return rest(false, "Name is required");
                u.fullname = q.get("fullname");
                return rest(true, "Name changed");
            case "reset": {
                if (u == null) return rest(false, "Mobile number is not registered");
                StringBuilder p = new StringBuilder();
                for (int i = 0; i < 8; i++) p.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
                u.password = p.toString();
                sendSms(msisdn, "Your new Daily Dose password is " + p);
                return rest(true, "A new password has been sent to 0" + msisdn);
            }
            case "categories": {
                List<Object> out = new ArrayList<>();
                for (Category c : categories)
                    out.add(obj("category_id", c.category_id, "category_name", c.category_name, "description", c.description,
                            "image_url", img + c.image_url, "icon_url", img + c.icon_url, "position", out.size() + 1));
                return out;
            }
            case "badges": {
                Set<Integer> read = reads.getOrDefault(q.getOrDefault("subscriber_id", ""), Set.of());
                List<Object> out = new ArrayList<>();
                for (Category c : categories)
                    out.add(obj("category_id", c.category_id, "count", c.items.stream().filter(i -> !read.contains(i.content_id)).count()));
                return out;
            }
            case "content": {
                String sub = q.getOrDefault("subscriber_id", "");
                User s = users.values().stream().filter(v -> v.subscriber_id.equals(sub)).findFirst().orElse(null);
                Category c = categories.stream().filter(v -> String.valueOf(v.category_id).equals(q.get("category_id"))).findFirst().orElse(null);
                if (s == null || c == null || trialLeft(s) <= 0) return List.of();
                Set<Integer> read = reads.getOrDefault(sub, Set.of());
                int offset = Integer.parseInt(q.getOrDefault("offset", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "1000"));
                List<Object> out = new ArrayList<>();
                c.items.stream().sorted(Comparator.comparing((Item i) -> i.schedule).reversed()).skip(Math.max(0, offset)).limit(Math.max(0, limit))
                        .forEach(i -> out.add(obj("content_id", i.content_id, "content", i.content, "content_type", i.content_type,
                                "title", i.title, "image_url", img + i.image_url, "schedule", i.schedule,
                                "is_read", read.contains(i.content_id) ? 1 : 0, "subcategory", i.subcategory)));
                return out;
            }
            case "is_read": {
                int id = Integer.parseInt(q.getOrDefault("content_id", "0"));
                String sub = q.getOrDefault("subscriber_id", "");
                boolean known = categories.stream().anyMatch(c -> c.items.stream().anyMatch(i -> i.content_id == id));
                if (!known || users.values().stream().noneMatch(v -> v.subscriber_id.equals(sub))) return rest(false, "Unknown content or subscriber");
                reads.computeIfAbsent(sub, k -> new HashSet<>()).add(id);
                return rest(true, "Marked as read");
            }
            default: return new Answer(400, rest(false, "Unknown method: " + method));
        }
    }

    Object upload(HttpExchange x) throws IOException {
        Map<String, Part> parts = multipart(x);
        Part image = parts.get("image"), number = parts.get("msisdn");
        String msisdn = number == null ? "" : number.text().trim();
        if (msisdn.startsWith("\"")) msisdn = GSON.fromJson(msisdn, String.class); // Retrofit's Gson converter quotes it
        User u = users.get(norm(msisdn));
        if (u == null) return rest(false, "Mobile number is not registered");
        if (image == null || image.data.length == 0) return rest(false, "No image received");
        String ext = image.filename != null && image.filename.contains(".") ? image.filename.substring(image.filename.lastIndexOf('.')) : ".jpg";
        String name = "profile_" + u.msisdn + "_" + (uploads.size() + 1) + ext.toLowerCase();
        uploads.put(name, image.data);
        uploadTypes.put(name, image.type != null ? image.type : "image/jpeg");
        u.profile_pic = imageBase(x) + name;
        Map<String, Object> r = rest(true, "Profile picture updated");
        r.put("image_url", u.profile_pic);
        return r;
    }

    void image(HttpExchange x, String name) throws IOException {
        if (uploads.containsKey(name)) send(x, 200, uploadTypes.get(name), uploads.get(name));
        else if (seedImages.contains(name)) send(x, 200, "image/png", seedPng(seedImages.indexOf(name)));
        else send(x, 404, "text/plain", "No such image");
    }

    // ---- Twitter stand-in: what twitter4j 4.0.7 calls for OAuth 1.0a sign-in and statuses/update(_with_media) ----

    void twitter(HttpExchange x, String path, Map<String, String> q) throws IOException {
        String ctype = x.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = ctype != null && ctype.startsWith("multipart/") ? multipart(x) : Map.of();
        Map<String, String> p = new HashMap<>(q);
        if (parts.isEmpty()) p.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        else parts.forEach((k, v) -> { if (v.filename == null) p.put(k, v.text()); });
        p.putAll(oauthHeader(x.getRequestHeaders().getFirst("Authorization")));
        String token = p.get("oauth_token");
        switch (path) {
            // Twitter checks the consumer key and the request signature before it hands out a
            // request token, but this route checks neither. It also takes any oauth_callback; when
            // none is sent, null is stored, and authorize then answers 404 for that token.
            case "oauth/request_token": {
                String t = hex(), cb = p.get("oauth_callback");
                requestTokens.put(t, cb);
                send(x, 200, "text/plain", "oauth_token=" + t + "&oauth_token_secret=" + hex() + "&oauth_callback_confirmed=true");
                return;
            }
            // At this step Twitter shows the user a page to approve the app. This route approves
            // at once and redirects straight to the stored callback with a verifier, so the user
            // never has to act.
            case "oauth/authorize": {
                String cb = requestTokens.get(token);
                if (cb == null) { send(x, 404, "text/html", "<p>Unknown or used request token</p>"); return; }
                String v = hex().substring(0, 10);
                verifiers.put(token, v);
                x.getResponseHeaders().set("Location", cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + v);
                x.sendResponseHeaders(302, -1);
                return;
            }
            case "oauth/access_token": {
                String v = verifiers.get(token);
                if (v == null || !v.equals(p.get("oauth_verifier"))) { send(x, 401, "text/plain", "Invalid request token or verifier"); return; }
                requestTokens.remove(token);
                verifiers.remove(token);
                String t = twitterUserId + "-" + hex();
                accessTokens.put(t, twitterScreenName);
                send(x, 200, "text/plain", "oauth_token=" + t + "&oauth_token_secret=" + hex() + "&user_id=" + twitterUserId + "&screen_name=" + twitterScreenName);
                return;
            }
            // Twitter turns away a status longer than 280 characters and one that repeats the
            // user's last status. This route does neither check and records any non-empty text, or
            // any media without text.
            case "1.1/statuses/update.json", "1.1/statuses/update_with_media.json": {
                if (token == null || !accessTokens.containsKey(token)) {
                    send(x, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
                    return;
                }
                String text = p.getOrDefault("status", "");
                Part media = parts.get("media[]");
                if (text.isEmpty() && media == null) { send(x, 400, "application/json", "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}"); return; }
                Tweet t = new Tweet(1_000_000L + statuses.size() + 1, text, media != null, media == null ? null : media.data, token);
                statuses.add(t);
                System.out.println("[twitter] @" + accessTokens.get(token) + (t.hasMedia() ? " (with media): " : ": ") + text);
                String now = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
                Object user = obj("id", twitterUserId, "id_str", "" + twitterUserId, "name", accessTokens.get(token), "screen_name", accessTokens.get(token), "created_at", now);
                // The answer holds only a few of the fields Twitter returns for a status: its id,
                // text, time, source, a short user object and empty entity lists.
                json(x, obj("created_at", now, "id", t.id(), "id_str", "" + t.id(), "text", text, "source", "Daily Dose", "truncated", false,
                        "user", user, "entities", obj("hashtags", List.of(), "urls", List.of(), "user_mentions", List.of(), "symbols", List.of())));
                return;
            }
            default: send(x, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
        }
    }

    // ---- helpers ----

    void addUser(User u) {
        u.subscriber_id = String.valueOf(10001 + users.size());
        if (u.profile_pic == null) u.profile_pic = "";
        users.put(u.msisdn, u);
    }

    int trialLeft(User u) {
        long days = ChronoUnit.DAYS.between(LocalDateTime.parse(u.registered, TS).toLocalDate(), LocalDate.now());
        return (int) Math.max(0, freeTrialDays - days);
    }

    void sendSms(String msisdn, String text) {
        sms.put(msisdn, text);
        System.out.println("[sms to 0" + msisdn + "] " + text);
    }

    /** Ten digits, without a leading 0 or +63. */
    static String norm(String n) {
        if (n == null) return "";
        n = n.replaceAll("[^0-9]", "");
        return n.length() == 11 && n.startsWith("0") ? n.substring(1) : n.length() == 12 && n.startsWith("63") ? n.substring(2) : n;
    }

    /** The image base URL as the client reached us (so an emulator's 10.0.2.2 works too). */
    String imageBase(HttpExchange x) {
        String host = x.getRequestHeaders().getFirst("Host");
        return (host != null ? "http://" + host : baseUrl()) + "/images/";
    }

    static Map<String, Object> rest(boolean success, String message) { return obj("success", success, "message", message); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String hex() { return String.format("%032x", new java.math.BigInteger(128, RANDOM)); }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (e < 0) m.put(URLDecoder.decode(kv, StandardCharsets.UTF_8), "");
                else m.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    /** OAuth k="v", ... from an Authorization header (values are percent-encoded). */
    static Map<String, String> oauthHeader(String h) {
        Map<String, String> m = new HashMap<>();
        if (h == null) return m;
        Matcher r = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(h);
        while (r.find()) m.put(r.group(1), URLDecoder.decode(r.group(2), StandardCharsets.UTF_8));
        return m;
    }

    record Part(String filename, String type, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** multipart/form-data parts by name. */
    static Map<String, Part> multipart(HttpExchange x) throws IOException {
        String ctype = x.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype == null ? "" : ctype);
        Map<String, Part> parts = new LinkedHashMap<>();
        if (!b.find()) return parts;
        byte[] body = x.getRequestBody().readAllBytes(), all = new byte[body.length + 2], delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        for (int at = indexOf(all, delim, 0), next; at >= 0; at = next) {
            int start = at + delim.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break; // closing delimiter
            if ((next = indexOf(all, delim, start)) < 0) break;
            String raw = new String(all, start, next - start, StandardCharsets.ISO_8859_1);
            int h = raw.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String headers = raw.substring(0, h);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers),
                    type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
            if (name.find())
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, type.find() ? type.group(1).trim() : null,
                        Arrays.copyOfRange(all, start + h + 4, next)));
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A seed image: a 64x64 PNG of one colour, its hue the golden angle on from the image before it in the seed
     *  (so neighbours in a list differ), dark enough for the app's white titles on it. */
    static byte[] seedPng(int place) throws IOException {
        int rgb = Color.HSBtoRGB(place * 0.381966f, 0.6f, 0.5f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void json(HttpExchange x, Object o) throws IOException {
        if (o instanceof Answer a) send(x, a.code(), "application/json; charset=utf-8", GSON.toJson(a.body()));
        else send(x, 200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    static void send(HttpExchange x, int code, String type, String body) throws IOException { send(x, code, type, body.getBytes(StandardCharsets.UTF_8)); }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-cache"); // the app's OkHttp cache must not keep stale answers
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }
}
