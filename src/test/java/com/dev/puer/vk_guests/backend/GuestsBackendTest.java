package com.dev.puer.vk_guests.backend;

import com.dev.puer.vk_guests.models.new_guests.AddGuestRequestModel;
import com.dev.puer.vk_guests.models.new_guests.CommonFriends;
import com.dev.puer.vk_guests.models.new_guests.GuestResponse;
import com.dev.puer.vk_guests.models.new_guests.GuestToSend;
import com.dev.puer.vk_guests.models.new_guests.UserId;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** guests-api: the snapshot GuestBuilder sends back, and profile visits (GuestUtils) coming back as "top". */
public class GuestsBackendTest extends BackendTestBase {

    private static String text(List<CommonFriends> list) {
        StringBuilder sb = new StringBuilder();
        for (CommonFriends g : list) sb.append(g.getId()).append('@').append(g.getDate()).append(' ');
        return sb.toString().trim();
    }

    private static void visit(String visited, String visitor, long date) throws Exception {
        body(api("api").setUniqueGuest(model(AddGuestRequestModel.class, "user_id", visited,
                "guest", map("user_id", visitor, "date", String.valueOf(date)))));
    }

    @Test
    public void snapshotIsStoredAndReadBackWithVisitsAsTop() throws Exception {
        assertNull(body(api("guests-api").getGuests(new UserId("7"))).getDates());
        body(api("guests-api").setGuests(new Gson().fromJson("{user_id:'7',"
                + "dates:{friends:'1000',suggestions:'2000',messages:'3000'},"
                + "guests:{friends:[{id:'5',date:'900'},{id:'6',date:'950'}],suggestions:[{id:'8',date:'1990'}]}}",
                GuestToSend.class)));
        visit("7", "40", 500);
        visit("7", "41", 600);
        visit("7", "40", 700);
        visit("9", "42", 800);

        GuestResponse back = body(api("guests-api").getGuests(new UserId("7")));
        assertEquals(true, back.getStatus());
        assertEquals("1000 2000 3000", back.getDates().getFriends() + " " + back.getDates().getSuggestions() + " "
                + back.getDates().getMessages());
        assertEquals("5@900 6@950", text(back.getGuests().getFriends()));
        assertEquals("8@1990", text(back.getGuests().getSuggestions()));
        assertEquals("", text(back.getGuests().getMessages()));
        assertEquals("40@700 41@600", text(back.getGuests().getTop()));
    }
}
