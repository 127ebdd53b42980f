/*
 * Serves every path from one handler, with its data work under a lock. A GET of a stored upload
 * returns its bytes, and a multipart request to a path ending in /upload stores the file part.
 * Anything else goes to answer. There, path suffixes route to in-memory posts, comments and
 * sign-ins; for other paths, the last body sent is stored and returned on GET. Every JSON reply
 * carries code 0, whatever was asked.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the app's backend (no server of the app can be had): a plain HTTP server on
 * 127.0.0.1 that keeps what the app sends in memory and answers from it, in the app's reply shape
 * {"code":0,"message":"ok","data":...}. The app reaches it when ConfigManager's backend setting
 * (system property oblatia.backend) holds its url(). Sign-in is a stand-in (any account, a new token);
 * billing is not served here and stays unpaid. The config center's projects it holds come from
 * configs.json beside this file (system property backend.configs names another): among them the
 * hosts that the app's HTTP white list takes from its config (apptech / api / white_list).
 */
public final class BackendServer {

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final AtomicLong ids = new AtomicLong(1000);

    /** community posts, newest first */
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<Long, List<JsonObject>> comments = new LinkedHashMap<>();
    /** sign-in token -> user */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** whatever was posted to any other path, by path */
    private final Map<String, JsonElement> records = new LinkedHashMap<>();
    /** uploaded files by the path that serves them back */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    private BackendServer(int port) throws IOException {
        // the config center's projects as this server holds them, answered to GET /api/configs/batch
        File configs = new File(System.getProperty("backend.configs", "stubs/backend/configs.json"));
        if (configs.isFile()) {
            records.put("/api/configs/batch", JsonParser.parseString(new String(Files.readAllBytes(configs.toPath()),
                    StandardCharsets.UTF_8)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonElement data;
        synchronized (this) {
            byte[] file = files.get(path);
            if ("GET".equals(method) && file != null) {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            if (path.endsWith("/upload") && type != null && type.contains("multipart")) {
                data = upload(raw, type);
            } else {
                if (!"GET".equals(method) && !"HEAD".equals(method)) {
                    query.putAll(parseBody(body, type));
                }
                data = answer(method, path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "ok");
        reply.add("data", data);
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String method, String path, Map<String, String> q, String body, String auth) {
        boolean get = "GET".equals(method);
        if (path.endsWith("/feeds/home")) {
            return feed(q);
        }
        if (path.endsWith("/content/my/list")) {
            return myContent(q);
        }
        if (path.endsWith("/mp/app/publish")) {
            return publish(q, auth);
        }
        if (path.endsWith("/content/detail")) {
            JsonObject post = findPost(q.get("content_id"));
            return post != null ? post.getAsJsonObject("content") : new JsonObject();
        }
        if (path.endsWith("/ui/comments")) {
            if ("DELETE".equals(method)) {
                List<JsonObject> stored = comments.get(toLong(q.get("content_id")));
                if (stored != null) {
                    stored.removeIf(c -> c.get("comment_id").getAsLong() == toLong(q.get("comment_id")));
                }
                return new JsonObject();
            }
            return get ? commentList(q) : addComment(q, auth);
        }
        if (path.endsWith("/ui/like") || path.endsWith("/ui/unlike")) {
            JsonObject post = findPost(q.get("content_id"));
            if (post != null) {
                JsonObject content = post.getAsJsonObject("content");
                boolean like = path.endsWith("/ui/like");
                content.addProperty("like", like ? 1 : 0);
                content.addProperty("like_count", Math.max(0, content.get("like_count").getAsLong() + (like ? 1 : -1)));
            }
            return new JsonObject();
        }
        if (path.contains("login")) {
            return signIn(q);
        }
        // a new pregnancy or baby: it gets an id, and the answer holds it under its name
        String created = path.endsWith("/v3/pregnancy/gestation") ? "gestation"
                : path.endsWith("/v3/parenting/baby") ? "baby" : null;
        if (created != null && "POST".equals(method)) {
            JsonElement sent = parseJson(body);
            JsonObject item = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : gson.toJsonTree(q).getAsJsonObject();
            if (!item.has("id")) {
                item.addProperty("id", ids.incrementAndGet());
            }
            JsonObject wrap = new JsonObject();
            wrap.add(created, item);
            records.put(path, wrap);
            return wrap;
        }
        // any other path: what was last sent to it
        if (get) {
            JsonElement stored = records.get(path);
            // the query of the last GET of a path, read back under /requests + path
            if (!path.startsWith("/requests/")) {
                records.put("/requests" + path, gson.toJsonTree(q));
            }
            return stored != null ? stored : new JsonObject();
        }
        JsonElement sent = parseJson(body);
        records.put(path, sent != null ? sent : gson.toJsonTree(q));
        return records.get(path);
    }

    private JsonObject feed(Map<String, String> q) {
        JsonArray items = new JsonArray();
        for (JsonObject post : posts) {
            items.add(post);
        }
        JsonObject wrap = new JsonObject();
        wrap.add("items", items);
        wrap.addProperty("more", false);
        return wrap;
    }

    /** the posts of one user (user_id), as contents */
    private JsonObject myContent(Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonObject post : posts) {
            JsonObject content = post.getAsJsonObject("content");
            if (content.getAsJsonObject("publisher").get("user_id").getAsLong() == toLong(q.get("user_id"))) {
                list.add(content);
            }
        }
        JsonObject wrap = new JsonObject();
        wrap.add("list", list);
        wrap.addProperty("more", false);
        return wrap;
    }

    /** a new post, or an edit of the post that content_id names */
    private JsonObject publish(Map<String, String> q, String auth) {
        JsonObject edited = findPost(q.get("content_id"));
        if (edited != null) {
            JsonObject content = edited.getAsJsonObject("content");
            content.addProperty("title", value(q.get("title")));
            content.addProperty("content", value(q.get("content")));
            content.addProperty("body", value(q.get("content")));
            content.add("images", parseJsonOr(q.get("images"), new JsonArray()));
            content.addProperty("modify_count", content.has("modify_count") ? content.get("modify_count").getAsInt() + 1 : 1);
            return content;
        }
        long id = ids.incrementAndGet();
        JsonObject content = new JsonObject();
        content.addProperty("content_id", id);
        content.addProperty("type", 1);
        content.addProperty("show_type", toInt(q.get("show_type")));
        content.addProperty("title", value(q.get("title")));
        content.addProperty("content", value(q.get("content")));
        content.addProperty("body", value(q.get("content")));
        content.add("images", parseJsonOr(q.get("images"), new JsonArray()));
        content.add("cover_images", parseJsonOr(q.get("cover_images"), new JsonArray()));
        content.addProperty("like_count", 0);
        content.addProperty("comment_count", 0);
        content.addProperty("publish_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date()));
        content.add("publisher", user(auth));
        content.addProperty("status", 1);
        JsonObject post = new JsonObject();
        post.addProperty("item_type", 1);
        post.addProperty("id", id);
        post.add("content", content);
        posts.add(0, post);
        return content;
    }

    private JsonObject commentList(Map<String, String> q) {
        JsonArray list = new JsonArray();
        List<JsonObject> stored = comments.get(toLong(q.get("content_id")));
        if (stored != null) {
            for (JsonObject c : stored) {
                list.add(c);
            }
        }
        JsonObject wrap = new JsonObject();
        wrap.add("comments", list);
        wrap.addProperty("more", false);
        return wrap;
    }

    private JsonObject addComment(Map<String, String> q, String auth) {
        long contentId = toLong(q.get("content_id"));
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", ids.incrementAndGet());
        c.addProperty("content_id", contentId);
        c.addProperty("body", value(q.containsKey("body") ? q.get("body") : q.get("content")));
        c.addProperty("publish_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date()));
        c.add("publisher", user(auth));
        comments.computeIfAbsent(contentId, k -> new ArrayList<>()).add(c);
        JsonObject post = findPost(String.valueOf(contentId));
        if (post != null) {
            JsonObject content = post.getAsJsonObject("content");
            content.addProperty("comment_count", content.get("comment_count").getAsLong() + 1);
        }
        return c;
    }

    /** Keeps the multipart "file" (with its "name" and "uploadType") and answers the url that serves it. */
    private JsonObject upload(byte[] raw, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps bytes to chars one to one, so the file's bytes come back unchanged
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0 || at > head) {
                continue;
            }
            String name = part.substring(at + 6, part.indexOf('"', at + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            fields.put(name, value);
        }
        String name = value(fields.get("name")).replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/" + value(fields.get("uploadType")) + "/" + ids.incrementAndGet() + "-" + name;
        files.put(path, value(fields.get("file")).getBytes(StandardCharsets.ISO_8859_1));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url() + path);
        return answer;
    }

    /** Sign-in stand-in: any account gets a user and a new token. */
    private JsonObject signIn(Map<String, String> q) {
        String token = UUID.randomUUID().toString();
        JsonObject u = new JsonObject();
        u.addProperty("user_id", ids.incrementAndGet());
        u.addProperty("screen_name", q.containsKey("phone") ? q.get("phone") : "user" + ids.get());
        u.addProperty("authentication_token", token);
        // the account's profile, where the app's login reader takes it from
        JsonObject profile = new JsonObject();
        profile.addProperty("screen_name", u.get("screen_name").getAsString());
        u.add("user", profile);
        users.put(token, u);
        return u;
    }

    private JsonObject user(String auth) {
        if (auth != null) {
            for (Map.Entry<String, JsonObject> e : users.entrySet()) {
                if (auth.contains(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        JsonObject guest = new JsonObject();
        guest.addProperty("user_id", 0);
        guest.addProperty("screen_name", "guest");
        return guest;
    }

    private JsonObject findPost(String id) {
        long wanted = toLong(id);
        for (JsonObject post : posts) {
            if (post.get("id").getAsLong() == wanted) {
                return post;
            }
        }
        return null;
    }

    private Map<String, String> parseBody(String body, String contentType) {
        Map<String, String> out = new LinkedHashMap<>();
        JsonElement json = parseJson(body);
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                out.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (contentType != null && contentType.contains("form")) {
            out.putAll(parseQuery(body));
        }
        return out;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonElement parseJson(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() || e.isJsonArray() ? e : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement parseJsonOr(String text, JsonElement fallback) {
        JsonElement e = text == null ? null : parseJson(text);
        return e != null ? e : fallback;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s) {
        return (int) toLong(s);
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Runs the stand-in on the port given (default 8080) until stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.url());
    }
}
