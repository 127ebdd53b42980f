package com.oblatia.yunyu.home.fw.module;

import com.oblatia.yunyu.home.framework.HomeCardHost;

import org.jetbrains.annotations.NotNull;

/**
 * 主页模块对应的 item 生产工厂
 */
public interface ItemFactory<C extends HomeCardHost> {

    /**
     * 根据模块类型生成 item
     * @param host 宿主
     * @param type 模块类型
     * @return 模块对应的 item
     */
    @NotNull
    ModuleItem<C, ? extends ModuleData> createItem(C host, int type);
}
