package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * The knowledge item of a home feed knowledge card. media_type 1 and 2 are the two media kinds
 * the feed shows with their own card layouts.
 */
public class NewsHomeKnowledgeModel implements Serializable {
    public int media_type;
}
