/*
 * Registers a Firebase messaging service whose message callback is empty, so incoming messages
 * cause no action here.
 */
package com.dev.puer.vk_guests.helpers;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
