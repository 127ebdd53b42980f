/*
 * Holds one recommended topic as read-only data: every field has a getter and none has a setter,
 * and the topic's author sits in the nested Publisher. The snake_case field names give the getters
 * their names, so renaming a field also renames its getter.
 */
package com.oblatia.home.sybero.model;

import java.io.Serializable;
import java.util.List;

/**
 * One community topic recommended on the pre-pregnancy tips page.
 */
public class SyberoTopicList implements Serializable {
    /**
     * A plain int, so an id that was never set reads as 0.
     */
    private int id;
    private String title;
    /** Kind of topic; 2 and 14 are shown with their circle. */
    private int category;
    private int forum_id;
    private String circle_name;
    private String circle_icon;
    private String redirect_url;
    /**
     * Image urls of the topic. The field stays null when nothing set it, so callers must check it
     * before iterating.
     */
    private List<String> images;
    /**
     * The field stays null when nothing set it, so check it before reading the author's fields.
     */
    private Publisher publisher;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCategory() {
        return category;
    }

    public int getForum_id() {
        return forum_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public String getCircle_icon() {
        return circle_icon;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public List<String> getImages() {
        return images;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    /** The user who wrote the topic. */
    public static class Publisher implements Serializable {
        /**
         * The publisher's user id. It is a long, unlike the topic's int id.
         */
        private long id;
        private String screen_name;
        private String avatar;
        /** The user's due date or baby's birthday, as text. */
        private String baby_info;
        private int isvip;

        public long getId() {
            return id;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBaby_info() {
            return baby_info;
        }

        public int getIsvip() {
            return isvip;
        }
    }
}
