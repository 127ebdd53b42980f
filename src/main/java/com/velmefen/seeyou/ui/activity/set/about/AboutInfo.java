/*
 * Plain holder for a title and a URL, used as AboutResult's info.
 */
package com.velmefen.seeyou.ui.activity.set.about;

public class AboutInfo {

    public String title;
    public String url;

}
