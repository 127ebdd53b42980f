package com.velmefen.seeyou.ui.activity.skin.model;

import java.io.Serializable;

/** One banner of the skin home top gallery: its picture and the route it opens. */
public class TopBannerModel implements Serializable {
    public int id;
    public String picture;
    public String redirect_url;
}
