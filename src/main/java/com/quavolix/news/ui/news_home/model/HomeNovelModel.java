/*
 * Serializable holder for a novel entry: text fields, an int id, a list of image strings and a
 * nested NewsHomePublisherModel. Accessors use snake_case names, such as getBook_id for bookId, so
 * the property names seen through getters and setters differ from the field names.
 */
package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeNovelModel implements Serializable {

    /**
     * Starts as an empty list, so getImages returns non-null until setImages is called with null.
     * setImages stores the given list itself, not a copy.
     */
    private List<String> images = new ArrayList<>();
    private String introduce;
    /**
     * Stays 0 when it is never set.
     */
    private int bookId;
    private String redirectUrl;
    private String title;
    private String totalReader;
    private String novelType;
    private String recommedIcon;
    /**
     * Nested model; it stays null until setPublisher is called.
     */
    private NewsHomePublisherModel publisher;
    private String tagName;

    public int getBook_id() {
        return bookId;
    }

    public List<String> getImages() {
        return images;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getNovel_type() {
        return novelType;
    }

    public NewsHomePublisherModel getPublisher() {
        return publisher;
    }

    public String getRecommed_icon() {
        return recommedIcon;
    }

    public String getRedirect_url() {
        return redirectUrl;
    }

    public String getTag_name() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_reader() {
        return totalReader;
    }

    public void setBook_id(int book_id) {
        this.bookId = book_id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setNovel_type(String novel_type) {
        this.novelType = novel_type;
    }

    public void setPublisher(NewsHomePublisherModel publisher) {
        this.publisher = publisher;
    }

    public void setRecommed_icon(String recommed_icon) {
        this.recommedIcon = recommed_icon;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirectUrl = redirect_url;
    }

    public void setTag_name(String tag_name) {
        this.tagName = tag_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_reader(String total_reader) {
        this.totalReader = total_reader;
    }

}
