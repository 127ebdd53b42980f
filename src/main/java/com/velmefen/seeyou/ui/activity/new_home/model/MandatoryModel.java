package com.velmefen.seeyou.ui.activity.new_home.model;

import java.io.Serializable;

/**
 * A recommended app of the "must have" list, as MandatoryAppController reads it from the server
 * (name, description, icon, url, package id as package_name, is_downloaded, award as score,
 * is_award_by_partner).
 */
public class MandatoryModel implements Serializable {

    public String mandatory_name;
    public String mandatory_description;
    public String mandatory_icon;
    public String mandatory_url;
    public String package_name;
    public boolean isDownload;
    public int score;
    public boolean is_award_by_partner;
}
