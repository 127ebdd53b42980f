/*
 * Serializable wrapper that pairs an int code and a string with a NewDynamicDetailModel payload.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

public class DetailModel implements Serializable {
    public String DetailModel;
    public int code;
    public NewDynamicDetailModel data;
}
