package com.oblatia.home.sybero.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the topic recommendation response of the home tips.
 */
public class SyberoTopicRecommend implements Serializable {
    private List<SyberoTopicList> list;
    /** Page that shows more topics. */
    private String more_redirect_url;

    public List<SyberoTopicList> getList() {
        return list;
    }

    public String getMore_redirect_url() {
        return more_redirect_url;
    }
}
