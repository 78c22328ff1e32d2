/*
 * Is built from a visit's id and time and later filled with VK profile data through setters.
 * compareTo orders visits newest first, so sorting a list of them shows the latest visits at the
 * top.
 */
package com.dev.puer.vk_guests.models;

/**
 * A visitor who came through the user's trap link: VK id and visit time (milliseconds), with
 * profile fields filled from VK. Sorting puts the latest visits first.
 */
public class JumpModelPlus implements Comparable<JumpModelPlus> {

    /**
     * The visit time is in milliseconds, unlike the unix-second times in the other models.
     */
    private long r_date_add;
    private int r_user_vk_id_guest;
    /**
     * trap is set in the constructor but has no getter, so no code here reads it.
     */
    private boolean trap;
    private String city;
    private String photo_100;
    /**
     * Profile fields stay null or 0 until the setters are called after the VK lookup.
     */
    private int common_count;
    private int online;
    private String first_name;
    private String last_name;

    /**
     * Only the id, time and trap flag are fixed at construction; they have no setters.
     */
    public JumpModelPlus(long r_date_add, int r_user_vk_id_guest, boolean trap) {
        this.r_date_add = r_date_add;
        this.r_user_vk_id_guest = r_user_vk_id_guest;
        this.trap = trap;
    }

    public long getR_date_add() {
        return r_date_add;
    }

    public int getR_user_vk_id_guest() {
        return r_user_vk_id_guest;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoto_100() {
        return photo_100;
    }

    public void setPhoto_100(String photo_100) {
        this.photo_100 = photo_100;
    }

    public int getCommon_count() {
        return common_count;
    }

    public void setCommon_count(int common_count) {
        this.common_count = common_count;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    @Override
    public int compareTo(JumpModelPlus other) {
        // Long.compare with the arguments swapped sorts in descending order, and unlike
        // subtraction it cannot overflow. For example, a visit at 2000 compared with one at 1000
        // gives Long.compare(1000, 2000) = -1, so the later visit comes first; equal times give 0.
        return Long.compare(other.r_date_add, r_date_add);
    }

}
