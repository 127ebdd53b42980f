package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of skin topics; page is the page these items belong to. */
public class SpecialTopicListModel implements Serializable {
    public int page;
    public List<SpecialTopicModel> items = new ArrayList<>();
}
