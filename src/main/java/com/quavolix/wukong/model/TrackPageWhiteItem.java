package com.quavolix.wukong.model;

import java.io.Serializable;

/**
 * A page named in the "auto_tracker" white list.
 */
public class TrackPageWhiteItem implements Serializable {

    private String pageName;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
