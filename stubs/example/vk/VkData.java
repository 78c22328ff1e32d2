/*
 * Part of the VK stand-in: the data file vk-users.json next to this class (copied to the class
 * path by the build): the signed-in account with its token, the users VK knows, and the host
 * the photos are served from. Times in the file are seconds before now ("ago").
 */
package example.vk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

final class VkData {

    private static JsonObject sFile;

    private VkData() {
    }

    static synchronized JsonObject file() {
        if (sFile == null) {
            InputStream in = VkData.class.getResourceAsStream("vk-users.json");
            if (in == null) throw new IllegalStateException("vk-users.json is not on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                sFile = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sFile;
    }

    static int accountId() {
        return file().get("account").getAsInt();
    }

    static String token() {
        return file().get("access_token").getAsString();
    }

    static String photoHost() {
        return file().get("photo_host").getAsString();
    }

    /** The user with that id, or null. */
    static JsonObject user(int id) {
        for (JsonElement user : file().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) return user.getAsJsonObject();
        }
        return null;
    }

    /** The user's list of that name (friends, photos, ...), empty when the file has none. */
    static JsonArray list(JsonObject user, String name) {
        return user.has(name) ? user.getAsJsonArray(name) : new JsonArray();
    }

    /** A photo of the photo host; its size is the number after the last '_'. */
    static String photoUrl(String folder, String name, int size) {
        return "https://" + photoHost() + "/" + folder + "/" + name + "_" + size + ".png";
    }
}
