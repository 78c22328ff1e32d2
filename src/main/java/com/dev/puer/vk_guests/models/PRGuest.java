/*
 * Serves as both the Gson target of a get_pr_guest item and a Realm object, so the same instance
 * can be parsed and then stored. pr_id is the primary key, so storing a package whose id is
 * already present refers to that existing row rather than adding a second one. The guests of a
 * package live in a RealmList of GuestForPackagePR that is stored with it. The history list sorts
 * by the Realm field name dateAdd, so renaming that field would break the sort.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One PR package, from get_pr_guest and stored in Realm (key pr_id). dateAdd is the
 * Realm field the history list sorts by. A new object starts with an empty guest list.
 */
public class PRGuest extends RealmObject {

    /**
     * As the primary key, no two stored packages can share a pr_id.
     */
    @PrimaryKey
    @Expose
    @SerializedName("pr_id")
    private int pr_id;
    @Expose
    @SerializedName("photo_link")
    private String photoLink;
    /**
     * countView is read from its own key, separately from the size of the guest list, and nothing
     * here keeps the two equal.
     */
    @Expose
    @SerializedName("count_view")
    private int countView;
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * date_add from the JSON lands in dateAdd, and queries that sort by the name "dateAdd" depend
     * on this field name.
     */
    @Expose
    @SerializedName("date_add")
    private long dateAdd;
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Starting with an empty RealmList means a package whose JSON has no guests key still has a
     * non-null list.
     */
    @Expose
    @SerializedName("guests")
    private RealmList<GuestForPackagePR> guestForPackagePRArrayList = new RealmList<>();

    public int getPr_id() {
        return pr_id;
    }

    public void setPr_id(int pr_id) {
        this.pr_id = pr_id;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public int getCountView() {
        return countView;
    }

    public void setCountView(int countView) {
        this.countView = countView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RealmList<GuestForPackagePR> getGuestForPackagePRArrayList() {
        return guestForPackagePRArrayList;
    }

    /**
     * Passing null here replaces the starting empty list, so later readers would get null.
     */
    public void setGuestForPackagePRArrayList(RealmList<GuestForPackagePR> guestForPackagePRArrayList) {
        this.guestForPackagePRArrayList = guestForPackagePRArrayList;
    }

}
