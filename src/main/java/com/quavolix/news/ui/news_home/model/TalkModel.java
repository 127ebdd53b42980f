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
    /** Home tools card: which tool card this is (see HomeToolsStatusHelper TYPE_*). */
    public int type;
    public String title;
    /** Text of the card's right side. */
    public String r_text;
    public String redirect_url;
    /** Home period card switch: 1 or 2 pick which switch applies, switch_value is its state. */
    public int switch_type;
    public int switch_value;
    /** Today's "can do" and "cannot do" advice. */
    public String cando;
    public String cannotdo;
    /** Image URLs of the card, by day and in night mode. */
    public List<String> images;
    public List<String> images_night;
    /** 1 when the card's image row starts folded. */
    public int is_fold;
    /** Number of images of the card, and the video's length as the feed gives it. */
    public int imgs_count;
    public String video_time;

    /** The knowledge of a knowledge card (knowledge_type); its media_type picks the layout. */
    public NewsHomeKnowledgeModel knowledge;
    /** Set by the feed on a minimised user-recommendation card. */
    public boolean minimumuser;

    public boolean isMinimumuser() {
        return minimumuser;
    }

    /** A card from a followed channel: the feed marks it with a follow (focus) type. */
    public boolean isFollowChannelModel() {
        return focuse_type > 0;
    }
}
