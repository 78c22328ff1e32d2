package com.dev.puer.vk_guests.backend;

import com.dev.puer.vk_guests.models.RequestCountRating;
import com.dev.puer.vk_guests.models.RequestTopRating;
import com.dev.puer.vk_guests.models.TopModelPlus;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** rating-server: ratings, the top lists ordered by rating, a place for a rating, a top place paid in coins. */
public class RatingBackendTest extends BackendTestBase {

    private static String top(boolean paid) throws Exception {
        RequestTopRating top = body(api("rating-server").getTopRating(), RequestTopRating.class);
        StringBuilder sb = new StringBuilder();
        for (TopModelPlus u : paid ? top.getTop_paid() : top.getTop_100())
            sb.append(u.getUser_vk_id()).append('=').append(u.getRating()).append(' ');
        return sb.toString().trim();
    }

    private static void rate(String vkId, int rating) throws Exception {
        body(api("rating-server").saveRating(map("user_vk_id", vkId, "rating", rating)));
    }

    @Test
    public void topIsOrderedByRatingAndAPaidPlaceNeedsSpentCoins() throws Exception {
        rate("1", 30);
        rate("2", 70);
        rate("3", 50);
        rate("1", 10);
        assertEquals("2=70 3=50 1=10", top(false));
        assertEquals("", top(true));
        RequestCountRating place = body(api("rating-server").countRating(map("rating", "40")), RequestCountRating.class);
        assertEquals(3, place.getRating());
        assertEquals(3, place.getAll());

        assertFalse(body(api("pay-api").setTopPaid(map("user_vk_id", "1", "rating", 90))).isStatus());
        mServer.setBalance("1", 1000);
        assertTrue(PayBackendTest.spend("1", "1").isStatus());
        assertTrue(body(api("pay-api").setTopPaid(map("user_vk_id", "1", "rating", 90))).isStatus());
        assertFalse(body(api("pay-api").setTopPaid(map("user_vk_id", "1", "rating", 90))).isStatus());
        assertEquals("1=90", top(true));
        assertEquals("2=70 3=50", top(false));
    }
}
