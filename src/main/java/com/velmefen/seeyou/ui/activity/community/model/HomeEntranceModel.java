/*
 * Data holder for one community entry in a multi-type list. Besides the community's display
 * fields, it reports an item type, which the list adapter uses to pick a layout.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HomeEntranceModel implements Serializable, MultiItemEntity {
    /**
     * 普通类型
     */
    public static final int NORMAL_TYPE = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public int id;
    public int forum_id;
    public String name;//社区名称
    public String image;//社区的图片
    public String icon;//社区的icon
    public String recommend_reason;//社区推荐的原因
    public TopicUserModel publisher;//楼主
    public String brand_image;//社区品牌形象图
    public String bg_image;
    public boolean is_join;//用户是否加入社区
    public int total_user;//参与用户的数量
    public int forum_updates;//该社区的更新数
    public String redirect_url;
    public String title;//显示的标题
    public boolean is_view;

    /**
     * Starts as NORMAL_TYPE. setItemType accepts TYPE_2, TYPE_3 or any other int, since the value
     * is not checked.
     */
    private int itemType = NORMAL_TYPE;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
