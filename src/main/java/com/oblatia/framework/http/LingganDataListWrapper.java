package com.oblatia.framework.http;

import java.util.List;

/**
 * A server answer whose data is a list: data holds it as parsed, dataList as items of T.
 */
public class LingganDataListWrapper<T> extends LingganDataWrapper<Object> {
    public List<T> dataList;

    public List<T> getDataList() {
        return dataList;
    }
}
