/*
 * Reads the follow part of a message JSON into a follower model and a Calendar. Both start with
 * defaults, an empty follower and the time of construction, and are replaced only when the JSON
 * supplies them, so the getters return non-null values unless a setter is given null. content and
 * update_time are separate fields that the constructor never fills.
 */
package com.oblatia.message.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The "new follower" part of a message: who followed (the "fans" object) and when (follow_time,
 * in seconds).
 */
public class MessageItemDynamicFollow implements Serializable {
    private MessageItemDynamicFollowFans messageItemDynamicFollowFans = new MessageItemDynamicFollowFans();
    private Calendar calendar = Calendar.getInstance();

    public MessageItemDynamicFollow() {
    }

    public MessageItemDynamicFollow(JSONObject message) {
        // A null message keeps both defaults.
        if (message == null) {
            return;
        }
        JSONObject fans = message.optJSONObject("fans");
        if (fans != null) {
            // A missing or non-object "fans" keeps the empty follower rather than null.
            messageItemDynamicFollowFans = new MessageItemDynamicFollowFans(fans);
        }
        long followTime = message.optLong("follow_time");
        // follow_time is in seconds; a value of 0, missing or negative keeps the construction
        // time. For example, 1,000 becomes 1,000,000 ms, and the multiplication is done in long,
        // so it does not overflow.
        if (followTime > 0) {
            calendar.setTimeInMillis(followTime * 1000);
        }
    }

    public MessageItemDynamicFollowFans getMessageItemDynamicFollowFans() {
        return messageItemDynamicFollowFans;
    }

    public void setMessageItemDynamicFollowFans(MessageItemDynamicFollowFans messageItemDynamicFollowFans) {
        this.messageItemDynamicFollowFans = messageItemDynamicFollowFans;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /** The row's text and update time as the message list last set them. */
    private String content;
    private String update_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
