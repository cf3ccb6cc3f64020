// Replacement of the store's server (config, time, catalogue, search, detail, reports, upgrade checks, APK, image and page files), for tests and runs.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves every path the app calls from stubs/server/store-data.json. API answers are the envelope
 * {"code":0,"desc":"ok","data":...}; a refused request gets a non-zero code and a desc. Strings of
 * the answers that start with "/" are prefixed with the address the request came to.
 */
public final class StubServer {

    /** One app entry of a click, download or install report, as the app sent it. */
    public static final class Report {
        public final String kind;
        public final String packageName;
        public final JsonObject app;

        Report(String kind, JsonObject app) {
            this.kind = kind;
            this.app = app;
            this.packageName = app.has("appPackageName") ? app.get("appPackageName").getAsString() : null;
        }

        @Override
        public String toString() {
            return kind + " " + app;
        }
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final JsonObject data;
    private final int pageSize;
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private final Map<String, String> md5s = new HashMap<>();
    private final Map<String, Function<Request, JsonElement>> api = new HashMap<>();
    private final List<Report> reports = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;
    private boolean log;
    private volatile long clockOffset;
    private final List<String> fileGets = new CopyOnWriteArrayList<>();
    private volatile long stallAt = -1;
    private volatile boolean stalled;
    private volatile CountDownLatch released = new CountDownLatch(0);

    private StubServer(JsonObject data, int port) throws IOException {
        this.data = data;
        this.pageSize = data.get("page_size").getAsInt();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            apps.put(str(e.getAsJsonObject(), "package"), e.getAsJsonObject());
        }
        List<JsonObject> all = new ArrayList<>(apps.values());
        all.add(data.getAsJsonObject("self"));
        for (JsonObject a : all) {
            byte[] apk = apk(a);
            apks.put(str(a, "package"), apk);
            md5s.put(str(a, "package"), md5(apk));
        }
        api.put("/config", r -> data.get("config"));
        api.put("/time", r -> obj("server_time", new JsonPrimitive((System.currentTimeMillis() + clockOffset) / 1000)));
        api.put("/apps/category", r -> obj("category", categories("app")));
        api.put("/games/category", r -> obj("category", categories("game")));
        api.put("/index/appsList", r -> obj("tab_data", rankTabs("apps")));
        api.put("/index/gamesList", r -> obj("tab_data", rankTabs("games")));
        api.put("/index/recommend", r -> feedPage(r, "recommend", null));
        api.put("/apps/featured", r -> feedPage(r, "apps", "app"));
        api.put("/games/featured", r -> feedPage(r, "games", "game"));
        api.put("/apps/others", this::listPage);
        api.put("/games/others", this::listPage);
        api.put("/list", this::listPage);
        api.put("/download-page-recommend", r -> obj("cards", cards(r, "download", r.installed)));
        api.put("/search/result", this::search);
        api.put("/search/recommend", this::searchRecommend);
        api.put("/detail", this::detail);
        api.put("/reportClick", r -> report(r, "click"));
        api.put("/reportDownload", r -> report(r, "download"));
        api.put("/reportInstall", r -> report(r, "install"));
        api.put("/check", this::selfUpgrade);
        api.put("/upgrade/check", this::upgradeList);
        // Bound to the loopback address, so only this machine can reach it, unlike the store's
        // server, which the app reaches over the network.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on the port (0 for a free one) with stubs/server/store-data.json. */
    public static StubServer start(int port) throws IOException {
        return start(port, dataFile());
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new StubServer(JsonParser.parseReader(in).getAsJsonObject(), port);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The reports received so far, oldest first. */
    public List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** The reports of one kind: "click", "download" or "install". */
    public List<Report> reports(String kind) {
        return reports.stream().filter(r -> r.kind.equals(kind)).collect(Collectors.toList());
    }

    /** The Range headers of the GETs of a served file ("com.tencent.mm.apk"), oldest first; "" for none. */
    public List<String> ranges(String fileName) {
        return fileGets.stream().filter(g -> g.startsWith(fileName + " ")).map(g -> g.substring(fileName.length() + 1)).collect(Collectors.toList());
    }

    /** File bodies stop at this byte of the file until release(), like a stalled network. */
    public void stallFilesAt(long offset) {
        released = new CountDownLatch(1);
        stalled = false;
        stallAt = offset;
    }

    /** Whether a file body has reached the stall. */
    public boolean stalled() {
        return stalled;
    }

    /** Lets a stalled body go on; later bodies are sent whole. */
    public void release() {
        stallAt = -1;
        released.countDown();
    }

    /** Sets the server's clock this many milliseconds ahead of (or, negative, behind) the machine's. */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    public void clearReports() {
        reports.clear();
    }

    /** The md5 the server gives for the package's APK (the store's apps and the store itself). */
    public String md5(String packageName) {
        return md5s.get(packageName);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.log = true;
        System.out.println("Store stub server on " + server.baseUrl());
    }

    private static Path dataFile() {
        String set = System.getProperty("stub.data");
        if (set != null) return Paths.get(set);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/store-data.json");
            if (Files.exists(p)) return p;
        }
        throw new IllegalStateException("stubs/server/store-data.json not found from " + Paths.get("").toAbsolutePath());
    }

    // ---- requests ----

    private final class Request {
        final Map<String, String> params = new HashMap<>();
        final String body;
        final Set<String> installed = new HashSet<>();

        Request(HttpExchange ex) throws IOException {
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) parseForm(body);
            for (String p : param("installed_apps", "").split(",")) if (!p.isBlank()) installed.add(p.trim());
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String param(String key, String def) {
            String v = params.get(key);
            return v == null ? def : v;
        }

        int intParam(String key, int def) {
            try {
                return params.containsKey(key) ? Integer.parseInt(params.get(key).trim()) : def;
            } catch (NumberFormatException e) {
                throw new ApiError(2, "bad " + key + ": " + params.get(key));
            }
        }

        /** context_data as the app sends it: "" or a list such as "[3, 17]". */
        List<Integer> context() {
            String c = param("context_data", "").trim();
            List<Integer> ids = new ArrayList<>();
            if (c.isEmpty()) return ids;
            try {
                for (JsonElement e : JsonParser.parseString(c).getAsJsonArray()) ids.add(e.getAsInt());
            } catch (RuntimeException e) {
                throw new ApiError(2, "bad context_data: " + c);
            }
            return ids;
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(2, "bad json body");
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            Function<Request, JsonElement> a = api.get(path);
            if (a != null) {
                JsonObject env;
                try {
                    env = obj("code", 0, "desc", "ok", "data", absolute(a.apply(new Request(ex)), base));
                } catch (ApiError e) {
                    env = obj("code", e.code, "desc", e.getMessage(), "data", new JsonObject());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/apk/") && path.endsWith(".apk") && apks.containsKey(name(path, ".apk"))) {
                sendFile(ex, apks.get(name(path, ".apk")), name(path, ""));
            } else if (path.matches("/img/(icon|shot|banner|top|popup)/[^/]+\\.png")) {
                int[] wh = Map.of("icon", new int[]{96, 96}, "shot", new int[]{270, 480}, "banner", new int[]{640, 280},
                        "top", new int[]{720, 300}, "popup", new int[]{480, 640}).get(path.split("/")[2]);
                send(ex, 200, "image/png", png(wh[0], wh[1], path.hashCode()));
            } else if (path.endsWith(".html") && data.getAsJsonObject("pages").has(path.substring(1))) {
                send(ex, 200, "text/html; charset=utf-8", page(data.getAsJsonObject("pages").getAsJsonObject(path.substring(1))));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** The whole file, or with a Range header the asked bytes as 206 (416 when out of the file). */
    private void sendFile(HttpExchange ex, byte[] file, String fileName) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        String range = ex.getRequestHeaders().getFirst("Range");
        if ("GET".equals(ex.getRequestMethod())) fileGets.add(fileName + " " + (range == null ? "" : range));
        if (range == null) {
            sendSlice(ex, 200, file, 0, file.length - 1);
            return;
        }
        Matcher m = RANGE.matcher(range.trim());
        long len = file.length, from = -1, to = len - 1;
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            try {
                if (m.group(1).isEmpty()) {
                    from = Math.max(0, len - Long.parseLong(m.group(2)));
                } else {
                    from = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
                }
            } catch (NumberFormatException e) {
                from = -1;
            }
        }
        if (from < 0 || from >= len || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        sendSlice(ex, 206, file, from, to);
    }

    /** Bytes from..to of the file; a body that crosses the stall stops there until release() (10 s at most). */
    private void sendSlice(HttpExchange ex, int status, byte[] file, long from, long to) throws IOException {
        String type = "application/vnd.android.package-archive";
        long at = stallAt;
        CountDownLatch gate = released;
        if (at <= from || at > to || !"GET".equals(ex.getRequestMethod())) {
            send(ex, status, type, Arrays.copyOfRange(file, (int) from, (int) to + 1));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file, (int) from, (int) (at - from));
            out.flush();
            stalled = true;
            gate.await(10, TimeUnit.SECONDS);
            out.write(file, (int) at, (int) (to - at + 1));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ex.close();
    }

    // ---- answers ----

    private JsonArray categories(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (type.equals(str(c.getAsJsonObject(), "type"))) out.add(named(str(c.getAsJsonObject(), "feature")));
        }
        return out;
    }

    private JsonArray rankTabs(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement f : data.getAsJsonObject("ranks").getAsJsonArray(kind)) out.add(named(f.getAsString()));
        return out;
    }

    private JsonObject named(String feature) {
        return obj("feature", feature, "name", featureName(feature));
    }

    /** The feed's cards, then one card for each app of the type that is not installed. */
    private JsonElement feedPage(Request r, String feed, String type) {
        List<JsonObject> cards = cards(r, feed, Set.of());
        for (JsonObject a : apps.values()) {
            if ((type == null || type.equals(str(a, "type"))) && !r.installed.contains(str(a, "package"))) {
                cards.add(obj("data_type", 0, "data_single", entity(r, a, feed)));
            }
        }
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= cards.size(); i++) ids.add(i);
        return page(r, ids, i -> i, i -> cards.get(i - 1), "data_list");
    }

    /** A themed list, a rank list or a category: the feature's apps as single-app cards. */
    private JsonElement listPage(Request r) {
        String pkg = r.param("package", ""), asked = r.param("feature", "");
        String feature = resolve(asked) == null && apps.containsKey(pkg) ? str(apps.get(pkg), "category") : asked;
        List<JsonObject> list = resolve(feature);
        if (list == null) throw new ApiError(1, "no such feature: " + feature);
        list.removeIf(a -> str(a, "package").equals(pkg));
        JsonObject out = page(r, list, a -> a.get("id").getAsInt(), a -> obj("data_type", 0, "data_single", entity(r, a, feature)), "data_list");
        JsonObject f = data.getAsJsonObject("features").getAsJsonObject(feature);
        JsonObject theme = f != null && f.has("theme") ? f.getAsJsonObject("theme").deepCopy() : new JsonObject();
        if (!theme.has("theme_type")) theme.addProperty("theme_type", 0);
        if (!theme.has("cover_color")) theme.addProperty("cover_color", "#3F7DF6");
        theme.addProperty("top_image", "/img/top/" + feature + ".png");
        out.add("theme", theme);
        out.addProperty("data_name", featureName(feature));
        out.addProperty("data_desc", f != null ? str(f, "desc") : featureName(feature));
        return out;
    }

    private JsonElement search(Request r) {
        String key = r.param("search_key", "").trim().toLowerCase(Locale.ROOT);
        int type = r.intParam("search_type", 1);
        if (key.isEmpty()) throw new ApiError(2, "missing search_key");
        if (type != 0 && type != 1) throw new ApiError(2, "bad search_type: " + type);
        List<JsonObject> hits = apps.values().stream().filter(a -> (str(a, "name") + " " + featureName(str(a, "category"))
                + " " + a.get("tags")).toLowerCase(Locale.ROOT).contains(key)).sorted(by("downloads")).collect(Collectors.toList());
        if (type == 0 && hits.size() > 5) hits = hits.subList(0, 5);
        return page(r, hits, a -> a.get("id").getAsInt(), a -> entity(r, a, type == 0 ? "search_suggest" : "search_result"), "soft");
    }

    private JsonElement searchRecommend(Request r) {
        JsonArray words = new JsonArray();
        for (JsonElement w : data.getAsJsonArray("hot_words")) {
            words.add(obj("word", w, "is_hot", words.size() < 3 ? 1 : 0));
        }
        return obj("reco_list", cards(r, "search", r.installed), "hot_words", words);
    }

    private JsonElement detail(Request r) {
        String pkg = r.param("feature", "");
        if (pkg.isEmpty()) throw new ApiError(2, "missing feature");
        JsonObject a = apps.get(pkg);
        if (a == null) throw new ApiError(1, "no such app");
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= (a.has("shots") ? a.get("shots").getAsInt() : 3); i++) shots.add("/img/shot/" + pkg + "-" + i + ".png");
        JsonArray recommend = new JsonArray();
        recommend.add(card(r, obj("type", 2, "feature", str(a, "category")), Set.of(pkg)));
        JsonObject d = entity(r, a, "detail");
        for (Map.Entry<String, JsonElement> e : obj("min_age", a.has("min_age") ? a.get("min_age") : 3, "language", "中文",
                "update_desc", a.get("update_desc"), "developer", a.get("developer"), "update_date", a.get("update_date"),
                "security", data.get("security"), "intro", a.get("intro"), "tag", a.get("tags"), "image_list", shots,
                "recommend", recommend).entrySet()) d.add(e.getKey(), e.getValue());
        return d;
    }

    private JsonElement report(Request r, String kind) {
        JsonObject body = r.json();
        if (!body.has("appList") || !body.get("appList").isJsonArray()) throw new ApiError(2, "missing appList");
        for (JsonElement e : body.getAsJsonArray("appList")) reports.add(new Report(kind, e.getAsJsonObject()));
        return obj("status", new JsonPrimitive(body.getAsJsonArray("appList").size()));
    }

    /** The store's own upgrade: the release the data holds; the app compares its version-code with it. */
    private JsonElement selfUpgrade(Request r) {
        JsonObject self = data.getAsJsonObject("self");
        String pkg = str(self, "package");
        return obj("update_flag", 1, "version_code", str(self, "vc"), "version_name", str(self, "vn"),
                "content", str(self, "content"), "url", "/apk/" + pkg + ".apk",
                "size", apks.get(pkg).length, "md5", md5s.get(pkg));
    }

    /** Installed apps ({"list":[{package, vn, vc}]}) that the data has a higher vc for. */
    private JsonElement upgradeList(Request r) {
        JsonObject body = r.json();
        if (!body.has("list") || !body.get("list").isJsonArray()) throw new ApiError(2, "missing list");
        JsonArray out = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("list")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject a = in.has("package") ? apps.get(in.get("package").getAsString()) : null;
            if (a == null || !in.has("vc") || a.get("vc").getAsInt() <= in.get("vc").getAsInt()) continue;
            JsonObject u = entity(r, a, "upgrade");
            u.add("content", a.get("update_desc"));
            u.add("release_time", a.get("update_date"));
            u.addProperty("force_update", 0);
            u.addProperty("hidden", 0);
            out.add(u);
        }
        return obj("list", out);
    }

    // ---- building blocks ----

    /** A feature's apps: a listed feature, a sorted feature of a type, or a category. */
    private List<JsonObject> resolve(String feature) {
        JsonObject f = data.getAsJsonObject("features").getAsJsonObject(feature);
        if (f != null && f.has("apps")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement p : f.getAsJsonArray("apps")) if (apps.containsKey(p.getAsString())) list.add(apps.get(p.getAsString()));
            return list;
        }
        String key = f != null ? "type" : "category", value = f != null ? str(f, "type") : feature;
        List<JsonObject> list = apps.values().stream().filter(a -> value.equals(str(a, key)))
                .sorted(by(f != null && f.has("sort") ? str(f, "sort") : "downloads")).collect(Collectors.toList());
        return f == null && list.isEmpty() ? null : list;
    }

    private static Comparator<JsonObject> by(String field) {
        return (a, b) -> a.get(field).getAsJsonPrimitive().isNumber()
                ? Double.compare(b.get(field).getAsDouble(), a.get(field).getAsDouble())
                : b.get(field).getAsString().compareTo(a.get(field).getAsString());
    }

    private String featureName(String feature) {
        JsonObject f = data.getAsJsonObject("features").getAsJsonObject(feature);
        if (f != null) return str(f, "name");
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (feature.equals(str(c.getAsJsonObject(), "feature"))) return str(c.getAsJsonObject(), "name");
        }
        return feature;
    }

    private List<JsonObject> cards(Request r, String feed, Set<String> exclude) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement spec : data.getAsJsonObject("feeds").getAsJsonArray(feed)) out.add(card(r, spec.getAsJsonObject(), exclude));
        return out;
    }

    /** A CardItem from a spec: type, and a feature (apps), banners (images) or ad (slot id). */
    private JsonObject card(Request r, JsonObject spec, Set<String> exclude) {
        JsonObject c = new JsonObject();
        c.addProperty("data_type", spec.get("type").getAsInt());
        String feature = str(spec, "feature");
        if (feature != null) {
            c.addProperty("data_name", featureName(feature));
            c.addProperty("more_feature", feature);
            JsonArray list = new JsonArray();
            resolve(feature).stream().filter(a -> !exclude.contains(str(a, "package"))).limit(8)
                    .forEach(a -> list.add(entity(r, a, feature)));
            if (spec.has("ad")) {
                JsonArray withAd = new JsonArray();
                for (int i = 0; i < list.size(); i++) {
                    if (i == 1) withAd.add(ad(str(spec, "ad")));
                    withAd.add(list.get(i));
                }
                c.add("data_list", withAd);
            } else {
                c.add("data_list", list);
            }
        } else if (spec.has("ad")) {
            c.add("data_single", ad(str(spec, "ad")));
        }
        if (spec.has("banners")) {
            JsonArray imgs = new JsonArray();
            for (JsonElement id : spec.getAsJsonArray("banners")) {
                for (JsonElement b : data.getAsJsonArray("banners")) {
                    if (id.getAsString().equals(str(b.getAsJsonObject(), "id"))) imgs.add(banner(r, b.getAsJsonObject()));
                }
            }
            c.add("data_imgs", imgs);
        }
        return c;
    }

    private JsonObject banner(Request r, JsonObject b) {
        int showType = b.get("show_type").getAsInt();
        String target = str(b, "target");
        JsonObject a = showType == 0 ? apps.get(target) : null;
        JsonObject f = obj("show_type", showType, "show_feature", target, "title", str(b, "title"), "desc", str(b, "desc"),
                "image_url", "/img/banner/" + str(b, "id") + ".png", "web_url", showType == 2 ? target : "",
                "if_downloadable", a != null ? 1 : 0);
        if (a != null) {
            JsonObject e = entity(r, a, "banner");
            f.add("app", e);
            for (String k : new String[]{"channel_id", "recommend_id", "data_analysis_id", "source", "apk_id", "app_id", "vc"}) f.add(k, e.get(k));
        }
        return f;
    }

    /** An AppEntity of the app, with tracking ids of the place (list or feed) it is served in. */
    private JsonObject entity(Request r, JsonObject a, String place) {
        String pkg = str(a, "package");
        int id = a.get("id").getAsInt(), vc = a.get("vc").getAsInt();
        long size = apks.get(pkg).length, downloads = a.get("downloads").getAsLong();
        return obj("app_id", id, "apk_id", id * 100000L + vc, "package", pkg, "name", str(a, "name"),
                "icon", "/img/icon/" + pkg + ".png", "vc", vc, "vn", str(a, "vn"), "apk_url", "/apk/" + pkg + ".apk",
                "md5", md5s.get(pkg), "size", size, "size_desc", size < 1 << 20 ? String.format(Locale.ROOT, "%.1fKB", size / 1024.0)
                        : String.format(Locale.ROOT, "%.1fMB", size / 1048576.0),
                "down_desc", downloads >= 100_000_000 ? String.format(Locale.ROOT, "%.1f亿次下载", downloads / 1e8)
                        : downloads >= 10_000 ? downloads / 10_000 + "万次下载" : downloads + "次下载",
                "memo", str(a, "intro"), "kind_name", featureName(str(a, "category")), "detail_feature", pkg,
                "app_type", "app", "adver_posid", "", "is_checked", !r.installed.contains(pkg),
                "channel_id", "stub", "recommend_id", place + "-" + id, "data_analysis_id", place, "source", 1);
    }

    private static JsonObject ad(String slot) {
        return obj("app_type", "ad_self_render", "adver_posid", slot, "name", "广告");
    }

    /** Page of items: page 1 starts afresh; later pages skip the ids in context_data (or page by number without it). */
    private <T> JsonObject page(Request r, List<T> items, Function<T, Integer> id, Function<T, JsonElement> render, String key) {
        int page = r.intParam("page", 1);
        if (page < 1) throw new ApiError(2, "bad page: " + page);
        List<Integer> context = page == 1 ? new ArrayList<>() : r.context();
        Set<Integer> served = new HashSet<>(context);
        List<T> rest = items.stream().filter(t -> !served.contains(id.apply(t))).collect(Collectors.toList());
        int from = context.isEmpty() ? Math.min((page - 1) * pageSize, rest.size()) : 0;
        int to = Math.min(from + pageSize, rest.size());
        for (T t : rest.subList(0, from)) context.add(id.apply(t));
        JsonArray list = new JsonArray();
        for (T t : rest.subList(from, to)) {
            list.add(render.apply(t));
            context.add(id.apply(t));
        }
        return obj("cur_page", page, "has_more", to < rest.size() ? 1 : 0, "context_data", context, key, list);
    }

    /** A JSON object of key, value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String name(String path, String suffix) {
        String n = path.substring(path.lastIndexOf('/') + 1);
        return n.substring(0, n.length() - suffix.length());
    }

    /** A copy of the answer with every string that starts with "/" turned into a URL of this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        } else if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(absolute(x, base));
            return out;
        } else if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.add(x.getKey(), absolute(x.getValue(), base));
            return out;
        }
        return e;
    }

    // ---- files ----

    /** A zip of exactly the data's size: a manifest line and stored bytes seeded by package and vc. */
    private static byte[] apk(JsonObject a) throws IOException {
        String manifest = "package=" + str(a, "package") + "\nversionCode=" + a.get("vc") + "\nversionName=" + str(a, "vn") + "\n";
        int size = a.get("size").getAsInt();
        byte[] zip = zip(manifest, 0, a);
        // The result is a zip holding only a text manifest and seeded random bytes, matching the
        // size and md5 the answers give but not an app Android can install, unlike the APKs the
        // store serves.
        return zip.length >= size ? zip : zip(manifest, size - zip.length, a);
    }

    private static byte[] zip(String manifest, int payload, JsonObject a) throws IOException {
        byte[] bytes = new byte[payload];
        new Random((str(a, "package") + a.get("vc")).hashCode()).nextBytes(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            stored(zip, "META-INF/MANIFEST.MF", manifest.getBytes(StandardCharsets.UTF_8));
            stored(zip, "assets/payload.bin", bytes);
        }
        return out.toByteArray();
    }

    private static void stored(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        ZipEntry e = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        e.setMethod(ZipEntry.STORED);
        e.setSize(bytes.length);
        e.setCompressedSize(bytes.length);
        e.setCrc(crc.getValue());
        e.setTime(1704067200000L);
        zip.putNextEntry(e);
        zip.write(bytes);
        zip.closeEntry();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid PNG of the size, its colour taken from the seed. */
    private static byte[] png(int w, int h, int seed) throws IOException {
        // Every image is one of these six colours, picked by the path's hash, where the store
        // serves the apps' real icons, screenshots and banners.
        int[] colours = {0x3F7DF6, 0xF6803F, 0x34B36B, 0xD9475A, 0x8E5BD9, 0x2BAFC2};
        int rgb = colours[Math.floorMod(seed, colours.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typed = ByteBuffer.allocate(4 + body.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(body).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(typed);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] page(JsonObject p) {
        String title = str(p, "title"), body = str(p, "body");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
