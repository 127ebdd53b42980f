package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;
import java.util.List;

/**
 * One card of the home news feed. recomm_type, news_type and the other type codes pick the card
 * layout; childTalkModels holds the cards of a grouped card.
 */
public class TalkModel implements Serializable {
    public int recomm_type;
    public int news_type;
    public int classify_id;
    public int feeds_play;
    public int attr_type;
    public int focuse_type;
    public int community_type;
    public int tip_type;
    public int show_style;
    public boolean is_qa;
    public boolean knowledge_type;
    public List<TalkModel> childTalkModels;
}
