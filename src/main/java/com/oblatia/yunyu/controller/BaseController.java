package com.oblatia.yunyu.controller;

import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.common.http.HttpHelper;

import javax.inject.Inject;

/**
 * Base of the yunyu home controllers: the framework controller plus quick access to an
 * HttpHelper.
 */
public class BaseController extends VelmefenController {

    @Inject
    public BaseController() {
    }

    /**
     * 快速获取 HttpHelper
     */
    public HttpHelper getHttpHelper() {
        return new HttpHelper();
    }
}
