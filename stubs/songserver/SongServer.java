/*
 * Stand-in for the karaoke app's song server, for runs and tests: a small HTTP server on
 * loopback (127.0.0.1) that serves the advert, songs, albums and artists from songs.json,
 * counts reported plays and keeps uploads in memory. Not the real service.
 * Uses only com.sun.net.httpserver and org.json.
 */
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongServer {
    private static final int POPULAR = 999;

    private final JSONObject advert;
    private final JSONArray albums;
    private final List<JSONObject> artists = new ArrayList<>(); // by name
    private final List<JSONObject> songs = new ArrayList<>();   // by SongId, as sent to clients
    private final Map<Integer, JSONObject> songsById = new HashMap<>();
    private final Map<Integer, Integer> plays = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger nextUploadId = new AtomicInteger(1);
    private final ExecutorService executor;
    private final HttpServer server;

    /** An HTTP error answer: status code and message. */
    private static final class HttpError extends Exception {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private SongServer(int port, JSONObject data) throws IOException, JSONException {
        advert = data.getJSONObject("advert");
        albums = data.getJSONArray("albums");
        Map<Integer, String> artistNames = new HashMap<>();
        JSONArray a = data.getJSONArray("artists");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            artists.add(o);
            artistNames.put(o.getInt("ArtistId"), o.getString("ArtistName"));
        }
        Collections.sort(artists, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                int c = x.optString("ArtistName").compareToIgnoreCase(y.optString("ArtistName"));
                return c != 0 ? c : Integer.compare(x.optInt("ArtistId"), y.optInt("ArtistId"));
            }
        });
        JSONArray s = data.getJSONArray("songs");
        for (int i = 0; i < s.length(); i++) {
            JSONObject in = s.getJSONObject(i);
            JSONObject out = new JSONObject();
            out.put("SongId", in.getInt("SongId"));
            out.put("SongTitle", in.getString("SongTitle"));
            String artist = artistNames.get(in.getInt("ArtistId"));
            out.put("Artist", artist == null ? "" : artist);
            out.put("LinkYoutube", in.getString("LinkYoutube"));
            out.put("AlbumId", in.getInt("AlbumId"));
            out.put("ArtistId", in.getInt("ArtistId"));
            out.put("Date", in.getString("Date"));
            songs.add(out);
            songsById.put(in.getInt("SongId"), out);
        }
        Collections.sort(songs, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) { return Integer.compare(id(x), id(y)); }
        });

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "song-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static SongServer start(int port, String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        try {
            return new SongServer(port, new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java songserver.SongServer PORT [songs.json]");
            System.exit(2);
        }
        SongServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/songserver/songs.json");
        System.out.println("Song server on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join(); // run until killed
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/uploads/")) {
                method(ex, "GET");
                byte[] body;
                try {
                    body = uploads.get(Integer.parseInt(path.substring("/uploads/".length())));
                } catch (NumberFormatException e) {
                    body = null;
                }
                if (body == null) throw new HttpError(404, "no such upload");
                send(ex, 200, "audio/wav", body);
                return;
            }
            switch (path) {
                case "/time":
                    method(ex, "GET");
                    send(ex, 200, "text/plain; charset=utf-8",
                            String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
                    return;
                case "/startup":
                    method(ex, "GET");
                    json(ex, advert);
                    return;
                case "/songs":
                    method(ex, "GET");
                    json(ex, page(songsOf(num(q, "category")), q));
                    return;
                case "/albums":
                    method(ex, "GET");
                    json(ex, albums);
                    return;
                case "/search": {
                    method(ex, "GET");
                    String term = q.get("q");
                    if (term == null) throw new HttpError(400, "missing parameter: q");
                    term = term.toLowerCase(Locale.ROOT);
                    List<JSONObject> found = new ArrayList<>();
                    for (JSONObject s : songs) {
                        if (s.optString("SongTitle").toLowerCase(Locale.ROOT).contains(term)
                                || s.optString("Artist").toLowerCase(Locale.ROOT).contains(term)) found.add(s);
                    }
                    json(ex, page(found, q));
                    return;
                }
                case "/artists":
                    method(ex, "GET");
                    json(ex, page(artists, q));
                    return;
                case "/artistsongs": {
                    method(ex, "GET");
                    int artist = num(q, "artist");
                    List<JSONObject> found = new ArrayList<>();
                    for (JSONObject s : songs) if (s.optInt("ArtistId") == artist) found.add(s);
                    json(ex, page(found, q));
                    return;
                }
                case "/play": {
                    method(ex, "POST");
                    int song = num(q, "song");
                    if (!songsById.containsKey(song)) throw new HttpError(404, "no such song");
                    int n = plays.merge(song, 1, Integer::sum);
                    json(ex, new JSONObject().put("SongId", song).put("Plays", n));
                    return;
                }
                case "/upload": {
                    method(ex, "POST");
                    byte[] body = readAll(ex.getRequestBody());
                    int id = nextUploadId.getAndIncrement();
                    uploads.put(id, body);
                    json(ex, new JSONObject().put("Id", id)
                            .put("Link", "http://127.0.0.1:" + port() + "/uploads/" + id));
                    return;
                }
                case "/delete": {
                    method(ex, "POST");
                    int id = num(q, "id");
                    if (uploads.remove(id) == null) throw new HttpError(404, "no such upload");
                    json(ex, new JSONObject().put("Id", id).put("Deleted", true));
                    return;
                }
                default:
                    throw new HttpError(404, "unknown path");
            }
        } catch (HttpError e) {
            error(ex, e.code, e.getMessage());
        } catch (Exception e) {
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Songs for a category: 0 newest, 999 popular, otherwise that AlbumId. */
    private List<JSONObject> songsOf(int category) {
        List<JSONObject> list = new ArrayList<>();
        if (category == 0) {
            list.addAll(songs);
            Collections.sort(list, new Comparator<JSONObject>() {
                public int compare(JSONObject x, JSONObject y) {
                    int c = y.optString("Date").compareTo(x.optString("Date"));
                    return c != 0 ? c : Integer.compare(id(y), id(x));
                }
            });
        } else if (category == POPULAR) {
            final Map<Integer, Integer> counts = new HashMap<>(plays); // snapshot for a stable sort
            list.addAll(songs);
            Collections.sort(list, new Comparator<JSONObject>() {
                public int compare(JSONObject x, JSONObject y) {
                    int c = Integer.compare(count(counts, y), count(counts, x));
                    return c != 0 ? c : Integer.compare(id(x), id(y));
                }
            });
        } else {
            for (JSONObject s : songs) if (s.optInt("AlbumId") == category) list.add(s);
        }
        return list;
    }

    private static int count(Map<Integer, Integer> counts, JSONObject song) {
        Integer n = counts.get(id(song));
        return n == null ? 0 : n;
    }

    private static int id(JSONObject song) { return song.optInt("SongId"); }

    /** Page `page` (1-based) of `size` items; past the end gives []. */
    private static JSONArray page(List<JSONObject> list, Map<String, String> q) throws HttpError {
        int page = num(q, "page");
        int size = num(q, "size");
        if (page < 1 || size < 1) throw new HttpError(400, "page and size must be at least 1");
        JSONArray out = new JSONArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < list.size() && i < from + size; i++) out.put(list.get((int) i));
        return out;
    }

    private static int num(Map<String, String> q, String name) throws HttpError {
        String v = q.get(name);
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) { // missing or not a number
            throw new HttpError(400, "missing or bad number parameter: " + name);
        }
    }

    private static Map<String, String> query(String raw) throws HttpError {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        try {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (IllegalArgumentException | IOException e) {
            throw new HttpError(400, "bad query string");
        }
        return q;
    }

    private static void method(HttpExchange ex, String expected) throws HttpError {
        if (!expected.equalsIgnoreCase(ex.getRequestMethod())) throw new HttpError(405, "use " + expected);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        String body = "{\"error\":" + JSONObject.quote(message) + "}";
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
