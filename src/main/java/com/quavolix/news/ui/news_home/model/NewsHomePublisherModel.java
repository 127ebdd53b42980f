package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * The publisher shown on a home feed card.
 */
public class NewsHomePublisherModel implements Serializable {

    public long id;
    public String screen_name;
    public String avatar;
}
