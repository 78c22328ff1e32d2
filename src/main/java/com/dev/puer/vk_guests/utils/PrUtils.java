/*
 * True only when the current user's sex value is not 2 and the stored use-pr-free setting is not
 * 1.
 */
package com.dev.puer.vk_guests.utils;

import android.content.Context;

import com.dev.puer.vk_guests.helpers.SettingsHelper;

public final class PrUtils {

    public static boolean isUsePrFree(Context context){
        if(SettingsHelper.getsInstance().getCurrentUser(context).getSex() != 2){
            return SettingsHelper.getsInstance().getUsePrFree(context) != 1;
        } else {
            return false;
        }
    }

}
