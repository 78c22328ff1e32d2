// Stand-in for the app's own backend servers (the *.example hosts): the pay server (pay-api.example) with
// coins, the paid day, the top place and the PR (photo promotion) orders, kept in memory.
package example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static example.backend.BackendServer.hex;
import static example.backend.BackendServer.now;
import static example.backend.BackendServer.num;
import static example.backend.BackendServer.obj;
import static example.backend.BackendServer.str;

/**
 * Coins come only from a verified purchase (here: a test's setBalance); the app spends them on a paid day
 * (10 coins a day), a top place (1000 coins through change_balance, then set_premium/top), PR orders and
 * reactions to shown PR photos.
 */
final class Pay {

    /** The app's R.string.hash_access, sent with every spending request. */
    static final String ACCESS_HASH = "HASH_ACCESS_PLACEHOLDER";
    /** Salt of the change_balance check: balance = md5Hex(SALT + vkId + "+" + coins). */
    static final String SPEND_SALT = "SPEND_SALT_PLACEHOLDER";
    static final int DAY_PRICE = 10;
    static final int TOP_PRICE = 1000;
    /** PR order types 1..5 (standart, gold, platinum, vip, present): coins and views bought. */
    private static final int[] PR_PRICE = {0, 100, 300, 500, 1500, 0};
    private static final int[] PR_VIEWS = {0, 200, 750, 1500, 5000, 100};
    /** Reactions to a shown PR photo: the code sent as "like" is also its price in coins. */
    private static final int SUPER_PRICE = 2, WINK_PRICE = 3;
    /** PR order states: 2 views booked (none shown yet), 1 being shown, 3 all views shown. */
    private static final int BOOKED = 2, SHOWING = 1, DONE = 3;

    static final class User {
        int coins;
        boolean previewUsed;
        boolean freePrUsed;
        long subscriptionUntil;
        /** Coins spent through change_balance and not yet turned into a top place. */
        int spentForTop;
    }

    private static final class Order {
        int id, type, sex, views, status = BOOKED;
        long age, dateAdd = now();
        String vkId, name, city, photo;
        final List<JsonObject> guests = new ArrayList<>();
    }

    private final Map<String, User> mUsers = new HashMap<>();
    private final List<Order> mOrders = new ArrayList<>();
    private final Set<String> mTopPlaces = new LinkedHashSet<>();

    User user(String vkId) {
        User user = mUsers.get(vkId);
        if (user == null) mUsers.put(vkId, user = new User());
        return user;
    }

    Set<String> topPlaces() {
        return mTopPlaces;
    }

    private static String vk(JsonObject b, String key) {
        String vkId = str(b, key);
        if (vkId == null || vkId.isEmpty()) throw new BackendServer.Refused(400, "no " + key);
        return vkId;
    }

    JsonObject getBalance(JsonObject b) {
        User u = user(vk(b, "vk_id"));
        return obj("status", true, "balance", u.coins, "use_pr_free", u.freePrUsed ? 1 : 0,
                "preview_used", u.previewUsed);
    }

    /**
     * A Play purchase is credited only once its signature is verified with the real server's Play key, which
     * this stand-in does not have: nothing is credited here (a test gives coins with setBalance).
     */
    JsonObject addBalance(JsonObject b) {
        User u = user(vk(b, "vk_id"));
        return obj("status", false, "balance", u.coins,
                "error", ACCESS_HASH.equals(str(b, "access_hash")) ? "purchase not verified" : "access denied");
    }

    JsonObject changeBalance(JsonObject b) {
        String vkId = vk(b, "vk_id");
        int coins = (int) num(b, "coins", 0);
        User u = user(vkId);
        if (!ACCESS_HASH.equals(str(b, "access_hash"))
                || !hex("MD5", SPEND_SALT + vkId + "+" + coins).equals(str(b, "balance")) || coins <= 0)
            return obj("status", false, "update", false, "error", "roboliker", "balance", u.coins);
        if (u.coins < coins)
            return obj("status", false, "update", false, "error", "balance limited", "balance", u.coins);
        u.coins -= coins;
        u.spentForTop += coins;
        // "update" true would tell the app of a server status error (BaseActivity.changeBalanceTop)
        return obj("status", true, "update", false, "balance", u.coins);
    }

    JsonObject getSubscription(JsonObject b) {
        return obj("unix_timestamp", user(vk(b, "vk_id")).subscriptionUntil);
    }

    /** "balance" is the coins to spend: one day per 10 coins, counted from now or from the end of a running day. */
    JsonObject setSubscription(JsonObject b) {
        User u = user(vk(b, "vk_id"));
        int days = (int) num(b, "balance", 0) / DAY_PRICE;
        if (days < 1) return obj("error", "wrong amount", "balance", u.coins);
        if (u.coins < days * DAY_PRICE) return obj("error", "balance limited", "balance", u.coins);
        u.coins -= days * DAY_PRICE;
        u.subscriptionUntil = Math.max(now(), u.subscriptionUntil) + days * 86400L;
        return obj("balance", u.coins, "unix_timestamp", u.subscriptionUntil);
    }

    JsonObject setPreviewUsed(JsonObject b) {
        user(vk(b, "vk_id")).previewUsed = true;
        return obj("status", true);
    }

    /** set_premium/top: the top place paid by an earlier change_balance of 1000 coins. */
    JsonObject buyTopPlace(JsonObject b, Guests guests) {
        String vkId = vk(b, "user_vk_id");
        User u = user(vkId);
        if (u.spentForTop < TOP_PRICE) return obj("status", false);
        u.spentForTop -= TOP_PRICE;
        mTopPlaces.add(vkId);
        guests.setRating(vkId, num(b, "rating", 0));
        return obj("status", true);
    }

    JsonObject addPrUser(JsonObject b) {
        String vkId = vk(b, "user_vk_id");
        User u = user(vkId);
        int type = (int) num(b, "type", 0);
        if (!ACCESS_HASH.equals(str(b, "access_hash"))) return obj("status", "access denied", "balance", u.coins);
        if (type < 1 || type >= PR_PRICE.length) return obj("status", "wrong type", "balance", u.coins);
        // the present (free) order: once, and not for men (VK sex 2), as the app offers it
        if (type == 5 && (u.freePrUsed || num(b, "sex", 0) == 2)) return obj("status", "free used", "balance", u.coins);
        if (u.coins < PR_PRICE[type]) return obj("status", "balance limited", "balance", u.coins);
        u.coins -= PR_PRICE[type];
        if (type == 5) u.freePrUsed = true;
        Order o = new Order();
        o.id = mOrders.size() + 1;
        o.type = type;
        o.vkId = vkId;
        o.name = str(b, "name");
        o.age = num(b, "age", 0);
        o.sex = (int) num(b, "sex", 0);
        o.city = str(b, "city");
        o.photo = str(b, "photo_link");
        mOrders.add(o);
        return obj("status", "update", "balance", u.coins);
    }

    JsonObject getPrGuests(JsonObject b) {
        String vkId = vk(b, "user_vk_id");
        JsonArray list = new JsonArray();
        for (Order o : mOrders) {
            if (!o.vkId.equals(vkId)) continue;
            JsonArray guests = new JsonArray();
            for (JsonObject g : o.guests) guests.add(g.deepCopy());
            list.add(obj("pr_id", o.id, "photo_link", o.photo, "count_view", o.views, "type", o.type,
                    "date_add", o.dateAdd, "status", o.status, "guests", guests));
        }
        return obj("pr_guest", list);
    }

    /**
     * show_pr_user_info/{sex}/{user_id}: the promoted profiles of the other sex that this viewer has not seen
     * (oldest order first); each view is counted and the viewer becomes a guest of the order.
     */
    JsonObject showPrUser(int sex, String viewer) {
        JsonArray list = new JsonArray();
        for (Order o : mOrders) {
            if (o.status == DONE || o.sex == sex || o.vkId.equals(viewer) || viewed(o, viewer) != null) continue;
            o.guests.add(obj("dates", now(), "guest_id", Long.parseLong(viewer), "like", 0));
            o.views++;
            o.status = o.views >= PR_VIEWS[o.type] ? DONE : SHOWING;
            list.add(obj("pr_id", o.id, "user_vk_id", Long.parseLong(o.vkId), "name", o.name, "age", o.age,
                    "sex", o.sex, "city", o.city, "photo_link", o.photo, "type", o.type));
        }
        return list.size() == 0 ? obj("error", "no pr users") : obj("pr_users", list);
    }

    /**
     * set_pr_reaction {pr_id, user_vk_id (the viewer), like, access_hash}: one paid reaction of the viewer to a
     * shown order, a super like (2 coins) or a wink (3 coins).
     */
    JsonObject setPrReaction(JsonObject b) {
        User u = user(vk(b, "user_vk_id"));
        int prId = (int) num(b, "pr_id", 0);
        int like = (int) num(b, "like", 0);
        JsonObject guest = prId < 1 || prId > mOrders.size() ? null : viewed(mOrders.get(prId - 1), str(b, "user_vk_id"));
        if (!ACCESS_HASH.equals(str(b, "access_hash")) || guest == null || num(guest, "like", 0) != 0
                || (like != SUPER_PRICE && like != WINK_PRICE) || u.coins < like)
            return obj("status", false, "balance", u.coins);
        u.coins -= like;
        guest.addProperty("like", like);
        return obj("status", true, "balance", u.coins);
    }

    private static JsonObject viewed(Order o, String viewer) {
        for (JsonObject g : o.guests)
            if (str(g, "guest_id").equals(viewer)) return g;
        return null;
    }
}
