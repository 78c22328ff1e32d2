package com.dev.puer.vk_guests.models;

/**
 * One sender of a VK notification: VK id, date (unix seconds) and kind (1 like, 2 mention,
 * 3 wall, 4 comment, 5 other).
 */
public class NotifGetModel {

    private int user_id;
    private long date;
    private int type;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
