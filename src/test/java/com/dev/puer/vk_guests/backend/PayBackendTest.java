package com.dev.puer.vk_guests.backend;

import com.dev.puer.vk_guests.models.AddBalanceModel;
import com.dev.puer.vk_guests.models.ChangeBalanceModel;
import com.dev.puer.vk_guests.models.ChangeBalanceResponseModel;
import com.dev.puer.vk_guests.models.GetBalanceModel;
import com.dev.puer.vk_guests.models.GetBalanceResponseModel;
import com.dev.puer.vk_guests.models.GetSubscriptionModel;
import com.dev.puer.vk_guests.models.PreviewModel;
import com.dev.puer.vk_guests.models.SetSubscriptionModel;
import com.dev.puer.vk_guests.models.SetSubscriptionResponseModel;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** pay-api: coins spent with the app's hash, the preview flag, the paid day. */
public class PayBackendTest extends BackendTestBase {

    private static GetBalanceResponseModel balance() throws Exception {
        return body(api("pay-api").getBalance(model(GetBalanceModel.class, "vk_id", "11")));
    }

    /** As BaseActivity.changeBalanceTop builds it. */
    static ChangeBalanceResponseModel spend(String vkId, String hashedId) throws Exception {
        return body(api("pay-api").changeBalance(model(ChangeBalanceModel.class, "vk_id", vkId, "coins", 1000,
                "access_hash", "HASH_ACCESS_PLACEHOLDER",
                "balance", DigestUtils.md5Hex("SPEND_SALT_PLACEHOLDER" + hashedId + "+1000"))));
    }

    @Test
    public void coinsAreSpentWithTheRightHashOnlyAndNeverBelowZero() throws Exception {
        assertTrue(balance().isStatus());
        assertEquals(0, balance().getBalance());
        assertEquals("balance limited", spend("11", "11").getError());

        mServer.setBalance("11", 1500);
        assertEquals("roboliker", spend("11", "12").getError());
        ChangeBalanceResponseModel spent = spend("11", "11");
        assertTrue(spent.isStatus() && !spent.isUpdate());
        assertNull(spent.getError());
        assertEquals(500, spent.getBalance());
        assertEquals("balance limited", spend("11", "11").getError());
        assertFalse(body(api("pay-api").addBalance(model(AddBalanceModel.class, "vk_id", "11", "coins", 1000,
                "access_hash", "HASH_ACCESS_PLACEHOLDER"))).isStatus());

        assertFalse(balance().isPreview_used());
        body(api("pay-api").setPreviewUsed(model(PreviewModel.class, "vk_id", "11")));
        assertTrue(balance().isPreview_used());
        assertEquals(500, balance().getBalance());
    }

    private static SetSubscriptionResponseModel buyDay() throws Exception {
        return body(api("pay-api").setSubscription(model(SetSubscriptionModel.class, "vk_id", "21", "balance", 10)));
    }

    private static long until() throws Exception {
        return body(api("pay-api").getSubscription(model(GetSubscriptionModel.class, "vk_id", "21")))
                .getUnixTimestamp();
    }

    @Test
    public void aDayCostsTenCoinsAddsUpAndStartsAnewAfterExpiry() throws Exception {
        assertNotNull(buyDay().getError());
        assertEquals(0, until());

        mServer.setBalance("21", 25);
        assertEquals(15, buyDay().getBalance());
        long first = until();
        assertTrue(Math.abs(first - now() - 86400) < 5);
        assertEquals(5, buyDay().getBalance());
        assertEquals(first + 86400, until());
        assertNotNull(buyDay().getError());

        mServer.setSubscriptionUntil("21", now() - 3600);
        assertTrue(until() < now());
        mServer.setBalance("21", 10);
        assertNull(buyDay().getError());
        assertTrue(Math.abs(until() - now() - 86400) < 5);
    }
}
