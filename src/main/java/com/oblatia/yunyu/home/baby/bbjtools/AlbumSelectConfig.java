/*
 * Holds the options for an album pick, such as upload type, crop, count limit, button text, source
 * and whether to return base64, as public fields in a serializable object.
 */
package com.oblatia.yunyu.home.baby.bbjtools;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AlbumSelectConfig implements Serializable {
    public int uploadType;
    public int crop;
    public int category;
    public int style;
    public int babyId;
    public String babyInfo;
    public int limit;
    public int callback;
    public String chooseText;
    public String identifys;
    public String comefrom;//来源
    public boolean base64;//是否返回base64
}
