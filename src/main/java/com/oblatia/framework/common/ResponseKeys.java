/*
 * Holds three string key constants: "msg", "action" and "http_logic_code".
 */
package com.oblatia.framework.common;

@Deprecated
public class ResponseKeys {

	public static final String MSG_KEY = "msg";
	public static final String ACTION_KEY = "action";
	public static final String HTTP_LOGIC_CODE_KEY = "http_logic_code";
}
