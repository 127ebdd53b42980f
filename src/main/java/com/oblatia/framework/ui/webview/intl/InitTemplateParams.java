/*
 * Ordered holder of bundled template entries. add appends in call order, and getList returns the
 * live list itself, not a copy.
 */
package com.oblatia.framework.ui.webview.intl;

import java.util.ArrayList;
import java.util.List;

/**
 * 随包内置的 H5 模板列表，启动时交给模板控制器。
 */
public class InitTemplateParams {
    private final List<InitTemplateParamsItem> list = new ArrayList<>();

    public void add(InitTemplateParamsItem item) {
        list.add(item);
    }

    public List<InitTemplateParamsItem> getList() {
        return list;
    }
}
