package com.dev.puer.vk_guests.utils;

import android.content.Context;

import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The VK id every screen sends: the stored one, else the signed-in token's, which is then stored.
 */
@RunWith(RobolectricTestRunner.class)
public class VkUtilsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void getVkId_fallsBackToTokenAndStoresIt() {
        // the VK SDK keeps the token of an earlier test in a static field
        VKSdk.logout();
        assertEquals("", VkUtils.getVkId(null));
        assertEquals("", VkUtils.getVkId(mContext));

        Map<String, String> params = new HashMap<>();
        params.put(VKAccessToken.ACCESS_TOKEN, "token");
        params.put(VKAccessToken.USER_ID, "100500");
        params.put(VKAccessToken.EXPIRES_IN, "0");
        VKAccessToken.tokenFromParameters(params).save();

        assertEquals("100500", VkUtils.getVkId(mContext));
        assertEquals("100500", SettingsHelper.getsInstance().getUserId(mContext));

        SettingsHelper.getsInstance().setUserId(mContext, "7");
        assertEquals("7", VkUtils.getVkId(mContext));
    }
}
