/*
 * Process-wide list of URL fragments for which the gzip interceptors leave the Content-Encoding
 * header alone. getInstance lazily creates the single instance under the class lock. add, matches,
 * clear and remove share one synchronized list, and each of them prints and swallows any
 * exception.
 */
package com.oblatia.framework.interceptor;

import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置gzip需要跳过的地址
 */
public class GzipSkipList {
    public static GzipSkipList instance;
    private List<String> urls = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized GzipSkipList getInstance() {
        if (instance == null) {
            instance = new GzipSkipList();
        }
        return instance;
    }

    /**
     * 加入跳过地址
     */
    public void add(String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            // Duplicates are ignored, so each fragment appears at most once and a single remove
            // deletes it.
            if (!urls.contains(url)) {
                urls.add(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是跳过地址
     */
    public boolean matches(String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return false;
            }
            for (String string : urls) {
                // Substring match, not equality: a fragment such as a path segment skips every URL
                // that contains it.
                if (url.contains(string)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清空地址列表
     */
    public void clear() {
        try {
            urls.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除地址
     */
    public void remove(String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (urls.contains(url)) {
                urls.remove(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
