package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_subscription: the one-day version is on until this unix time (seconds).
 */
public class GetSubscriptionResponseModel {

    @Expose
    @SerializedName("unix_timestamp")
    private long unixTimestamp;

    public long getUnixTimestamp() {
        return unixTimestamp;
    }

    public void setUnixTimestamp(long unixTimestamp) {
        this.unixTimestamp = unixTimestamp;
    }

}
