/*
 * Defines the QA test endpoints as ApiEndpoint instances under one base path, each paired with a
 * request code passed to the ApiEndpoint constructor.
 */
package com.oblatia.framework.test;

import app.net.host.ApiEndpoint;

public class QaTestUrls extends ApiEndpoint {
	public static final String BASE_URL = "http://qa-test.example/qa-test";
	public QaTestUrls(String url,int request){
		super(url, request);
	}
	public static QaTestUrls PKG_INFO_URL = new QaTestUrls(BASE_URL+"/pkg_info.do", 1);
	public static QaTestUrls UMENG_URL = new QaTestUrls(BASE_URL+"/umeng.do", 1);
	public static QaTestUrls BI_URL = new QaTestUrls(BASE_URL+"/bi.do", 1);
	/**
	 * HOMEPAGE_URL alone uses request code 0; the other three use 1.
	 */
	public static QaTestUrls HOMEPAGE_URL = new QaTestUrls(BASE_URL+"/homepage.do", 0);
    
}
