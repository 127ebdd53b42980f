package com.quavolix.news.ui.news_home.hobby_tag;

import java.io.Serializable;

/**
 * A second-level hobby tag under a NewsHobbyProbeModel; selected is set while the user has it
 * picked.
 */
public class NewsHobbyChildModel implements Serializable {

    public int id;
    public String name;
    public boolean selected;
}
