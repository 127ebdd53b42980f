/*
 * Builds one video entry from a JSON string: the constructor reads id, url, title, thumbnails,
 * type, video_time text and the category id and name, after which the values are read or
 * overwritten through accessors.
 */
package com.velmefen.seeyou.model;

import org.json.JSONObject;

public class VideoModel {
    private int id;         //视屏ID
    private String url;
    private String title;
    private String thumbnails;  //视屏地址的缩略图
    private int type;
    private String videoTime;
    private int categoryId;
    private String categoryName;

    public VideoModel(String row) {
        try {
            // A malformed row throws here before any field is set, so the exception is printed and
            // every int stays 0 and every string null.
            JSONObject jsonObject = new JSONObject(row);
            // Missing keys read as 0 for ints and as an empty string for strings; snake_case keys
            // such as video_time and category_id fill the camelCase fields.
            id = jsonObject.optInt("id");
            url = jsonObject.optString("url", "");
            title = jsonObject.optString("title");
            thumbnails = jsonObject.optString("thumbnails");
            type = jsonObject.optInt("type");
            videoTime = jsonObject.optString("video_time");
            categoryId = jsonObject.optInt("category_id");
            categoryName = jsonObject.optString("category_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
