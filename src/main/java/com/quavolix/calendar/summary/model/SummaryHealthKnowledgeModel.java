package com.quavolix.calendar.summary.model;

import java.io.Serializable;

/**
 * One health-knowledge item shown under a summary: image, text or video (type), the link it
 * opens (uri), its picture (url), title, summary, video length and the feed ids used for tracking.
 */
public class SummaryHealthKnowledgeModel implements Serializable {
    private String url;
    private String uri;
    private int type;
    private String videoTime;
    private String summary;
    private String title;
    private int info_type;
    private int info_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }
}
