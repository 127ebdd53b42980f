package com.oblatia.sdk.common.http.volley;

import java.util.Map;

/**
 * http缓存
 */
public interface Cache {

    /**
     * 缓存的一条响应
     */
    class Entry {
        /**
         * 响应头
         */
        public Map<String, String> responseHeaders;
    }
}
