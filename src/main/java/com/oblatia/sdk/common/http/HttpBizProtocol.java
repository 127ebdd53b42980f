/*
 * Its one method, generate, returns a map of string pairs.
 */
package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * 业务协议：生成请求头
 */
public interface HttpBizProtocol {

    Map<String, String> generate();
}
