// Stand-in for the app's own backend servers (the *.example hosts): the guests server (guests-api.example,
// api.example), the rating server (rating-server.example) and the referral server (refer.example), in memory.
package example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static example.backend.BackendServer.hex;
import static example.backend.BackendServer.now;
import static example.backend.BackendServer.num;
import static example.backend.BackendServer.obj;
import static example.backend.BackendServer.str;

/** Guest snapshots, profile visits, ratings, referral links with their visitors, and push devices. */
final class Guests {

    private static final String[] CATEGORIES = {"friends", "messages", "suggestions"};
    /** The key the app reads from new_shadow/check. */
    private static final String SHADOW_KEY = "uy45we4ecnv723bvos833v7n2ce73b3uv34924v9bq348c";

    /** vk id -> the last /setGuests body: {dates, guests}. */
    private final Map<String, JsonObject> mSnapshots = new HashMap<>();
    /** visited vk id -> visitor vk id -> visit time, the latest visit last. */
    private final Map<String, LinkedHashMap<String, Long>> mVisits = new HashMap<>();
    private final Map<String, Long> mRatings = new HashMap<>();
    private final Map<String, String> mReferralCodes = new HashMap<>();
    /** link owner vk id -> visitor vk id -> time of the visit through the link, the latest last. */
    private final Map<String, LinkedHashMap<String, Long>> mTrapVisits = new HashMap<>();
    private final Map<String, Set<String>> mDevices = new HashMap<>();
    private final Map<String, String> mShadowUsers = new HashMap<>();

    private static String need(JsonObject b, String key) {
        String value = str(b, key);
        if (value == null || value.isEmpty()) throw new BackendServer.Refused(400, "no " + key);
        return value;
    }

    /** One list of the user's snapshot, or an empty one. */
    private JsonArray stored(String vkId, String category) {
        JsonObject snapshot = mSnapshots.get(vkId);
        JsonElement list = snapshot == null ? null : snapshot.getAsJsonObject("guests").get(category);
        return list != null && list.isJsonArray() ? list.getAsJsonArray().deepCopy() : new JsonArray();
    }

    // ---- guests

    /**
     * /getGuests {user_id}: the stored snapshot (dates and the three lists, as the app sent them) plus "top",
     * the profile's visitors recorded by /addTopRatingGuest, latest first. Before the first snapshot "dates" is
     * left out, which tells the app to build all lists anew.
     */
    JsonObject getGuests(JsonObject b) {
        String vkId = need(b, "user_id");
        JsonObject snapshot = mSnapshots.get(vkId);
        JsonObject guests = new JsonObject();
        for (String category : CATEGORIES) guests.add(category, stored(vkId, category));
        guests.add("top", visitors(mVisits.get(vkId), "id", "date", false));
        return obj("status", true, "user_id", vkId, "dates", snapshot == null ? null : snapshot.get("dates").deepCopy(),
                "guests", guests);
    }

    /** /setGuests {user_id, dates, guests{friends, messages, suggestions}}: replaces the user's snapshot. */
    JsonObject setGuests(JsonObject b) {
        String vkId = need(b, "user_id");
        JsonElement dates = b.get("dates"), guests = b.get("guests");
        if (dates == null || !dates.isJsonObject() || guests == null || !guests.isJsonObject())
            return obj("status", false, "error", "no dates or guests");
        for (String category : CATEGORIES)
            if (str(dates.getAsJsonObject(), category) == null)
                return obj("status", false, "error", "no date of " + category);
        mSnapshots.put(vkId, obj("dates", dates.deepCopy(), "guests", guests.deepCopy()));
        return obj("status", true, "user_id", vkId);
    }

    /** /addTopRatingGuest {user_id: the visited profile, guest{user_id: the visitor, date}}. */
    JsonObject addTopGuest(JsonObject b) {
        String visited = need(b, "user_id");
        JsonObject guest = b.getAsJsonObject("guest");
        String visitor = guest == null ? null : str(guest, "user_id");
        if (visitor == null || visitor.isEmpty()) return obj("status", false, "error", "no guest");
        LinkedHashMap<String, Long> visits = mVisits.computeIfAbsent(visited, k -> new LinkedHashMap<>());
        visits.remove(visitor);
        visits.put(visitor, num(guest, "date", now()));
        return obj("status", true);
    }

    /** user_guests {user_id}: every guest of the snapshot and of the visits, one entry per person, latest first. */
    JsonObject userGuests(JsonObject b) {
        String vkId = need(b, "user_id");
        Map<String, Long> latest = new HashMap<>();
        for (String category : CATEGORIES)
            for (JsonElement e : stored(vkId, category)) {
                String id = str(e.getAsJsonObject(), "id");
                if (id != null) latest.merge(id, num(e.getAsJsonObject(), "date", 0), Math::max);
            }
        if (mVisits.containsKey(vkId)) for (Map.Entry<String, Long> v : mVisits.get(vkId).entrySet())
            latest.merge(v.getKey(), v.getValue(), Math::max);
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(latest.entrySet());
        sorted.sort((x, y) -> Long.compare(x.getValue(), y.getValue()));
        LinkedHashMap<String, Long> oldestFirst = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : sorted) oldestFirst.put(e.getKey(), e.getValue());
        return obj("status", true, "user_id", vkId, "guests", visitors(oldestFirst, "id", "date", false));
    }

    /** visitor -> time as a list, latest first; ids and times as strings, or as numbers. */
    private static JsonArray visitors(LinkedHashMap<String, Long> visits, String idKey, String dateKey, boolean numbers) {
        JsonArray list = new JsonArray();
        if (visits == null) return list;
        List<String> ids = new ArrayList<>(visits.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            long date = visits.get(ids.get(i));
            list.add(numbers ? obj(idKey, Long.parseLong(ids.get(i)), dateKey, date)
                    : obj(idKey, ids.get(i), dateKey, String.valueOf(date)));
        }
        return list;
    }

    // ---- demo check

    /** new_shadow/add_user {vk_id, version}: registers the install. */
    JsonObject addShadowUser(JsonObject b) {
        mShadowUsers.put(need(b, "vk_id"), String.valueOf(str(b, "version")));
        return obj("status", true);
    }

    /** new_shadow/check {vk_id}: every user is a demo user here (nothing is bought); the value (hex) marks demo. */
    JsonObject checkShadowUser(JsonObject b) {
        return obj(SHADOW_KEY, hex("SHA-256", need(b, "vk_id")));
    }

    // ---- rating

    void setRating(String vkId, long rating) {
        mRatings.put(vkId, rating);
    }

    /** rating_guest_vk {user_vk_id, rating}. */
    JsonObject saveRating(JsonObject b) {
        long rating = num(b, "rating", -1);
        if (rating < 0) return obj("status", false, "error", "no rating");
        setRating(need(b, "user_vk_id"), rating);
        return obj("status", true);
    }

    /**
     * all_rating_user_vk: the users with a bought top place, then the best 100 of the others (the app lists
     * top_paid and then top_100 as one list), each by rating, highest first.
     */
    JsonObject topRating(Set<String> paid) {
        List<String> all = new ArrayList<>(mRatings.keySet());
        all.sort((x, y) -> Long.compare(mRatings.get(y), mRatings.get(x)));
        JsonArray topPaid = new JsonArray(), top100 = new JsonArray();
        for (String vkId : all) {
            JsonObject entry = obj("user_vk_id", Long.parseLong(vkId), "rating", mRatings.get(vkId));
            if (paid.contains(vkId)) topPaid.add(entry);
            else if (top100.size() < 100) top100.add(entry);
        }
        return obj("top_paid", topPaid, "top_100", top100);
    }

    /** rating_count {rating}: the place this rating takes among the stored ones, and their number. */
    JsonObject countRating(JsonObject b) {
        long rating = num(b, "rating", -1);
        if (rating < 0) return obj("error", "no rating");
        long higher = 0;
        for (long r : mRatings.values()) if (r > rating) higher++;
        return obj("rating", higher + 1, "all", mRatings.size());
    }

    // ---- referral link and its visitors (the "trap")

    /** get_refer {id_vk}: the user's own link; opening it (GET /refer/CODE?vk_id=VISITOR) records the visitor. */
    JsonObject getRefer(JsonObject b, String baseUrl) {
        String vkId = need(b, "id_vk");
        String code = null;
        for (Map.Entry<String, String> e : mReferralCodes.entrySet()) if (e.getValue().equals(vkId)) code = e.getKey();
        if (code == null) mReferralCodes.put(code = UUID.randomUUID().toString().replace("-", ""), vkId);
        return obj("referal", baseUrl + "/refer/" + code);
    }

    JsonObject visitReferral(String code, String visitor) {
        String owner = mReferralCodes.get(code);
        if (owner == null) throw new BackendServer.Refused(404, "no such link");
        if (visitor == null || !visitor.matches("\\d+")) throw new BackendServer.Refused(400, "no vk_id");
        LinkedHashMap<String, Long> visits = mTrapVisits.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        visits.remove(visitor);
        visits.put(visitor, now());
        return obj("status", true);
    }

    /** get_guest {id_vk}: the people who opened the user's link, latest first. */
    JsonObject trapGuests(JsonObject b) {
        return obj("guests", visitors(mTrapVisits.get(need(b, "id_vk")), "r_user_vk_id_guest", "unix_time", true));
    }

    // ---- push devices

    /**
     * /add_device_id {vk_id, device_id, app_id}: answers the number of the user's devices. A device
     * whose push id is not known yet (no device_id) is registered under "".
     */
    JsonObject addDevice(JsonObject b) {
        Set<String> devices = mDevices.computeIfAbsent(need(b, "vk_id"), k -> new LinkedHashSet<>());
        devices.add(deviceId(b));
        return obj("status", true, "devices", devices.size());
    }

    /** /del_device_id: status false when the device was not registered for the user. */
    JsonObject delDevice(JsonObject b) {
        Set<String> devices = mDevices.computeIfAbsent(need(b, "vk_id"), k -> new LinkedHashSet<>());
        boolean removed = devices.remove(deviceId(b));
        return obj("status", removed, "devices", devices.size());
    }

    int deviceCount(String vkId) {
        Set<String> devices = mDevices.get(vkId);
        return devices == null ? 0 : devices.size();
    }

    boolean hasDevice(String vkId, String deviceId) {
        Set<String> devices = mDevices.get(vkId);
        return devices != null && devices.contains(deviceId);
    }

    private static String deviceId(JsonObject b) {
        String id = str(b, "device_id");
        return id == null ? "" : id;
    }
}
