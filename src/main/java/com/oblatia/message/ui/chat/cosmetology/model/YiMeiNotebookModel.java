/*
 * Plain serializable holder for a notebook card, with category and cover fields plus diary fields,
 * reported to a multi-type list adapter as item type 1001.
 */
package com.oblatia.message.ui.chat.cosmetology.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class YiMeiNotebookModel implements Serializable, MultiItemEntity {
    public int id;
    public String category_name;
    public int category_id_level1;
    public String cover_img;
    public String redirect_url;

    public int diary_id;
    public int diary_date;
    public String diary_cover_img;
    public String diary_create_time;
    public String diary_introduction;

    @Override
    public int getItemType() {
        return 1001;
    }
}
