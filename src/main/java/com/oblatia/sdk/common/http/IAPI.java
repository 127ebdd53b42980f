/*
 * The method equals(String) is an overload, not Object.equals.
 */
package com.oblatia.sdk.common.http;

/**
 * 一个接口：名称、地址与请求方式
 */
public interface IAPI {

    /**
     * 是否为该名称的接口
     */
    boolean equals(String name);

    String getUrl();

    int getMethod();
}
