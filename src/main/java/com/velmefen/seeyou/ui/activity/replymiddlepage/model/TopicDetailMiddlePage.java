package com.velmefen.seeyou.ui.activity.replymiddlepage.model;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a reply middle page response: its replies.
 */
public class TopicDetailMiddlePage implements Serializable {
    public List<TopicDetailMiddlePageModel> reviews;
}
