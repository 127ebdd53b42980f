package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.community.model.ShareBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A community topic as it is shared: its ids, title, text, pictures and writer. It travels in
 * intents, so the share text the server gives for it (share_body) is not kept there.
 */
public class TopicModel implements Serializable {
    public String id;
    public String forum_id;
    public String title;
    public String content;
    public List<String> images = new ArrayList<>();
    public TopicUserModel publisher = new TopicUserModel();
    /** Title and text to use when sharing, if the server gave them. */
    public transient ShareBody share_body;
}
