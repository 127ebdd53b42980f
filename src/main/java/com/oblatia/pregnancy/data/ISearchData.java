package com.oblatia.pregnancy.data;

/**
 * An item that can show as a search result: its type, title and content.
 */
public interface ISearchData {

    int getSearchType();

    String getSearchTitle();

    String getSearchContent();
}
