package com.dev.puer.vk_guests.backend;

import com.dev.puer.vk_guests.models.RegFromVkResponse;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.chat.Chat;
import com.dev.puer.vk_guests.models.game.chat.ChatResponse;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllUsersInfo;

import org.junit.Test;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The game's REST side: registration, profile and photo behind the secret, rooms, mutual choices, chats. */
@SuppressWarnings("unchecked")
public class GameBackendTest extends BackendTestBase {

    private static RegFromVkResponse register(String vkId) throws Exception {
        return body(api("game-api").getRegFromVkToken(map("vk_id", vkId, "access_token", "t", "google_token", "0")));
    }

    private static Map<String, Object> auth(RegFromVkResponse user, Object... more) {
        Map<String, Object> map = map(more);
        map.put("id", user.getUserId());
        map.put("secret", user.getSecret());
        return map;
    }

    private static String profile(RegFromVkResponse user, String secret) throws Exception {
        UserGameProfile p = body(api("game-api").getUserData((Map<String, String>) (Map) map("id", "" + user.getUserId(), "secret", secret)),
                UserGameProfile.class);
        return p.getError() != null ? p.getError() : p.getName() + " " + p.getCity() + " " + p.getBirth() + " " + p.getPhoto();
    }

    private static String upload(RegFromVkResponse user, String secret) throws Exception {
        MediaType type = MediaType.parse("multipart/form-data");
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "addPhoto.png", RequestBody.create(type, "x"));
        UserGameProfile p = body(api("api").uploadPhoto(RequestBody.create(type, "hi"), file, "" + user.getUserId(),
                secret), UserGameProfile.class);
        return p.getError() != null ? p.getError() : p.getPhoto();
    }

    @Test
    public void registrationProfileAndPhotoNeedTheSecret() throws Exception {
        RegFromVkResponse me = register("100");
        assertEquals(me.getUserId() + me.getSecret(), register("100").getUserId() + register("100").getSecret());
        assertNotEquals(me.getUserId(), register("101").getUserId());
        assertEquals("access denied", profile(me, me.getSecret() + "x"));
        assertEquals("access denied", upload(me, "x"));

        body(api("api").upgradeUserProfile(auth(me, "name", "Anna", "sex", 0, "birth", 631152000L, "city", "Kazan")));
        String photo = upload(me, me.getSecret());
        assertEquals(me.getUserId() + "_1.png", photo);
        assertEquals("Anna Kazan 631152000 " + photo, profile(me, me.getSecret()));
    }

    @Test
    public void roomsResultsMutualChoicesAndChats() throws Exception {
        RegFromVkResponse anna = register("200"), boris = register("201");
        String room = body(api("game-server").getGamGis(auth(anna, "filters", 6))).getGameRoom();
        assertEquals(room, body(api("game-server").getGamGis(auth(boris, "filters", 6))).getGameRoom());
        mServer.chooseInGame(anna.getUserId(), boris.getUserId());
        AllUsersInfo info = body(api("game").currentGameResult(auth(anna, "game_room", room, "game_room_id", 1)));
        assertEquals(boris.getUserId(), info.getAllInfo().get(0).getMutually());
        assertEquals(201, info.getUsersInfo().get(1).getVkId());
        assertEquals(0, body(api("love").getAllMutually(auth(anna))).getEvent().size());

        mServer.chooseInGame(boris.getUserId(), anna.getUserId());
        assertEquals(201, body(api("backend").getAllMutually(auth(anna))).getEvent().get(0).getVkId());
        mServer.sendChatMessage(boris.getUserId(), anna.getUserId(), "hi");
        Chat chat = body(api("api").allChats(auth(anna)), ChatResponse.class).getMsg_info().get(0);
        assertEquals(boris.getUserId() + " hi 0", chat.getGuest_id() + " " + chat.getMsg_last() + " " + chat.getMsg_type());
        assertEquals("[{id=" + (double) boris.getUserId() + ", data=hi}]", ((Map) body(api("api")
                .allMessage(auth(anna, "guest_id", boris.getUserId())))).get("msg_info").toString());
        assertEquals(1, body(api("api").allChats(auth(anna)), ChatResponse.class).getMsg_info().get(0).getMsg_type());
    }
}
