package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import java.io.Serializable;

/**
 * How the hospital page shows: isSameCity when it lists the hospitals of the user's own city,
 * fromCircle when the page was opened from a circle (community) page.
 */
public class HospitalUiConfig implements Serializable {

    public boolean isSameCity;

    public boolean fromCircle;
}
