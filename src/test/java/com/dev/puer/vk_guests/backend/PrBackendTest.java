package com.dev.puer.vk_guests.backend;

import com.dev.puer.vk_guests.models.AddPrUserResponseModel;
import com.dev.puer.vk_guests.models.JSONPRId;
import com.dev.puer.vk_guests.models.JSONPRUser;
import com.dev.puer.vk_guests.models.PRGuest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** PR orders: the price by type (UserPrOrderFragment), the free order once, views counted when shown (once a viewer). */
public class PrBackendTest extends BackendTestBase {

    private static AddPrUserResponseModel order(int vkId, int sex, int type) throws Exception {
        return body(api("api").addPRUser(model(JSONPRUser.class, "user_vk_id", vkId, "sex", sex, "type", type,
                "photo_link", "p" + type, "access_hash", "HASH_ACCESS_PLACEHOLDER")));
    }

    private static List<PRGuest> orders(long vkId) throws Exception {
        return body(api("pay-api").getPRGuests(model(JSONPRId.class, "user_vk_id", vkId))).getPrGuest();
    }

    @Test
    public void ordersSpendTheirPriceAndCountViews() throws Exception {
        mServer.setBalance("30", 350);
        AddPrUserResponseModel gold = order(30, 1, 2);
        assertEquals("update", gold.getStatus());
        assertEquals(50, gold.getBalance());
        assertEquals("balance limited", order(30, 1, 1).getStatus());
        assertEquals("update", order(30, 1, 5).getStatus());
        assertEquals("free used", order(30, 1, 5).getStatus());
        assertEquals("free used", order(31, 2, 5).getStatus());

        // a viewer of the other sex sees both orders once
        assertEquals(2, body(api("api").showPrUserInfo(2, 40)).getPrUsers().size());
        assertEquals("no pr users", body(api("api").showPrUserInfo(2, 40)).getError());
        List<PRGuest> mine = orders(30);
        assertEquals(2, mine.size());
        assertEquals("p2 1 1 1", mine.get(0).getPhotoLink() + " " + mine.get(0).getCountView() + " "
                + mine.get(0).getStatus() + " " + mine.get(0).getGuestForPackagePRArrayList().size());
        assertEquals(40, mine.get(0).getGuestForPackagePRArrayList().get(0).getGuestId());
        assertEquals("p5 1 1", mine.get(1).getPhotoLink() + " " + mine.get(1).getCountView() + " "
                + mine.get(1).getStatus());
        body(api("api").showPrUserInfo(2, 41));
        assertEquals(2, orders(30).get(0).getCountView());
        assertEquals(0, orders(31).size());
    }
}
