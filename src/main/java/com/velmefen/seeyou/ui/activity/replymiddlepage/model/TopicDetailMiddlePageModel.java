/*
 * Serializable reply record whose id becomes the list item id and whose created_at becomes the row
 * time. Publisher supplies the nickname and avatar, and references supplies the optional quoted
 * line.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.model;

import java.io.Serializable;

public class TopicDetailMiddlePageModel implements Serializable {

    public long id;
    public String content;
    public String created_at;
    public TopicDetailMiddlePageModel.Reference references;
    public String redirect_url;
    public Publisher publisher;
    public long topic_id;


    public static class Reference implements Serializable {

        public int type;
        public String content;
    }
}
