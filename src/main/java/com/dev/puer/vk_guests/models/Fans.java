package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * VK list response {count, items} of friends.get / friends.getSuggestions. Gson fills
 * items with a mutable ArrayList, which FaikeHelper filters in place.
 */
public class Fans {

    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("items")
    private List<Fan> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Fan> getItems() {
        return items;
    }

    public void setItems(List<Fan> items) {
        this.items = items;
    }

}
