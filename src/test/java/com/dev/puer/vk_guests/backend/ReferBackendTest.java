package com.dev.puer.vk_guests.backend;

import com.dev.puer.vk_guests.models.DeviceRegistrationModel;
import com.dev.puer.vk_guests.models.JSONGeneral;
import com.dev.puer.vk_guests.models.JsonCheckIdModel;
import com.dev.puer.vk_guests.models.TrapGuestModel;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** refer: the referral link and who opened it (trap guests), push devices, the demo check. */
public class ReferBackendTest extends BackendTestBase {

    private static JSONGeneral user(String vkId) {
        return model(JSONGeneral.class, "id_vk", vkId);
    }

    private static Object reply(retrofit2.Call<Object> call, String key) throws Exception {
        return ((Map) body(call)).get(key);
    }

    @Test
    public void linkVisitorsComeBackAsTrapGuests() throws Exception {
        String link = (String) reply(api("refer").getRefer(user("3")), "referal");
        assertEquals(link, reply(api("refer").getRefer(user("3")), "referal"));
        assertNotEquals(link, reply(api("refer").getRefer(user("4")), "referal"));
        for (String visitor : new String[]{"50", "51"})
            new OkHttpClient().newCall(new Request.Builder().url(link + "?vk_id=" + visitor).build()).execute().close();

        List<TrapGuestModel> guests = body(api("guests-api").getTrapGuests(user("3"))).getTrapGuestsResponseModel();
        assertEquals(2, guests.size());
        assertEquals(51, guests.get(0).getRUserVkIdGuest());
        assertEquals(50, guests.get(1).getRUserVkIdGuest());
        assertTrue(Math.abs(guests.get(0).getUnixTime() - now()) < 5);
        assertTrue(body(api("guests-api").getTrapGuests(user("4"))).getTrapGuestsResponseModel().isEmpty());
    }

    @Test
    public void devicesAreAddedAndRemovedAndEveryUserIsDemo() throws Exception {
        body(api("refer").addDeviceId(new DeviceRegistrationModel(3, "a", 2)));
        assertEquals(2.0, reply(api("refer").addDeviceId(new DeviceRegistrationModel(3, "b", 2)), "devices"));
        assertEquals(true, reply(api("refer").delDeviceId(new DeviceRegistrationModel(3, "a", 2)), "status"));
        assertEquals(false, reply(api("refer").delDeviceId(new DeviceRegistrationModel(3, "a", 2)), "status"));

        String value = (String) reply(api("api").checkUser(model(JsonCheckIdModel.class, "vk_id", "3")),
                "uy45we4ecnv723bvos833v7n2ce73b3uv34924v9bq348c");
        assertNotEquals('i', value.charAt(42));
    }
}
