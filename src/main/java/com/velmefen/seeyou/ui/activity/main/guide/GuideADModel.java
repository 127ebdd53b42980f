package com.velmefen.seeyou.ui.activity.main.guide;

import java.io.Serializable;

/**
 * An app offered on a guide page: its name, its image (also the download url) and whether the user
 * left it selected for download. Kept in the guide's file cache, so it is Serializable.
 */
public class GuideADModel implements Serializable {
    public String app_name;
    public String images;
    public boolean bSelected;
}
