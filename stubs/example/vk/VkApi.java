/*
 * Part of the VK stand-in: answers the VK API methods the app calls (and the SDK's
 * stats.trackVisitor) from the data file, in VK's JSON shapes: {"response": ...} or
 * {"error": {"error_code", "error_msg", "request_params"}}. Each answer is computed from the
 * request's parameters and the user of its access_token, with times counted back from now.
 */
package example.vk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers each VK API call with a JSON string built from the data file. answer() wraps respond()'s
 * result as {"response": ...}, or turns a thrown VkError into {"error": ...}. respond() checks the
 * access_token, then picks a builder by method name. The builders share page(), fields(),
 * intParam() and user(). The one piece of state is mOffline: account.setOffline adds the caller to
 * it, and from then on user() and counters() count that user as offline.
 */
final class VkApi {

    /** Users that called account.setOffline. */
    private final Set<Integer> mOffline = ConcurrentHashMap.newKeySet();

    /** The answer to one call of the method with these parameters. */
    String answer(String method, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        try {
            answer.add("response", respond(method, params, System.currentTimeMillis() / 1000));
        } catch (VkError e) {
            answer.add("error", e.toJson(method, params));
        }
        return answer.toString();
    }

    private JsonElement respond(String method, Map<String, String> p, long now) {
        String token = p.get("access_token");
        if (token == null || token.isEmpty()) {
            throw new VkError(5, "User authorization failed: no access_token passed.");
        }
        // Only the data file's single token is accepted, and every call acts as that file's
        // account, whereas VK gives each signed-in user a token of their own.
        if (!token.equals(VkData.token())) {
            throw new VkError(5, "User authorization failed: invalid access_token (4).");
        }
        int me = VkData.accountId();
        switch (method) {
            case "users.get":
                return usersGet(me, p, now);
            case "friends.get":
                return friendsGet(me, p, now);
            case "friends.getSuggestions":
                return page(users(me, VkData.list(VkData.user(me), "suggestions"), fields(p), now), p, 500);
            case "messages.getConversations":
                return conversations(me, p, now);
            case "notifications.get":
                return notifications(me, p, now);
            case "photos.getAll":
                return photos(me, p, now);
            case "account.setOffline":
                mOffline.add(me);
                return new JsonPrimitive(1);
            case "utils.getShortLink":
                return shortLink(p);
            case "stats.trackVisitor":
                return new JsonPrimitive(1);
            default:
                throw new VkError(3, "Unknown method passed");
        }
    }

    private JsonArray usersGet(int me, Map<String, String> p, long now) {
        List<Integer> ids = new ArrayList<>();
        String userIds = p.get("user_ids");
        if (userIds == null || userIds.trim().isEmpty()) {
            ids.add(me);
        } else {
            for (String id : userIds.split(",")) {
                id = id.trim();
                if (id.isEmpty()) continue;
                if (id.startsWith("id")) id = id.substring(2);
                if (!id.matches("\\d{1,10}")) throw new VkError(113, "Invalid user id");
                ids.add(Integer.valueOf(id));
            }
        }
        // users VK does not know are left out
        JsonArray users = new JsonArray();
        for (Integer id : ids) {
            JsonObject user = VkData.user(id);
            // counters come only when one user is asked for
            if (user != null) users.add(user(me, user, fields(p), ids.size() == 1, now));
        }
        return users;
    }

    private JsonObject friendsGet(int me, Map<String, String> p, long now) {
        int owner = intParam(p, "user_id", me);
        JsonObject user = VkData.user(owner);
        if (user == null) throw new VkError(113, "Invalid user id");
        List<JsonObject> friends = new ArrayList<>();
        for (JsonElement id : VkData.list(user, "friends")) {
            JsonObject friend = VkData.user(id.getAsInt());
            if (friend != null) friends.add(friend);
        }
        String order = p.containsKey("order") ? p.get("order") : "";
        if (order.equals("name")) {
            friends.sort(Comparator.comparing(f -> f.get("first_name").getAsString() + " " + f.get("last_name").getAsString()));
        } else if (order.equals("random")) {
            Collections.shuffle(friends);
        } else if (!order.equals("hints")) {
            friends.sort(Comparator.comparing(f -> f.get("id").getAsInt()));
        }
        // hints: the order of the file, the most talked-to first
        JsonArray items = new JsonArray();
        for (JsonObject friend : friends) {
            if (p.containsKey("fields")) items.add(user(me, friend, fields(p), false, now));
            else items.add(friend.get("id"));
        }
        return page(items, p, 5000);
    }

    private JsonObject conversations(int me, Map<String, String> p, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : VkData.list(VkData.user(me), "conversations")) list.add(c.getAsJsonObject());
        list.sort(Comparator.comparing(c -> c.get("ago").getAsLong()));
        boolean unreadOnly = "unread".equals(p.get("filter"));
        JsonArray items = new JsonArray();
        Set<Integer> people = new LinkedHashSet<>();
        int unread = 0;
        for (int i = 0; i < list.size(); i++) {
            JsonObject c = list.get(i);
            int peer = c.get("peer").getAsInt();
            boolean mine = c.get("from").getAsString().equals("me");
            boolean read = c.get("read").getAsBoolean();
            // the newest message has the highest id
            int id = 100 + list.size() - i;
            if (!mine && !read) unread++;
            else if (unreadOnly) continue;

            JsonObject peerJson = new JsonObject();
            peerJson.addProperty("id", peer);
            peerJson.addProperty("type", "user");
            peerJson.addProperty("local_id", peer);
            JsonObject conversation = new JsonObject();
            conversation.add("peer", peerJson);
            conversation.addProperty("last_message_id", id);
            conversation.addProperty("in_read", read || mine ? id : id - 1);
            conversation.addProperty("out_read", read || !mine ? id : id - 1);
            if (!mine && !read) conversation.addProperty("unread_count", 1);
            JsonObject canWrite = new JsonObject();
            // Writing is always allowed in this stub; VK sets allowed to false where the peer
            // cannot be written to, for example a user who has blocked the caller.
            canWrite.addProperty("allowed", true);
            conversation.add("can_write", canWrite);

            JsonObject message = new JsonObject();
            message.addProperty("date", now - c.get("ago").getAsLong());
            message.addProperty("from_id", mine ? me : peer);
            message.addProperty("id", id);
            message.addProperty("out", mine ? 1 : 0);
            message.addProperty("peer_id", peer);
            message.add("text", c.get("text"));
            message.addProperty("conversation_message_id", id);
            message.add("fwd_messages", new JsonArray());
            message.addProperty("important", false);
            message.addProperty("random_id", 0);
            message.add("attachments", new JsonArray());
            message.addProperty("is_hidden", false);

            JsonObject item = new JsonObject();
            item.add("conversation", conversation);
            item.add("last_message", message);
            items.add(item);
            people.add(peer);
            people.add(mine ? me : peer);
        }
        JsonObject answer = page(items, p, 20);
        answer.addProperty("unread_count", unread);
        if ("1".equals(p.get("extended"))) {
            JsonArray ids = new JsonArray();
            for (Integer id : people) ids.add(id);
            answer.add("profiles", users(me, ids, fields(p), now));
            answer.add("groups", new JsonArray());
        }
        return answer;
    }

    private JsonObject notifications(int me, Map<String, String> p, long now) {
        Set<String> filters = p.containsKey("filters") ? fields(p.get("filters")) : null;
        long from = intParam(p, "start_time", 0);
        long to = intParam(p, "end_time", (int) now);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement n : VkData.list(VkData.user(me), "notifications")) {
            JsonObject notification = n.getAsJsonObject();
            long date = now - notification.get("ago").getAsLong();
            String type = notification.get("type").getAsString();
            if ((filters == null || filters.contains(filterOf(type))) && date >= from && date <= to) {
                list.add(notification);
            }
        }
        list.sort(Comparator.comparing(n -> n.get("ago").getAsLong()));
        int offset = intParam(p, "start_from", 0);
        int count = Math.min(intParam(p, "count", 30), 100);
        JsonArray items = new JsonArray();
        Set<Integer> people = new LinkedHashSet<>();
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            JsonObject n = list.get(i);
            String type = n.get("type").getAsString();
            long date = now - n.get("ago").getAsLong();
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("date", date);
            if (!type.startsWith("wall") && !type.equals("mention") && !type.equals("follow")
                    && !type.equals("friend_accepted")) {
                // the post, photo or comment the notification is about
                JsonObject parent = new JsonObject();
                parent.addProperty("id", 2000 + i);
                parent.addProperty("owner_id", me);
                parent.addProperty("from_id", me);
                parent.addProperty("date", date - 86400);
                item.add("parent", parent);
            }
            JsonObject feedback = new JsonObject();
            if (n.get("from").isJsonArray()) {
                // likes, copies, followers, friends: the list of who did it
                JsonArray senders = new JsonArray();
                for (JsonElement sender : n.getAsJsonArray("from")) {
                    JsonObject s = new JsonObject();
                    s.add("from_id", sender);
                    s.addProperty("type", "profile");
                    senders.add(s);
                    people.add(sender.getAsInt());
                }
                feedback.addProperty("count", senders.size());
                feedback.add("items", senders);
            } else {
                // mentions, replies, wall posts, comments: the post or comment itself
                feedback.addProperty("id", 3000 + i);
                feedback.add("from_id", n.get("from"));
                feedback.addProperty("to_id", me);
                feedback.addProperty("date", date);
                feedback.add("text", n.get("text"));
                people.add(n.get("from").getAsInt());
            }
            item.add("feedback", feedback);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", list.size());
        answer.add("items", items);
        JsonArray ids = new JsonArray();
        for (Integer id : people) ids.add(id);
        answer.add("profiles", users(me, ids, fields("sex, screen_name, photo_50, photo_100, online"), now));
        answer.add("groups", new JsonArray());
        // last_viewed is always one day before now in this stub, while VK gives the time the user
        // last opened their notifications.
        answer.addProperty("last_viewed", now - 86400);
        answer.addProperty("next_from", offset + count < list.size() ? String.valueOf(offset + count) : "");
        return answer;
    }

    private static String filterOf(String type) {
        if (type.startsWith("like_")) return "likes";
        if (type.startsWith("copy_")) return "reposts";
        if (type.startsWith("mention")) return "mentions";
        if (type.startsWith("wall")) return "wall";
        if (type.startsWith("comment_") || type.startsWith("reply_")) return "comments";
        if (type.equals("follow")) return "followers";
        if (type.equals("friend_accepted")) return "friends";
        return type;
    }

    private JsonObject photos(int me, Map<String, String> p, long now) {
        int owner = intParam(p, "owner_id", me);
        JsonObject user = VkData.user(owner);
        if (user == null) throw new VkError(113, "Invalid user id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement photo : VkData.list(user, "photos")) list.add(photo.getAsJsonObject());
        JsonArray items = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject photo = list.get(i);
            int id = 457239017 + list.size() - i;
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("album_id", photo.get("album_id"));
            item.addProperty("owner_id", owner);
            for (int size : new int[]{75, 130, 604, 807}) {
                item.addProperty("photo_" + size, VkData.photoUrl("c" + owner, "p" + id, size));
            }
            // Width and height are always 807, and below user_likes and the repost count are
            // always 0, whatever the photo; VK gives each photo's real size and counts.
            item.addProperty("width", 807);
            item.addProperty("height", 807);
            item.add("text", photo.get("text"));
            item.addProperty("date", now - photo.get("ago").getAsLong());
            if ("1".equals(p.get("extended"))) {
                JsonObject likes = new JsonObject();
                likes.addProperty("user_likes", 0);
                likes.add("count", photo.get("likes"));
                item.add("likes", likes);
                JsonObject reposts = new JsonObject();
                reposts.addProperty("count", 0);
                item.add("reposts", reposts);
            }
            items.add(item);
        }
        return page(items, p, 20);
    }

    private static JsonObject shortLink(Map<String, String> p) {
        String url = p.get("url");
        if (url == null || url.isEmpty()) {
            throw new VkError(100, "One of the parameters specified was missing or invalid: url is undefined");
        }
        String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder key = new StringBuilder();
        // The key is built from the URL's Java hashCode, taken as unsigned, as six base-62 digits
        // with the lowest digit first, so the same URL always gets the same key; VK assigns its
        // own keys.
        for (long h = url.hashCode() & 0xffffffffL; key.length() < 6; h /= alphabet.length()) {
            key.append(alphabet.charAt((int) (h % alphabet.length())));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("short_url", "https://vk.cc/" + key);
        answer.addProperty("url", url);
        answer.addProperty("key", key.toString());
        if ("1".equals(p.get("private"))) {
            answer.addProperty("access_key", Integer.toHexString(("key" + url).hashCode()));
        }
        return answer;
    }

    /** The users with these ids (unknown ones left out), each with the fields asked for. */
    private JsonArray users(int me, JsonArray ids, Set<String> fields, long now) {
        JsonArray users = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject user = VkData.user(id.getAsInt());
            if (user != null) users.add(user(me, user, fields, false, now));
        }
        return users;
    }

    /** A user in VK's shape: id and names, then the fields asked for that the user has. */
    private JsonObject user(int me, JsonObject user, Set<String> fields, boolean counters, long now) {
        int id = user.get("id").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("first_name", user.get("first_name"));
        out.add("last_name", user.get("last_name"));
        if (user.has("deactivated")) {
            out.add("deactivated", user.get("deactivated"));
            return out;
        }
        // Every profile is shown as open and accessible here, whereas VK sets is_closed and
        // can_access_closed from the user's privacy settings.
        out.addProperty("can_access_closed", true);
        out.addProperty("is_closed", false);
        boolean online = user.get("online").getAsInt() == 1 && !mOffline.contains(id);
        for (String field : fields) {
            switch (field) {
                case "sex":
                    out.add(field, user.get("sex"));
                    break;
                case "bdate":
                case "city":
                    if (user.has(field)) out.add(field, user.get(field));
                    break;
                case "photo_50":
                case "photo_100":
                case "photo_200":
                case "photo_max":
                case "photo_200_orig":
                case "photo_max_orig":
                    int size = field.equals("photo_50") ? 50 : field.equals("photo_100") ? 100
                            : field.equals("photo_max_orig") ? 400 : 200;
                    out.addProperty(field, VkData.photoUrl("c" + id, "a", size));
                    break;
                case "has_photo":
                    out.addProperty(field, 1);
                    break;
                case "online":
                    out.addProperty(field, online ? 1 : 0);
                    break;
                case "last_seen":
                    JsonObject lastSeen = new JsonObject();
                    lastSeen.addProperty("time", now - user.get("ago").getAsLong());
                    lastSeen.add("platform", user.get("platform"));
                    out.add(field, lastSeen);
                    break;
                case "blacklisted_by_me":
                    out.addProperty(field, user.has(field) ? user.get(field).getAsInt() : 0);
                    break;
                case "common_count":
                    out.addProperty(field, commonCount(me, user));
                    break;
                case "screen_name":
                    // screen_name is always "id" followed by the number here, even where VK would
                    // give a short address the user chose.
                    out.addProperty(field, "id" + id);
                    break;
                case "counters":
                    if (counters) out.add(field, counters(user));
                    break;
                default:
                    // fields this stand-in does not know are left out, as VK leaves out unknown ones
            }
        }
        return out;
    }

    private int commonCount(int me, JsonObject user) {
        JsonArray mine = VkData.list(VkData.user(me), "friends");
        int common = 0;
        for (JsonElement friend : VkData.list(user, "friends")) {
            if (mine.contains(friend)) common++;
        }
        return common;
    }

    private JsonObject counters(JsonObject user) {
        JsonObject counters = user.has("counters") ? user.getAsJsonObject("counters").deepCopy() : new JsonObject();
        int friends = 0;
        int online = 0;
        for (JsonElement id : VkData.list(user, "friends")) {
            JsonObject friend = VkData.user(id.getAsInt());
            if (friend == null || friend.has("deactivated")) continue;
            friends++;
            if (friend.get("online").getAsInt() == 1 && !mOffline.contains(id.getAsInt())) online++;
        }
        counters.addProperty("friends", friends);
        counters.addProperty("online_friends", online);
        counters.addProperty("photos", VkData.list(user, "photos").size());
        return counters;
    }

    /** {"count": all, "items": the part from offset, at most count (or the method's default)}. */
    private static JsonObject page(JsonArray all, Map<String, String> p, int defaultCount) {
        int offset = intParam(p, "offset", 0);
        int count = intParam(p, "count", defaultCount);
        JsonArray items = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + count; i++) items.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("count", all.size());
        page.add("items", items);
        return page;
    }

    private static Set<String> fields(Map<String, String> p) {
        return p.containsKey("fields") ? fields(p.get("fields")) : Collections.<String>emptySet();
    }

    private static Set<String> fields(String list) {
        Set<String> fields = new LinkedHashSet<>();
        for (String field : Arrays.asList(list.split(","))) {
            if (!field.trim().isEmpty()) fields.add(field.trim());
        }
        return fields;
    }

    private static int intParam(Map<String, String> p, String name, int otherwise) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) return otherwise;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new VkError(100, "One of the parameters specified was missing or invalid: " + name + " not integer");
        }
    }

    /** A VK API error. */
    private static final class VkError extends RuntimeException {
        private final int mCode;

        VkError(int code, String message) {
            super(message);
            mCode = code;
        }

        JsonObject toJson(String method, Map<String, String> params) {
            JsonArray requestParams = new JsonArray();
            requestParams.add(param("method", method));
            requestParams.add(param("oauth", "1"));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!entry.getKey().equals("access_token") && !entry.getKey().equals("sig")) {
                    requestParams.add(param(entry.getKey(), entry.getValue()));
                }
            }
            JsonObject error = new JsonObject();
            error.addProperty("error_code", mCode);
            error.addProperty("error_msg", getMessage());
            error.add("request_params", requestParams);
            return error;
        }

        private static JsonObject param(String key, String value) {
            JsonObject param = new JsonObject();
            param.addProperty("key", key);
            param.addProperty("value", value);
            return param;
        }
    }
}
