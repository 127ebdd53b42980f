package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of products (media_type 1002); has_more tells whether another page follows.
 */
public class YiMeiProductListModel implements Serializable {
    public List<YiMeiProductModel> list;
    public boolean has_more;
}
