package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * Body of the search keyword click log: the ids of the clicked words.
 */
public class HomeSearchKeywordStaticDO implements Serializable {
    public String[] words_ids;
}
