// Stand-in for the app's own backend servers (the *.example hosts): the dating game's REST server (game-api,
// game-server, game, api, love and backend .example), in memory. The game's rounds run over the socket
// stand-in GameSocket, which shares these rooms and players and records its round-three choices here; chat
// messages come in through BackendServer's test controls.
package example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static example.backend.BackendServer.now;
import static example.backend.BackendServer.num;
import static example.backend.BackendServer.obj;
import static example.backend.BackendServer.str;

/** Game users (id + secret per VK user), profiles and photos, game rooms, mutual choices and chats. */
final class Game {

    private static final String DENIED = "access denied";
    /** A game is played by 3 women (sex 0) and 3 men. */
    private static final int PER_SEX = 3;

    private static final class Player {
        int id, sex, rating, games;
        long birth;
        String vkId, secret, name = "", city = "", photo = "";
    }

    private static final class Room {
        int id, filters;
        /** player id -> time joined, in joining order. */
        final LinkedHashMap<Integer, Long> players = new LinkedHashMap<>();
        /** question owner -> answers {guest_id, answer, mark, data_add}, oldest first (GameSocket records them). */
        final Map<Integer, JsonArray> answers = new HashMap<>();
    }

    private static final class Message {
        int from;
        String text;
        final long date = now();
    }

    private final Map<Integer, Player> mPlayers = new LinkedHashMap<>();
    private final Map<String, byte[]> mPhotos = new HashMap<>();
    private final List<Room> mRooms = new ArrayList<>();
    /** chooser -> chosen -> time of the choice. */
    private final Map<Integer, Map<Integer, Long>> mChoices = new HashMap<>();
    /** chat key -> messages, oldest first; chat key + ":" + reader -> number of messages read. */
    private final Map<String, List<Message>> mChats = new HashMap<>();
    private final Map<String, Integer> mRead = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    /** The player named by "id" whose secret is "secret", or null. */
    private Player auth(String id, String secret) {
        Player p = id == null || !id.matches("\\d+") ? null : mPlayers.get(Integer.parseInt(id));
        return p != null && p.secret.equals(secret) ? p : null;
    }

    private Player auth(JsonObject b) {
        return auth(String.valueOf(num(b, "id", -1)), str(b, "secret"));
    }

    private JsonObject profile(Player p) {
        return obj("id", p.id, "name", p.name, "city", p.city, "photo", p.photo, "sex", p.sex, "birth", p.birth,
                "mutually", mutual(p.id).size(), "rating", p.rating, "games", p.games);
    }

    /**
     * reg_from_vk {vk_id, access_token, google_token}: the VK user's game user, made on the first call with the
     * name, sex (0 woman, 1 man), birth date and photo of the VK profile, which it reads from VK with the token;
     * the photo is kept and served as an uploaded one is.
     */
    JsonObject register(JsonObject b) {
        String vkId = str(b, "vk_id");
        if (vkId == null || !vkId.matches("\\d+")) throw new BackendServer.Refused(400, "no vk_id");
        for (Player p : mPlayers.values())
            if (p.vkId.equals(vkId)) return obj("user_id", p.id, "secret", p.secret);
        Player p = new Player();
        p.id = mPlayers.size() + 1;
        p.vkId = vkId;
        p.secret = String.format("%032x", new java.math.BigInteger(128, mRandom));
        try (InputStream in = new URL("https://api.vk.com/method/users.get?v=5.131&fields=sex,bdate,photo_max&user_ids=" + vkId
                + "&access_token=" + URLEncoder.encode(String.valueOf(str(b, "access_token")), "UTF-8")).openStream()) {
            JsonObject vk = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("response").get(0).getAsJsonObject();
            p.name = vk.get("first_name").getAsString();
            p.sex = vk.get("sex").getAsInt() == 2 ? 1 : 0;
            String bdate = vk.has("bdate") ? vk.get("bdate").getAsString() : "";
            if (bdate.matches("\\d+\\.\\d+\\.\\d{4}"))
                p.birth = LocalDate.parse(bdate, DateTimeFormatter.ofPattern("d.M.yyyy")).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            if (vk.has("photo_max")) {
                String url = vk.get("photo_max").getAsString();
                try (InputStream photo = new URL(url).openStream()) {
                    String name = p.id + "_" + (mPhotos.size() + 1) + url.replaceFirst(".*?(\\.\\w+)?$", "$1");
                    mPhotos.put(name, photo.readAllBytes());
                    p.photo = name;
                }
            }
        } catch (IOException | RuntimeException e) {
            // VK did not answer with the profile: it stays empty until user_upgrade
        }
        mPlayers.put(p.id, p);
        return obj("user_id", p.id, "secret", p.secret);
    }

    JsonObject userData(JsonObject b) {
        Player p = auth(b);
        return p == null ? obj("error", DENIED) : profile(p);
    }

    /** user_upgrade {id, secret, name, sex, birth, city}: the keys sent replace the profile's values. */
    JsonObject upgrade(JsonObject b) {
        Player p = auth(b);
        if (p == null) return obj("error", DENIED);
        if (str(b, "name") != null) p.name = str(b, "name");
        if (str(b, "city") != null) p.city = str(b, "city");
        p.sex = (int) num(b, "sex", p.sex);
        p.birth = num(b, "birth", p.birth);
        return obj("user_upgrade", true);
    }

    /** add_user_photo/{id}/{secret}, multipart with a "file" part: stores it as the profile photo. */
    JsonObject addPhoto(String id, String secret, String contentType, byte[] raw) {
        Player p = auth(id, secret);
        if (p == null) return obj("error", DENIED);
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) return obj("error", "not multipart");
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"file\"")) continue;
            Matcher ext = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(part.substring(0, end));
            String name = p.id + "_" + (mPhotos.size() + 1) + (ext.find() && ext.group(1) != null ? ext.group(1) : "");
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            mPhotos.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            p.photo = name;
            JsonObject reply = profile(p);
            reply.addProperty("secret", p.secret);
            return reply;
        }
        return obj("error", "no file");
    }

    byte[] photo(String name) {
        return mPhotos.get(name);
    }

    // ---- game rooms

    /** game_gis {id, secret, filters}: the room the player waits in (a new one once the open ones are full). */
    JsonObject joinPool(JsonObject b) {
        Player p = auth(b);
        if (p == null) return obj("error", DENIED);
        int filters = (int) num(b, "filters", 0);
        Room room = null;
        for (Room r : mRooms)
            if (r.filters == filters && r.players.size() < 2 * PER_SEX
                    && (r.players.containsKey(p.id) || room == null && sameSex(r, p) < PER_SEX))
                room = r;
        if (room == null) {
            mRooms.add(room = new Room());
            room.id = mRooms.size();
            room.filters = filters;
        }
        if (!room.players.containsKey(p.id)) {
            room.players.put(p.id, now());
            p.games++;
        }
        return obj("game_room", "room_" + room.id);
    }

    private int sameSex(Room room, Player p) {
        int n = 0;
        for (int id : room.players.keySet()) if ((mPlayers.get(id).sex == 0) == (p.sex == 0)) n++;
        return n;
    }

    /**
     * game_result {id, secret, game_room, game_room_id}: the room's players, user_info[i] and all_info[i] for the
     * same player; all_info.mutually is the player's latest choice among them (0 for none).
     */
    JsonObject result(JsonObject b) {
        Player me = auth(b);
        if (me == null) throw new BackendServer.Refused(403, DENIED);
        String name = str(b, "game_room");
        Room room = null;
        for (Room r : mRooms) if (("room_" + r.id).equals(name)) room = r;
        if (room == null || !room.players.containsKey(me.id)) throw new BackendServer.Refused(404, "no such game");
        JsonArray allInfo = new JsonArray(), userInfo = new JsonArray();
        for (Map.Entry<Integer, Long> e : room.players.entrySet()) {
            Player p = mPlayers.get(e.getKey());
            int chosen = 0;
            long at = -1;
            for (Map.Entry<Integer, Long> c : mChoices.getOrDefault(p.id, new HashMap<>()).entrySet())
                if (room.players.containsKey(c.getKey()) && c.getValue() >= at) {
                    chosen = c.getKey();
                    at = c.getValue();
                }
            int given = 0;
            for (JsonArray list : room.answers.values())
                for (JsonElement a : list) if (num(a.getAsJsonObject(), "guest_id", 0) == p.id) given++;
            allInfo.add(obj("id", p.id, "sex", p.sex, "rating", p.rating, "mutually", chosen, "answer_count", given,
                    "date_add", e.getValue(), "answer", answers(name, p.id)));
            userInfo.add(obj("id", p.id, "name", p.name, "sex", p.sex, "birth", p.birth, "city", p.city,
                    "photo", p.photo, "vk_id", Long.parseLong(p.vkId)));
        }
        return obj("all_info", allInfo, "user_info", userInfo, "type_game", room.filters);
    }

    // ---- the game socket's side (GameSocket): the same rooms and players

    private static final String[][] STAND_IN_NAMES = {{"Мария", "Елена", "Ольга"}, {"Алексей", "Дмитрий", "Сергей"}};

    private Room room(String name) {
        for (Room r : mRooms) if (("room_" + r.id).equals(name)) return r;
        return null;
    }

    /** The answers to owner's question in that room, oldest first. */
    JsonArray answers(String name, int owner) {
        return room(name).answers.computeIfAbsent(owner, k -> new JsonArray());
    }

    /** The room's players in joining order, as user_info objects; empty for no such room. */
    List<JsonObject> roomPlayers(String name) {
        List<JsonObject> list = new ArrayList<>();
        Room room = room(name);
        if (room != null) for (int id : room.players.keySet()) {
            Player p = mPlayers.get(id);
            list.add(obj("id", p.id, "name", p.name, "sex", p.sex, "birth", p.birth, "city", p.city,
                    "photo", p.photo, "vk_id", Long.parseLong(p.vkId)));
        }
        return list;
    }

    /** Adds a stand-in player of a sex the room lacks (women first): its id, or 0 when it has 3 of each. */
    int addStandIn(String name) {
        Room room = room(name);
        int[] count = new int[2];
        for (int id : room.players.keySet()) count[mPlayers.get(id).sex == 0 ? 0 : 1]++;
        int sex = count[0] < PER_SEX ? 0 : count[1] < PER_SEX ? 1 : -1;
        if (sex < 0) return 0;
        Player p = new Player();
        p.id = mPlayers.size() + 1;
        p.sex = sex;
        p.vkId = String.valueOf(900000000 + p.id);
        p.secret = "";
        p.name = STAND_IN_NAMES[sex][count[sex] % PER_SEX];
        p.city = "Москва";
        p.birth = 820454400L + 31536000L * count[sex];
        mPlayers.put(p.id, p);
        room.players.put(p.id, now());
        return p.id;
    }

    /** A player leaves the room before its game starts. */
    void leaveRoom(String name, int id) {
        Room room = room(name);
        if (room != null) room.players.remove(id);
    }

    // ---- choices, mutual sympathies and chats

    void choose(int from, int to) {
        mChoices.computeIfAbsent(from, k -> new HashMap<>()).put(to, now());
    }

    /** The players who chose id and whom id chose -> when it became mutual, latest first. */
    private LinkedHashMap<Integer, Long> mutual(int id) {
        List<long[]> found = new ArrayList<>();
        for (Map.Entry<Integer, Long> c : mChoices.getOrDefault(id, new HashMap<>()).entrySet()) {
            Long back = mChoices.getOrDefault(c.getKey(), new HashMap<>()).get(id);
            if (back != null) found.add(new long[]{c.getKey(), Math.max(back, c.getValue())});
        }
        found.sort((x, y) -> Long.compare(y[1], x[1]));
        LinkedHashMap<Integer, Long> result = new LinkedHashMap<>();
        for (long[] f : found) result.put((int) f[0], f[1]);
        return result;
    }

    private static String chatKey(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    void send(int from, int to, String text) {
        Message m = new Message();
        m.from = from;
        m.text = text;
        mChats.computeIfAbsent(chatKey(from, to), k -> new ArrayList<>()).add(m);
    }

    /** vk_event {id, secret}: the player's mutual sympathies, latest first. */
    JsonObject mutualEvents(JsonObject b) {
        Player me = auth(b);
        if (me == null) return obj("error", DENIED);
        JsonArray events = new JsonArray();
        for (Map.Entry<Integer, Long> m : mutual(me.id).entrySet()) {
            Player p = mPlayers.get(m.getKey());
            if (p != null) events.add(obj("vk_id", Long.parseLong(p.vkId), "name", p.name, "ava", p.photo,
                    "birth", p.birth, "city", p.city, "date_add", m.getValue()));
        }
        return obj("event", events);
    }

    /** all_chat {id, secret}: one chat per mutual sympathy, the latest message first; msg_type 0 = unread. */
    JsonObject allChats(JsonObject b) {
        Player me = auth(b);
        if (me == null) return obj("error", DENIED);
        List<JsonObject> chats = new ArrayList<>();
        for (Map.Entry<Integer, Long> m : mutual(me.id).entrySet()) {
            Player p = mPlayers.get(m.getKey());
            if (p == null) continue;
            String key = chatKey(me.id, p.id);
            List<Message> messages = mChats.getOrDefault(key, new ArrayList<>());
            Message last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            boolean unread = false;
            for (int i = mRead.getOrDefault(key + ":" + me.id, 0); i < messages.size(); i++)
                unread |= messages.get(i).from != me.id;
            chats.add(obj("guest_id", p.id, "name", p.name, "city", p.city, "birth", p.birth, "photo", p.photo,
                    "date_last", last == null ? m.getValue() : last.date, "msg_last", last == null ? null : last.text,
                    "msg_type", unread ? 0 : 1, "msg_write", last == null ? null : last.from));
        }
        chats.sort((x, y) -> Long.compare(num(y, "date_last", 0), num(x, "date_last", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject c : chats) list.add(c);
        return obj("msg_info", list);
    }

    /** all_message {id, secret, guest_id}: the chat's messages, oldest first; they count as read. */
    JsonObject allMessages(JsonObject b) {
        Player me = auth(b);
        if (me == null) return obj("error", DENIED);
        int guest = (int) num(b, "guest_id", 0);
        if (!mutual(me.id).containsKey(guest)) return obj("error", "no chat");
        String key = chatKey(me.id, guest);
        JsonArray list = new JsonArray();
        List<Message> messages = mChats.getOrDefault(key, new ArrayList<>());
        for (Message m : messages) list.add(obj("id", m.from, "data", m.text));
        mRead.put(key + ":" + me.id, messages.size());
        return obj("msg_info", list);
    }
}
