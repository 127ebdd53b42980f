package com.quavolix.calendar.model;

/**
 * One page of the feeding tutorial, read from lactation_tutorial.json. The json names the picture
 * (imgRsIdStr); the controller looks it up and stores the drawable id in imgRsId.
 */
public class LactationTutorialModel {
    private int imgRsId;
    private String imgRsIdStr;
    private String name;
    private String suit;
    private String content;

    public int getImgRsId() {
        return imgRsId;
    }

    public void setImgRsId(int imgRsId) {
        this.imgRsId = imgRsId;
    }

    public String getImgRsIdStr() {
        return imgRsIdStr;
    }

    public void setImgRsIdStr(String imgRsIdStr) {
        this.imgRsIdStr = imgRsIdStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
