package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the beauty-consulting chat keeps between visits, per chat: the hospital, its option list,
 * the question types and categories already fetched, the last page read of topics, notebooks and
 * products, and the time of the last message read.
 */
public class YiMeiCacheModel implements Serializable {
    public int hospitalId;
    public YiMeiOptionModels optionModels;
    public List<Integer> issueTypeList;
    public List<Integer> categoryIdList;
    public int lastTopicPage;
    public int lastNotebookPage;
    public int lastProductPage;
    public long lastReadTime;
}
