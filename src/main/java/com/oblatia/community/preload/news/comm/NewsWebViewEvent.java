/*
 * Event holding a page code, an event type and any data; the constructor overrides the UnKnow
 * default.
 */
package com.oblatia.community.preload.news.comm;

public class NewsWebViewEvent {

    public long pageCode;
    public NewsWebViewEventType eventType = NewsWebViewEventType.UnKnow;
    public Object data;

    public NewsWebViewEvent(long pageCode, NewsWebViewEventType eventType, Object data) {
        this.pageCode = pageCode;
        this.eventType = eventType;
        this.data = data;
    }
}
