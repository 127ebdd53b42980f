package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of topics (media_type 1003); has_more tells whether another page follows.
 */
public class YiMeiTopicListModel implements Serializable {
    public List<YiMeiTopicModel> list;
    public boolean has_more;
}
