/*
 * Checks PrUtils.isUsePrFree against state stored through SettingsHelper under a Robolectric
 * application Context. Each step stores a current user of some sex and a used-free flag, then
 * reads the answer.
 */
package com.dev.puer.vk_guests.utils;

import android.content.Context;

import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.Counters;
import com.dev.puer.vk_guests.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The free PR order is offered only to users who are not men and whose free order is not used.
 */
@RunWith(RobolectricTestRunner.class)
public class PrUtilsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Replaces the stored current user, so later checks see only the latest sex.
     */
    private void saveUserOfSex(int sex) {
        User user = new User();
        user.setSex(sex);
        user.setCounters(new Counters());
        SettingsHelper.getsInstance().saveCurrentUser(mContext, user);
    }

    @Test
    public void isUsePrFree_onlyForNotMenWithFreeOrderLeft() {
        // With no user stored yet, the answer is false.
        assertFalse(PrUtils.isUsePrFree(mContext));

        saveUserOfSex(1);
        SettingsHelper.getsInstance().saveUsePrFree(mContext, 0);
        // Sex 1 with flag 0 gives true. Setting the flag to 1 turns it false.
        assertTrue(PrUtils.isUsePrFree(mContext));
        SettingsHelper.getsInstance().saveUsePrFree(mContext, 1);
        assertFalse(PrUtils.isUsePrFree(mContext));

        saveUserOfSex(2);
        SettingsHelper.getsInstance().saveUsePrFree(mContext, 0);
        // Sex 2 gives false even with flag 0.
        assertFalse(PrUtils.isUsePrFree(mContext));
    }
}
