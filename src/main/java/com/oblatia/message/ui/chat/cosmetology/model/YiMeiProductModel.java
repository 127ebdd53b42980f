/*
 * Plain serializable holder for a product card, with its prices held as strings, reported to a
 * multi-type list adapter as item type 1002.
 */
package com.oblatia.message.ui.chat.cosmetology.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class YiMeiProductModel implements Serializable, MultiItemEntity {
    public int product_id;
    public String product_name;
    public String cover_img;
    public String product_price;
    public String product_origin_price;
    public String redirect_url;
    public int category_id_level1;

    @Override
    public int getItemType() {
        return 1002;
    }
}
