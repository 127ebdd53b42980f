/*
 * A plain holder: each field is stored and returned through its getter and setter exactly as
 * given, with no check or copy. A field that is never set stays null. Because the class is
 * Serializable, the nested health_check object must also be serializable for a whole instance to
 * be written out.
 */
package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Content of a baby-change or baby-do module: html text, an image, bubbles, a "more" link and an
 * optional health check.
 */
@Keep
public class BabyWeekChangeContentModel implements Serializable {
    /**
     * Kept as a raw string; any HTML in it is not parsed or checked here.
     */
    private String content;
    private String more_text;
    private String more_uri;
    private String left_bubble_text;
    private String right_bubble_text;
    /**
     * detail_image and image_url are two separate fields; this class never fills one from the
     * other.
     */
    private String detail_image;
    private String image_url;
    /**
     * uri is stored apart from more_uri; the two are not tied together here.
     */
    private String uri;
    private HealthCheckModel health_check;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessor names keep the underscores of the field names, for example getMore_text for
     * more_text.
     */
    public String getMore_text() {
        return more_text;
    }

    public void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public String getMore_uri() {
        return more_uri;
    }

    public void setMore_uri(String more_uri) {
        this.more_uri = more_uri;
    }

    public String getLeft_bubble_text() {
        return left_bubble_text;
    }

    public void setLeft_bubble_text(String left_bubble_text) {
        this.left_bubble_text = left_bubble_text;
    }

    public String getRight_bubble_text() {
        return right_bubble_text;
    }

    public void setRight_bubble_text(String right_bubble_text) {
        this.right_bubble_text = right_bubble_text;
    }

    public String getDetail_image() {
        return detail_image;
    }

    public void setDetail_image(String detail_image) {
        this.detail_image = detail_image;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Null when the module carries no health check.
     */
    public HealthCheckModel getHealth_check() {
        return health_check;
    }

    public void setHealth_check(HealthCheckModel health_check) {
        this.health_check = health_check;
    }
}
