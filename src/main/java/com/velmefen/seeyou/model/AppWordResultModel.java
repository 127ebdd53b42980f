/*
 * Holds one word-lookup result as plain serializable state: a numeric id and status, the word with
 * its description and extra text, plus a title, picture address, link and source, each read and
 * written only through its own getter and setter.
 */
package com.velmefen.seeyou.model;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, Java derives one from the class shape, so adding, removing
 * or renaming a field makes previously serialized instances fail to deserialize.
 */
public class AppWordResultModel implements Serializable {
    /**
     * id and status default to 0 and every string to null until a setter runs.
     */
    private int id;
    private int status;
    private String describe;
    private String word;
    private String append; //  附加信息
    private String title; // 标题
    private String pic_url; // 图片地址
    private String url;
    private String source; // 信源

    public String getAppend() {
        return append;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWord() {
        return word;
    }

    public void setAppend(String append) {
        this.append = append;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
