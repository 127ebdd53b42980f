package com.velmefen.seeyou.ui.activity.community.mytopic;

import java.io.Serializable;
import java.util.List;

/**
 * A topic in the user's own lists (published, replied, collected).
 */
public class MyTopicModel implements Serializable {
    public int topic_id;
    public int type;
    public String title;
    public String uri;
    public String score;
    public String forum_name;
    public String subject_title;
    public int deleted_status;
    public int total_review;
    public List<String> images;
    public boolean is_video;
    public boolean is_elite;
    public boolean is_recommended;
    public boolean is_feeds;
    public boolean isSelected;
    /** When the topic or reply was published; the last item's value is the paging cursor. */
    public String published_date;
    /** Length of the topic's video, shown on its picture. */
    public String video_time;
    /** The community kind the topic belongs to, as reported with clicks. */
    public int is_new_community;

    /** The key that names this topic in delete events: its id. */
    public String generateDeleteString() {
        return String.valueOf(topic_id);
    }
}
