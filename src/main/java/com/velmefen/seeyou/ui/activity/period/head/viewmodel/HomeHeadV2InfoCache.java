/*
 * Holds a title and subtitle pair as a Serializable value object, with equality, hashing and text
 * output all based on both strings.
 */
package com.velmefen.seeyou.ui.activity.period.head.viewmodel;

import java.io.Serializable;

public class HomeHeadV2InfoCache  implements Serializable {

    /**
     * Both fields start empty, but the setters and the two-argument constructor accept null, and
     * equals, hashCode and toString all handle null.
     */
    private String titleStr = "";
    private String subTitleStr = "";

    public String getSubTitleStr() {
        return subTitleStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setSubTitleStr(String subTitleStr) {
        this.subTitleStr = subTitleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;

        HomeHeadV2InfoCache that = (HomeHeadV2InfoCache) o;

        if (getTitleStr() != null ? !getTitleStr().equals(that.getTitleStr()) : that.getTitleStr() != null)
            return false;
        return getSubTitleStr() != null ? getSubTitleStr().equals(that.getSubTitleStr()) : that.getSubTitleStr() == null;

    }

    @Override
    public int hashCode() {
        // Example: title "a" with a null subtitle gives 97, then 31 × 97 + 0 = 3007; equal objects
        // always hash equally.
        int result = getTitleStr() != null ? getTitleStr().hashCode() : 0;
        result = 31 * result + (getSubTitleStr() != null ? getSubTitleStr().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HomeHeadV2InfoCache{" +
                "titleStr='" + titleStr + '\'' +
                ", subTitleStr='" + subTitleStr + '\'' +
                '}';
    }

    public HomeHeadV2InfoCache(String titleStr, String subTitleStr) {
        this.titleStr = titleStr;
        this.subTitleStr = subTitleStr;
    }

    public HomeHeadV2InfoCache() {
    }
}
