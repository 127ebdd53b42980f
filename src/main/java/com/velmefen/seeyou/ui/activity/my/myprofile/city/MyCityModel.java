package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import java.io.Serializable;

/**
 * One city of the city list: its id and its Chinese name.
 */
public class MyCityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String city_id;
    public String city_zh_name;
}
