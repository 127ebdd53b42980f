/*
 * Turns a URL into a fixed-length file name by hashing it with MD5.
 */
package com.oblatia.sdk.common.cache;

import com.oblatia.sdk.core.DigestUtils;

/**
 * 由地址生成缓存文件名
 */
public class CacheKeyBuilder {

    /** 地址的 md5 (32 位小写十六进制) */
    public String build(String url) {
        return DigestUtils.md5Hex(url);
    }
}
