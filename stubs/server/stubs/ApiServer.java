// Stand-in server for the YouTube Data API v3 and the Graph API page feed, run on this machine.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the YouTube Data API v3 and the Graph API feed of the church's page, on this
 * machine. Answers are computed from the request over the data file api.json in the directory of
 * the system property stubs.data (default stubs/data), with placeholder thumbnails
 * (/thumbs/NAME.png, a solid colour) and tones (/media/NAME.wav, 3 s of PCM).
 */
public class ApiServer implements HttpHandler {

    static class Video {
        String id, title, description, publishedAt, duration, live;
    }

    static class Playlist {
        String id, title, description, publishedAt;
        int itemCount;
    }

    static class Comment {
        String message, created_time;
    }

    static class Post {
        String id, message, created_time, link, picture;
        int likes, shares;
        List<Comment> comments;
    }

    static class Data {
        String key, channelId, channelTitle, pageId, pageName;
        List<Video> videos;
        List<Playlist> playlists;
        List<Post> posts;
    }

    /** Ends a request with an error JSON: {"error":{"code":..,"message":..}}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Pattern GRAPH = Pattern.compile("/graph/(?:v[0-9.]+/)?([^/]+)/feed/?");
    private static final Pattern THUMB = Pattern.compile("/thumbs/([^/]+)\\.png");
    private static final Pattern WAV = Pattern.compile("/media/([^/]+)\\.wav");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static ApiServer running;

    private final int port;
    private Data data;
    private HttpServer server;
    private ExecutorService pool;

    private ApiServer(int port) {
        this.port = port;
    }

    /** Starts the server on localhost:port, or returns the one already running. */
    public static synchronized ApiServer start(int port) {
        if (running != null) {
            return running;
        }
        ApiServer s = new ApiServer(port);
        try {
            s.open();
        } catch (BindException e) {
            // A copy of this class from another class loader (another Robolectric sandbox) may
            // serve the port already: then that one is the running server.
            if (!s.probe()) {
                throw new IllegalStateException("port " + port + " is in use", e);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        running = s;
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", 8790);
        start(port);
        System.out.println("stubs.ApiServer on http://localhost:" + port);
        Thread.sleep(Long.MAX_VALUE);
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            if (server != null) {
                server.stop(0);
                pool.shutdownNow();
                server = null;
            }
            if (running == this) {
                running = null;
            }
        }
    }

    private void open() throws IOException {
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "api.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, Data.class);
        }
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubs-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                http.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = http;
    }

    private boolean probe() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
            c.setRequestMethod("HEAD");
            return "ApiServer".equals(c.getHeaderField("X-Stub"));
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestMethod().matches("GET|HEAD")) {
                throw new Fail(405, "Method not allowed");
            }
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + port);
            Matcher m;
            if (path.startsWith("/youtube/v3/")) {
                send(ex, 200, "application/json; charset=UTF-8", json(youtube(path.substring(12), q, base)));
            } else if ((m = GRAPH.matcher(path)).matches()) {
                send(ex, 200, "application/json; charset=UTF-8", json(feed(m.group(1), path, q, base)));
            } else if ((m = THUMB.matcher(path)).matches()) {
                send(ex, 200, "image/png", png(m.group(1)));
            } else if ((m = WAV.matcher(path)).matches()) {
                send(ex, 200, "audio/wav", wav(m.group(1)));
            } else {
                throw new Fail(404, "Not found: " + path);
            }
        } catch (Fail f) {
            // Error bodies carry only a code and a message, whereas YouTube also sends an errors
            // list and a status, and the Graph API sends a type and a trace id.
            send(ex, f.code, "application/json; charset=UTF-8", json(map("error", map("code", f.code, "message", f.getMessage()))));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=UTF-8", json(map("error", map("code", 500, "message", String.valueOf(e)))));
        } finally {
            ex.close();
        }
    }

    private Object youtube(String method, Map<String, String> q, String base) {
        if (!data.key.equals(q.get("key"))) {
            throw new Fail(400, "API key not valid. Please pass a valid API key.");
        }
        String part = q.get("part");
        if (part == null || part.isEmpty()) {
            throw new Fail(400, "Required parameter: part");
        }
        boolean snippet = part.contains("snippet");
        String channel = q.get("channelId");
        List<Object> items = new ArrayList<>();
        if (method.equals("search")) {
            String type = q.get("type");
            String event = q.get("eventType");
            if (event != null && !event.matches("live|completed|upcoming")) {
                throw new Fail(400, "Invalid value for eventType: " + event);
            }
            String[] terms = q.containsKey("q") ? q.get("q").toLowerCase(Locale.ROOT).split("\\s+") : new String[0];
            List<Video> videos = new ArrayList<>(data.videos);
            // Without order=title the results run newest first, whereas YouTube's search defaults
            // to order=relevance; other order values, such as date or viewCount, are not told
            // apart here.
            final boolean byTitle = "title".equals(q.get("order"));
            Collections.sort(videos, new Comparator<Video>() {
                @Override
                public int compare(Video a, Video b) {
                    return byTitle ? a.title.compareToIgnoreCase(b.title) : b.publishedAt.compareTo(a.publishedAt);
                }
            });
            for (Video v : videos) {
                if ((channel != null && !channel.equals(data.channelId)) || (type != null && !type.contains("video"))
                        || (event != null && !event.equals(v.live)) || !contains(v, terms)) {
                    continue;
                }
                items.add(map("kind", "youtube#searchResult", "id", map("kind", "youtube#video", "videoId", v.id),
                        "snippet", snippet ? snippet(v.publishedAt, v.title, v.description, v.id, base, v.live) : null));
            }
            return page("youtube#searchListResponse", items, q);
        } else if (method.equals("playlists")) {
            if (channel == null) {
                throw new Fail(400, "No filter selected. Expected one of: channelId");
            }
            List<Playlist> lists = new ArrayList<>(data.playlists);
            Collections.sort(lists, new Comparator<Playlist>() {
                @Override
                public int compare(Playlist a, Playlist b) {
                    return b.publishedAt.compareTo(a.publishedAt);
                }
            });
            for (Playlist p : lists) {
                if (channel.equals(data.channelId)) {
                    items.add(map("kind", "youtube#playlist", "id", p.id,
                            "snippet", snippet ? snippet(p.publishedAt, p.title, p.description, p.id, base, null) : null,
                            "contentDetails", part.contains("contentDetails") ? map("itemCount", p.itemCount) : null));
                }
            }
            return page("youtube#playlistListResponse", items, q);
        } else if (method.equals("videos")) {
            if (!q.containsKey("id")) {
                throw new Fail(400, "No filter selected. Expected one of: id");
            }
            for (String id : q.get("id").split(",")) {
                for (Video v : data.videos) {
                    if (v.id.equals(id.trim())) {
                        items.add(map("kind", "youtube#video", "id", v.id,
                                "snippet", snippet ? snippet(v.publishedAt, v.title, v.description, v.id, base, v.live) : null,
                                "contentDetails", part.contains("contentDetails") ? map("duration", v.duration) : null));
                    }
                }
            }
            return map("kind", "youtube#videoListResponse", "items", items,
                    "pageInfo", map("totalResults", items.size(), "resultsPerPage", items.size()));
        }
        throw new Fail(404, "Not found: " + method);
    }

    private static boolean contains(Video v, String[] terms) {
        String text = (v.title + " " + v.description).toLowerCase(Locale.ROOT);
        for (String term : terms) {
            if (!text.contains(term)) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> snippet(String date, String title, String description, String id, String base, String live) {
        String url = base + "/thumbs/" + id + ".png";
        return map("publishedAt", date, "channelId", data.channelId, "title", title, "description", description,
                "thumbnails", map("default", map("url", url), "medium", map("url", url), "high", map("url", url)),
                "channelTitle", data.channelTitle,
                // A finished broadcast is listed by eventType=completed but is no longer live.
                "liveBroadcastContent", "completed".equals(live) ? "none" : live);
    }

    private static Map<String, Object> page(String kind, List<Object> all, Map<String, String> q) {
        int size = number(q.get("maxResults"), 5, 50, "maxResults");
        int from = token(q.get("pageToken"), all.size());
        int to = Math.min(all.size(), from + size);
        // YouTube hands out opaque page tokens, whereas these are readable offsets that a client
        // could build for itself.
        return map("kind", kind,
                "nextPageToken", size > 0 && to < all.size() ? "P" + to : null,
                "prevPageToken", from > 0 ? "P" + Math.max(0, from - size) : null,
                "pageInfo", map("totalResults", all.size(), "resultsPerPage", size),
                "items", all.subList(from, to));
    }

    /**
     * No access_token is read here: the Graph API refuses a page feed request that has no valid
     * token, while this answers any request for the known page id.
     */
    private Object feed(String pageId, String path, Map<String, String> q, String base) throws IOException {
        if (!pageId.equals(data.pageId)) {
            throw new Fail(404, "Object with ID '" + pageId + "' does not exist");
        }
        List<Post> posts = new ArrayList<>(data.posts);
        Collections.sort(posts, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                return b.created_time.compareTo(a.created_time);
            }
        });
        int size = number(q.get("limit"), 25, 100, "limit");
        int from = token(q.get("after"), posts.size());
        int to = Math.min(posts.size(), from + size);
        List<Object> out = new ArrayList<>();
        for (Post p : posts.subList(from, to)) {
            List<Object> comments = new ArrayList<>();
            for (int i = 0; p.comments != null && i < p.comments.size(); i++) {
                Comment c = p.comments.get(i);
                comments.add(map("id", p.id + "_" + (i + 1), "created_time", c.created_time, "message", c.message));
            }
            out.add(map("id", data.pageId + "_" + p.id, "message", p.message, "created_time", p.created_time,
                    "full_picture", p.picture != null ? base + "/thumbs/" + p.picture + ".png" : null,
                    "link", p.link, "status_type", p.picture != null ? "added_photos" : "mobile_status_update",
                    "likes", p.likes, "share", p.shares > 0 ? map("count", p.shares) : null,
                    "comments", comments.isEmpty() ? null : map("data", comments)));
        }
        String next = null;
        if (size > 0 && to < posts.size()) {
            StringBuilder url = new StringBuilder(base + path + "?");
            q.put("after", "P" + to);
            for (Map.Entry<String, String> e : q.entrySet()) {
                url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            next = url.substring(0, url.length() - 1);
        }
        // Graph cursors are opaque strings, whereas before and after here are "P" followed by an
        // offset.
        return map("data", out, "paging", map("cursors", map("before", "P" + from, "after", "P" + to), "next", next));
    }

    private static int number(String s, int def, int max, String name) {
        if (s == null || s.isEmpty()) {
            return def;
        }
        if (s.matches("[0-9]{1,4}") && Integer.parseInt(s) <= max) {
            return Integer.parseInt(s);
        }
        throw new Fail(400, "Invalid value '" + s + "' for " + name + ": expected 0 to " + max);
    }

    /** Page tokens are "P" and the offset of the page's first item. */
    private static int token(String s, int count) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        if (s.matches("P[0-9]{1,6}") && Integer.parseInt(s.substring(1)) <= count) {
            return Integer.parseInt(s.substring(1));
        }
        throw new Fail(400, "The request specifies an invalid page token.");
    }

    /** A 320x180 image of one colour, taken from the name's hash. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x303030 | (name.hashCode() & 0xcfcfcf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 3 s of a sine tone, 16-bit mono PCM at 44.1 kHz; the pitch is taken from the name's hash. */
    private static byte[] wav(String name) {
        int rate = 44100;
        int samples = rate * 3;
        double hz = 220 + Math.floorMod(name.hashCode(), 24) * 30;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                try {
                    q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (IllegalArgumentException e) {
                    throw new Fail(400, "Malformed query: " + pair);
                }
            }
        }
        return q;
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                m.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return m;
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Stub", "ApiServer");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
    }
}
