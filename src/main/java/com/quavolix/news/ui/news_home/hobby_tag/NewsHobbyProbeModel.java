package com.quavolix.news.ui.news_home.hobby_tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A first-level hobby tag and its second-level tags (childList, never null).
 */
public class NewsHobbyProbeModel implements Serializable {

    public int id;
    public String name;
    public boolean selected;
    public List<NewsHobbyChildModel> childList = new ArrayList<>();
}
