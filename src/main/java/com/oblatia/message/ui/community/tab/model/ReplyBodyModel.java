/*
 * Serializable record of one reply event, sent in batches by CommunityTabManager. Its two setters
 * keep createdAt and timeInMillis in step: setCreatedAt parses the text into milliseconds, and
 * setTimeInMillis formats milliseconds back into "yyyy-MM-dd HH:mm:ss" text. compareTo sorts by
 * timeInMillis, newest first.
 */
package com.oblatia.message.ui.community.tab.model;

import com.oblatia.app.common.util.TimeFormatUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReplyBodyModel implements Serializable,Comparable<ReplyBodyModel> {
    private String createdAt;
    private int itemId;
    private int reviewId;
    private int type;
    private long userId;
    private boolean read;  //是否已读
    /**
     * Set either directly or derived from createdAt; compareTo uses only this value.
     */
    private long timeInMillis; //时间戳（毫秒）


    //输入时间戳，输出yyyy-MM-dd HH:mm:ss格式的时间文字
    private String formatTimestamp(long timeInMillis)
    {
        // Uses the default time zone, so the same millis give different text on devices in
        // different zones. For example, 0 in a UTC zone gives "1970-01-01 00:00:00".
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timeInMillis);
        Date date = mCalendar.getTime();
        String fmt = "yyyy-MM-dd HH:mm:ss";
        // A new formatter on each call; SimpleDateFormat is not thread-safe, and none is shared
        // here.
        SimpleDateFormat df = new SimpleDateFormat(fmt);
        return df.format(date);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getItemId() {
        return itemId;
    }

    public int getReviewId() {
        return reviewId;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isRead() {
        return read;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        // For a null or empty string, timeInMillis keeps its previous value while createdAt still
        // takes the new one, so the two can then disagree.
        if(createdAt != null && createdAt.length() > 0){
            this.timeInMillis = TimeFormatUtil.parseToMillis(createdAt);
        }
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
        // Overwrites createdAt with the formatted text, replacing any string set earlier in
        // another format.
        this.createdAt = formatTimestamp(timeInMillis);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int compareTo(ReplyBodyModel replyBodyModel) {
        if (this.timeInMillis > replyBodyModel.getTimeInMillis()){
            return -1;
        } else if (this.timeInMillis < replyBodyModel.getTimeInMillis()) {
            return 1;
        } else {
            return 0;
        }
    }
}
