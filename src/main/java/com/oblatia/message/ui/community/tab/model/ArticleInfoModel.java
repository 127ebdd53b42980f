/*
 * Serializable holder for an article that a reply belongs to: its id, deletion flag, text, image
 * list, title, type and redirect link. It only stores and returns values, with no checks or
 * defaults.
 */
package com.oblatia.message.ui.community.tab.model;

import java.io.Serializable;
import java.util.List;

public class ArticleInfoModel implements Serializable{
    private int id; //文章id
    private boolean deleted;  //是否被删除
    private String content;  //文章内容
    /**
     * The getter returns this same list reference and the setter stores the given one, so a caller
     * changing the list changes the model.
     */
    private List<String> images;//文章相关图片列表
    private String title;//文章标题
    /**
     * An int code that is only stored here; nothing in this class interprets it.
     */
    private int type;    //文章类型
    private String redirectUrl; //跳转链接

    public String getContent() {
        return content;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
