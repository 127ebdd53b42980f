/*
 * Holds one search statistics event as public fields with no methods, so callers set and read them
 * directly. Any field left unset stays 0 for ints and null for strings, arrays and the list.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * One search statistics event; every field is reported under its own name.
 */
public class SearchResultStaticDO implements Serializable {
    public int pos_id;
    public int click_id;
    public String cust;
    public String id;
    public String key;
    public int location;
    public String search_key;
    public String content_id;
    public int content_type;
    public int func;
    public int index;
    public int index_by_page;
    public int location_index;
    public int nav_id;
    public int page_num;
    public int page_size;
    public String result_id;
    public int result_type;
    public int type;
    public int words_type;
    public String[] tips;
    public String[] tools;
    public String[] topics;
    public String[] cando;
    public String[] caneat;
    public String[] forum_ids;
    public String[] product;
    public String[] relevant_Search;
    /**
     * words is a raw List, so its element types are not checked at compile time.
     */
    public List words;
}
