package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * Body of the search result click log: the ids of the clicked questions.
 */
public class HomeSearchResultStaticDO implements Serializable {
    public String[] question_ids;
}
