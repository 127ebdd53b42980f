/*
 * Holds one short-video item as a serializable bean whose private camelCase fields are read and
 * written through snake_case accessors such as getNews_type and setVideo_thumb_hue. Each getter
 * returns what its setter last stored, or 0 or null if never set; no method validates or derives a
 * value.
 */
package com.quavolix.news.ui.news_home.short_video;

import java.io.Serializable;

public class NewsShortVideoItemModel implements Serializable {

    private int id;
    private int newsType;
    private String videoThumbHue;
    /**
     * videoTime is a String, so any duration format is kept as received and not parsed here.
     */
    private String videoTime;
    private int playTimes;
    /**
     * Its accessor pair is getVideoflowuri/setVideoflowuri, all lowercase after get/set, so the
     * bean property name differs in case from the field name.
     */
    private String videoflowUri;
    private String redirectUrl;
    private String title;
    private String screenName;
    private String avatar;
    private String icon;

    public String getAvatar() {
        return avatar;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw int; no mapping from numbers to named kinds exists here.
     */
    public int getNews_type() {
        return newsType;
    }

    public int getPlay_times() {
        return playTimes;
    }

    public String getRedirect_url() {
        return redirectUrl;
    }

    public String getScreen_name() {
        return screenName;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_thumb_hue() {
        return videoThumbHue;
    }

    public String getVideo_time() {
        return videoTime;
    }

    public String getVideoflowuri() {
        return videoflowUri;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNews_type(int news_type) {
        this.newsType = news_type;
    }

    public void setPlay_times(int play_times) {
        this.playTimes = play_times;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirectUrl = redirect_url;
    }

    public void setScreen_name(String screen_name) {
        this.screenName = screen_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_thumb_hue(String video_thumb_hue) {
        this.videoThumbHue = video_thumb_hue;
    }

    public void setVideo_time(String video_time) {
        this.videoTime = video_time;
    }

    public void setVideoflowuri(String videoflowuri) {
        this.videoflowUri = videoflowuri;
    }
}
