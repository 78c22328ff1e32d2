package com.dev.puer.vk_guests.notifications.onesignal;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dev.puer.vk_guests.application.Const;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Passes an incoming push on to the open screens as a local broadcast: its data field
 * "notification_guests_type" says what is new (1 an event, 2 a trap guest).
 */
public class OneSignalReceivedHandler implements OneSignal.NotificationReceivedHandler {

    private static final String EXTRA_GUESTS_TYPE = "notification_guests_type";

    private final Context mContext;

    public OneSignalReceivedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        if (data == null || !data.has(EXTRA_GUESTS_TYPE)) return;

        Intent intent = new Intent(Const.OPEN_NOTIFICATION_VK_GUESTS);
        intent.putExtra(EXTRA_GUESTS_TYPE, data.optInt(EXTRA_GUESTS_TYPE));
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
