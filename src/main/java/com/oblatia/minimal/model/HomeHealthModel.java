package com.oblatia.minimal.model;

/**
 * 首页 - 经期健康卡片。卡片的数据由 PeriodHealthDelegate 自己请求，这里只带模块的公共信息。
 */
public class HomeHealthModel extends HomeModulModel {

    /**
     * Matches PeriodHealthDelegate.getItemType, so the adapter hands this item to that delegate.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
