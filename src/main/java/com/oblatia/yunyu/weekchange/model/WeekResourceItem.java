/*
 * Package-private serializable record of public title, icon and url strings.
 */
package com.oblatia.yunyu.weekchange.model;

import java.io.Serializable;

class WeekResourceItem implements Serializable {
    public String title;
    public String icon;
    public String url;
}
