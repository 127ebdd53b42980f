package com.oblatia.message.model;

import java.io.Serializable;

/**
 * The unread counts shown at the head of the message list: new fans, praises and comments.
 */
public class MessageHeadModel implements Serializable {
    private int fansNum;
    private int zanNum;
    private int commentNum;

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
