/*
 * Response payload wrapping one AboutInfo, the body type of getBook.
 */
package com.velmefen.seeyou.ui.activity.set.about;

public class AboutResult {

    public AboutInfo info;
}
