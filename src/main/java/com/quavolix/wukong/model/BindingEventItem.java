package com.quavolix.wukong.model;

import java.io.Serializable;

/**
 * One binding of the "auto_tracker" config: an event type on a view path of a page.
 */
public class BindingEventItem implements Serializable {

    private String pageName;
    private String viewPath;
    private String eventType;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
