/*
 * Lazily created singleton that starts the OneSignal SDK and tells the app's server which
 * OneSignal user id belongs to a VK id. initOneSignal has to run first, since the other methods
 * read OneSignal state. Registration waits for OneSignal to report its ids, while unregistration
 * reads the current subscription id at once. Server replies are ignored, and only transport
 * failures produce a toast.
 */
package com.dev.puer.vk_guests.helpers;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.models.DeviceRegistrationModel;
import com.dev.puer.vk_guests.notifications.onesignal.OneSignalReceivedHandler;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.onesignal.OneSignal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OneSignalHelper {
    private static OneSignalHelper sInstance;

    private OneSignalHelper() {
    }

    public static OneSignalHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OneSignalHelper();
        }
        return sInstance;
    }

    public void initOneSignal(Context context, boolean enableNotification) {
        // Notifications are shown even while the app is in the foreground, and the subscription
        // lapses when the user disables notifications.
        OneSignal.startInit(context)
                .setNotificationReceivedHandler(new OneSignalReceivedHandler(context))
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // Turns the push subscription on or off according to the caller's setting.
        OneSignal.setSubscription(enableNotification);
    }

    private String getSenderId() {
        // The OneSignal user id of this device's current subscription;
        // unregisterDeviceForNotification sends it to the server.
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    public void registerDeviceForNotification(String vkId) {
        // OneSignal has the device's user id once its server has registered the device (on a first start, after init)
        OneSignal.idsAvailable((userId, registrationId) -> addDeviceId(vkId, userId));
    }

    private void addDeviceId(String vkId, String userId) {
        RetrofitInterface riGeneral = RetrofitFactory.initRetrofitInterface("https://refer.example/");
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric VK id, so
        // callers must pass a numeric id; 2 is sent as the model's third field.
        Call<Object> call = riGeneral.addDeviceId(new DeviceRegistrationModel(Integer.parseInt(vkId), userId, 2));
        if (call != null) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_server_onFailure, 13) + t.toString(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void unregisterDeviceForNotification(String vkId) {
        RetrofitInterface riGeneral = RetrofitFactory.initRetrofitInterface("https://refer.example/");
        // Mirrors addDeviceId but sends to the delete endpoint, using the id read directly from
        // OneSignal rather than waiting for idsAvailable.
        Call<Object> call = riGeneral.delDeviceId(new DeviceRegistrationModel(Integer.parseInt(vkId), getSenderId(), 2));
        if (call != null) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_server_onFailure, 14) + t.toString(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
