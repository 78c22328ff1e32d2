package com.dev.puer.vk_guests.models.game.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of all_chat: the other user's profile plus the last message. Serializable so that it
 * can be handed to GameMessagesFragment in its arguments.
 */
public class Chat implements Serializable {

    @Expose
    @SerializedName("guest_id")
    private int mGuestId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("city")
    private String mCity;
    @Expose
    @SerializedName("birth")
    private long mBirth;
    @Expose
    @SerializedName("photo")
    private String mPhoto;
    /**
     * Unix seconds of the last message.
     */
    @Expose
    @SerializedName("date_last")
    private long mDateLast;
    /**
     * Null for a chat without messages.
     */
    @Expose
    @SerializedName("msg_last")
    private String mMsgLast;
    /**
     * 0 marks an unread chat.
     */
    @Expose
    @SerializedName("msg_type")
    private int mMsgType;
    /**
     * Game id of the author of the last message.
     */
    @Expose
    @SerializedName("msg_write")
    private int mMsgWrite;

    public int getGuest_id() {
        return mGuestId;
    }

    public String getName() {
        return mName;
    }

    public String getCity() {
        return mCity;
    }

    public long getBirth() {
        return mBirth;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public long getDate_last() {
        return mDateLast;
    }

    public String getMsg_last() {
        return mMsgLast;
    }

    public int getMsg_type() {
        return mMsgType;
    }

    public int getMsg_write() {
        return mMsgWrite;
    }
}
