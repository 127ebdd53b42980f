package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of hot questions (media_type 1005).
 */
public class YiMeiHotQuestionListModel implements Serializable {
    public List<YiMeiHotQuestionModel> list;
}
