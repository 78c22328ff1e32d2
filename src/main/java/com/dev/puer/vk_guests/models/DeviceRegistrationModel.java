package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of add_device_id / del_device_id: the VK id, the OneSignal user id of this device
 * and the app number.
 */
public class DeviceRegistrationModel {

    @Expose
    @SerializedName("vk_id")
    private int vkId;
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("app_id")
    private int appId;

    public DeviceRegistrationModel(int vkId, String deviceId, int appId) {
        this.vkId = vkId;
        this.deviceId = deviceId;
        this.appId = appId;
    }

}
