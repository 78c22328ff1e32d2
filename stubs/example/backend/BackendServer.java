// Stand-in for the app's own backend servers (the *.example hosts: pay-api, guests-api, rating-server, refer,
// game-api and the others): one local HTTP server answering every endpoint of the app's RetrofitInterface,
// with its state in memory, and the game's socket server (GameSocket) behind the same address. A separate
// program: it uses only the JDK, Gson and netty-socketio, none of the app's classes.
package example.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()}, point the app at {@link #url()} (system property vk_guests.server), stop with
 * {@link #stop()}. Paths are matched as the app sends them (base URLs here have no path of their own). A wrong
 * request gets a JSON object with an "error" key, with HTTP 200 where the caller reads that key from the body,
 * otherwise with a 4xx code.
 */
public final class BackendServer {

    private final HttpServer mHttp;
    private final Pay mPay = new Pay();
    private final Guests mGuests = new Guests();
    private final Game mGame = new Game();
    private final GameSocket mGameSocket = new GameSocket(this, mGame);

    private BackendServer(HttpServer http) {
        mHttp = http;
        mHttp.createContext("/", this::handle);
        mHttp.createContext("/socket.io/", mGameSocket::forward);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        // a thread per exchange: the game socket's long polls wait for their events
        server.mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.mHttp.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the app's vk_guests.server property. */
    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
        mGameSocket.stop();
    }

    /** The hosts of the app's pictures (uploads/pWxH/NAME), which the app loads by HTTPS from fixed addresses. */
    public static final String[] PHOTO_HOSTS = {"api.example", "love.example", "backend.example", "media.example",
            "photos.example", "app.example", "app-host.example", "game-server.example"};

    /** Answers uploads/pWxH/NAME with the uploaded game photo NAME, in any size, for an HTTPS server of those hosts. */
    public HttpHandler photos() {
        return exchange -> {
            byte[] photo;
            synchronized (this) {
                photo = mGame.photo(exchange.getRequestURI().getPath().replaceFirst("^/uploads/p\\d+x\\d+/", ""));
            }
            exchange.sendResponseHeaders(photo == null ? 404 : 200, photo == null ? -1 : photo.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (photo != null) os.write(photo);
            }
        };
    }

    // ---- test controls: states the app itself may not set (paid coins, a paid subscription) or that reach the
    // ---- real servers by another way (the game's socket server)

    /** Sets a user's coins, as a verified purchase would. */
    public synchronized void setBalance(String vkId, int coins) {
        mPay.user(vkId).coins = coins;
    }

    /** Sets the end of a user's paid day (Unix seconds); a time in the past is an expired subscription. */
    public synchronized void setSubscriptionUntil(String vkId, long unixSeconds) {
        mPay.user(vkId).subscriptionUntil = unixSeconds;
    }

    /** Records a round-three choice of the game (sent over the game socket): one game user likes another. */
    public synchronized void chooseInGame(int fromGameId, int toGameId) {
        mGame.choose(fromGameId, toGameId);
    }

    /** The lengths in seconds of the game's three rounds on the game socket (40, 20 and 20 unless set). */
    public synchronized void setGameRounds(int first, int second, int third) {
        mGameSocket.setRounds(first, second, third);
    }

    /** Records a chat message between two game users (sent over the game socket). */
    public synchronized void sendChatMessage(int fromGameId, int toGameId, String text) {
        mGame.send(fromGameId, toGameId, text);
    }

    /** The number of push devices registered for a user. */
    public synchronized int deviceCount(String vkId) {
        return mGuests.deviceCount(vkId);
    }

    /** Whether a user has that push device (its OneSignal user id) registered. */
    public synchronized boolean hasDevice(String vkId, String deviceId) {
        return mGuests.hasDevice(vkId, deviceId);
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = readAll(exchange.getRequestBody());
        int code = 200;
        JsonElement reply;
        try {
            synchronized (this) {
                reply = route(path, exchange, raw);
            }
        } catch (Refused refused) {
            code = refused.code;
            reply = obj("error", refused.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            reply = obj("error", "bad request: " + e);
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String path, HttpExchange exchange, byte[] raw) {
        String[] seg = path.split("/");
        if (seg[0].equals("add_user_photo") && seg.length == 3)
            return mGame.addPhoto(seg[1], seg[2], exchange.getRequestHeaders().getFirst("Content-Type"), raw);
        if (seg[0].equals("show_pr_user_info") && seg.length == 3)
            return mPay.showPrUser(Integer.parseInt(seg[1]), seg[2]);
        if (seg[0].equals("refer") && seg.length == 2)
            return mGuests.visitReferral(seg[1], query(exchange, "vk_id"));
        JsonObject b = raw.length == 0 ? new JsonObject() : JsonParser.parseString(
                new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "get_balance": return mPay.getBalance(b);
            case "add_balance": return mPay.addBalance(b);
            case "change_balance": return mPay.changeBalance(b);
            case "get_subscription": return mPay.getSubscription(b);
            case "set_subscription": return mPay.setSubscription(b);
            case "set_preview_used": return mPay.setPreviewUsed(b);
            case "set_premium/top": return mPay.buyTopPlace(b, mGuests);
            case "add_pr_user": return mPay.addPrUser(b);
            case "get_pr_guest": return mPay.getPrGuests(b);
            case "set_pr_reaction": return mPay.setPrReaction(b);
            case "getGuests": return mGuests.getGuests(b);
            case "setGuests": return mGuests.setGuests(b);
            case "addTopRatingGuest": return mGuests.addTopGuest(b);
            case "user_guests": return mGuests.userGuests(b);
            case "new_shadow/add_user": return mGuests.addShadowUser(b);
            case "new_shadow/check": return mGuests.checkShadowUser(b);
            case "rating_guest_vk": return mGuests.saveRating(b);
            case "all_rating_user_vk": return mGuests.topRating(mPay.topPlaces());
            case "rating_count": return mGuests.countRating(b);
            case "get_refer": return mGuests.getRefer(b, url());
            case "get_guest": return mGuests.trapGuests(b);
            case "add_device_id": return mGuests.addDevice(b);
            case "del_device_id": return mGuests.delDevice(b);
            case "reg_from_vk": return mGame.register(b);
            case "user_data": return mGame.userData(b);
            case "user_upgrade": return mGame.upgrade(b);
            case "all_chat": return mGame.allChats(b);
            case "all_message": return mGame.allMessages(b);
            case "vk_event": return mGame.mutualEvents(b);
            case "game_gis": return mGame.joinPool(b);
            case "game_result": return mGame.result(b);
            default: throw new Refused(404, "no such endpoint: " + path);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&"))
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- shared helpers

    /** A refusal answered with this HTTP code and {"error": message}. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The value of key as text (numbers as written), or null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The value of key as a number, from a JSON number or a numeric string; def when absent or not a number. */
    static long num(JsonObject o, String key, long def) {
        try {
            String s = str(o, key);
            return s == null ? def : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.add((String) kv[i], new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add((String) kv[i], new JsonPrimitive((Boolean) v));
            else if (v != null) o.add((String) kv[i], new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
