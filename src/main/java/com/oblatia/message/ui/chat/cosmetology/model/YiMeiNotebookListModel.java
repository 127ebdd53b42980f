package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of diary books (media_type 1001); has_more tells whether another page follows.
 */
public class YiMeiNotebookListModel implements Serializable {
    public List<YiMeiNotebookModel> list;
    public boolean has_more;
}
