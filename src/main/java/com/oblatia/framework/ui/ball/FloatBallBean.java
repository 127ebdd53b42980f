/*
 * Holds one floating-ball entry: ids, a display name, icon and link URLs, counting values and
 * several timestamps, exposed through plain getters and setters. Identity rests only on eventId
 * and babyId, so two beans that differ in any other field still compare equal and hash alike.
 * FloatBallDialog sorts a copy of a list of these beans by firstRecordTime, newest first, and
 * hands a bean back to its close listener when that row's close button is tapped.
 */
package com.oblatia.framework.ui.ball;

import java.util.Objects;

public class FloatBallBean {
    private int eventId;
    private String babyId;
    private long startTime;
    private long usedId;
    @Deprecated
    private String eventStartTime;
    private String babyName;
    private String eventIconUrl;
    private String eventUrl;
    private int countingNumber;
    private int countingPos;
    private int countingLeft;
    private int countingRight;
    private int counting;
    private int eventMaxTime;
    @Deprecated
    private long eventPauseTime;
    /**
     * Sort key for FloatBallDialog.show, which orders entries by this value from largest to
     * smallest.
     */
    private long firstRecordTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FloatBallBean bean = (FloatBallBean) o;
        return eventId == bean.eventId && Objects.equals(babyId, bean.babyId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(babyId, eventId);
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUsedId() {
        return usedId;
    }

    public void setUsedId(long usedId) {
        this.usedId = usedId;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getEventIconUrl() {
        return eventIconUrl;
    }

    public void setEventIconUrl(String eventIconUrl) {
        this.eventIconUrl = eventIconUrl;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public int getCountingNumber() {
        return countingNumber;
    }

    public void setCountingNumber(int countingNumber) {
        this.countingNumber = countingNumber;
    }

    public int getCountingPos() {
        return countingPos;
    }

    public void setCountingPos(int countingPos) {
        this.countingPos = countingPos;
    }

    public int getCountingLeft() {
        return countingLeft;
    }

    public void setCountingLeft(int countingLeft) {
        this.countingLeft = countingLeft;
    }

    public int getCountingRight() {
        return countingRight;
    }

    public void setCountingRight(int countingRight) {
        this.countingRight = countingRight;
    }

    public int getCounting() {
        return counting;
    }

    public void setCounting(int counting) {
        this.counting = counting;
    }

    public int getEventMaxTime() {
        return eventMaxTime;
    }

    public void setEventMaxTime(int eventMaxTime) {
        this.eventMaxTime = eventMaxTime;
    }

    public long getEventPauseTime() {
        return eventPauseTime;
    }

    public void setEventPauseTime(long eventPauseTime) {
        this.eventPauseTime = eventPauseTime;
    }

    public long getFirstRecordTime() {
        return firstRecordTime;
    }

    public void setFirstRecordTime(long first_record_time) {
        this.firstRecordTime = first_record_time;
    }
}
