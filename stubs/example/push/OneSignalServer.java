/*
 * Stand-in for OneSignal's servers, which cannot be reached here, for the served OneSignal SDK 3.16.1:
 * - its API (https://api.onesignal.com/, the SDK's fixed address), served on the VK stand-in's HTTPS server and
 *   so reached through its proxy: the app's OneSignal settings (apps/<app id>/android_params.js, with the app's
 *   placeholder FCM sender id) and the players registration, which gives the device its player id (the SDK's
 *   user id, which the app sends to its own server as device_id), and the subscription the SDK sends with the
 *   player (notification_types); the SDK's other calls are answered as done;
 * - a push, only to a registered device whose subscription is on, as OneSignal sends it through FCM: the
 *   com.google.android.c2dm.intent.RECEIVE broadcast that Google Play services hands to the app and the SDK's
 *   GcmBroadcastReceiver (manifest) takes, with OneSignal's payload ("custom": {"i": notification id, "a":
 *   additional data}, "alert"). The SDK processes it and passes it to the app's NotificationReceivedHandler. The
 *   additional data is what the app's server would send: "notification_guests_type" (1 a new event, 2 a new trap
 *   guest); the texts are this stand-in's.
 */
package example.push;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;

import example.vk.VkServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class OneSignalServer {

    private static final String SENDER_ID = "100000000000";
    /**
     * The SDK's notification_types for a device that the app unsubscribed (setSubscription(false)) and for one
     * whose notifications are disabled. Its other negative values are push token errors: this host has no Google
     * Play services to give the SDK an FCM token, and push() delivers in FCM's place.
     */
    private static final int UNSUBSCRIBED = -2, NOTIFICATIONS_DISABLED = 0;

    private volatile String mPlayerId;
    /** The device's subscription as the SDK last sent it (notification_types). */
    private volatile boolean mSubscribed;

    private OneSignalServer() {
    }

    /** Serves OneSignal's API on the VK stand-in (so through its proxy). */
    public static OneSignalServer start(VkServer vk) {
        OneSignalServer server = new OneSignalServer();
        vk.serve("api.onesignal.com", server::handle);
        return server;
    }

    /** The player id given at the device's registration, or null before it. */
    public String playerId() {
        return mPlayerId;
    }

    /**
     * OneSignal sends the device a push of that type (1 a new event, 2 a new trap guest), if the SDK registered
     * it and its subscription is on; false when no device gets the push.
     */
    public boolean push(Context context, int guestsType) {
        if (mPlayerId == null || !mSubscribed) return false;
        try {
            JSONObject custom = new JSONObject()
                    .put("i", UUID.randomUUID().toString())
                    .put("a", new JSONObject().put("notification_guests_type", guestsType));
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .setPackage(context.getPackageName())
                    .addCategory(context.getPackageName())
                    .putExtra("from", SENDER_ID)
                    .putExtra("custom", custom.toString())
                    .putExtra("alert", guestsType == 1 ? "Новое событие" : "Новый гость в ловушке");
            context.sendBroadcast(message);
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String method = exchange.getRequestMethod();
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body;
        try {
            JSONObject player = request.startsWith("{") ? new JSONObject(request) : new JSONObject();
            if (path.startsWith("players") && player.has("notification_types"))
                mSubscribed = player.getInt("notification_types") != UNSUBSCRIBED
                        && player.getInt("notification_types") != NOTIFICATIONS_DISABLED;
            if (path.matches("apps/[^/]+/android_params\\.js")) {
                body = new JSONObject().put("android_sender_id", SENDER_ID).toString();
            } else if (path.equals("players") && method.equals("POST")) {
                mPlayerId = UUID.randomUUID().toString();
                body = new JSONObject().put("success", true).put("id", mPlayerId).toString();
            } else if (path.startsWith("players/")) {
                body = new JSONObject().put("success", true).put("id", path.split("/")[1]).toString();
            } else {
                body = new JSONObject().put("success", true).toString();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
