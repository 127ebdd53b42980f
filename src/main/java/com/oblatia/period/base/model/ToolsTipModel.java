package com.oblatia.period.base.model;

import java.io.Serializable;

/**
 * Content shared to one's own post ("my talk"): an article, video, novel or tip, with its link
 * and picture; news_type tells which.
 */
public class ToolsTipModel implements Serializable {
    public int id;
    public int news_type;
    public String title;
    public String summary;
    public String image;
    public String url;
    public String introduction;
    public String publisher;
    public String bi_uri;
    public int bookId;
}
