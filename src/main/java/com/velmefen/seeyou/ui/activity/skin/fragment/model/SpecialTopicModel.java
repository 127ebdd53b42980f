package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import java.io.Serializable;

/** One skin topic of the topic list. */
public class SpecialTopicModel implements Serializable {
    public int id;
    public String picture;
    public String subject_name;
}
