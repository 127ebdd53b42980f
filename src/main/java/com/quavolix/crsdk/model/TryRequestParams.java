package com.quavolix.crsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The query of one page of the product trial feed: the page, the page size and the offset of its
 * first row.
 */
public class TryRequestParams {
    public int page_id;
    public int page_size;
    public int offset;

    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_id", String.valueOf(page_id));
        params.put("page_size", String.valueOf(page_size));
        params.put("offset", String.valueOf(offset));
        return params;
    }
}
