/*
 * Plain serializable holder for a topic card's title, introduction, cover and redirect link,
 * reported to a multi-type list adapter as item type 1003.
 */
package com.oblatia.message.ui.chat.cosmetology.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class YiMeiTopicModel implements Serializable, MultiItemEntity {
    public int id;
    public int category_id_level1;
    public String category_name;
    public String cover_img;
    public String introduction;
    public String title;
    public String redirect_url;

    @Override
    public int getItemType() {
        return 1003;
    }
}
