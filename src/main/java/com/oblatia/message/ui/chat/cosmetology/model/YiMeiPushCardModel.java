/*
 * Serializable holder for a pushed card with picture URLs, tags and a redirect link, whose item
 * type depends on card_type.
 */
package com.oblatia.message.ui.chat.cosmetology.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class YiMeiPushCardModel implements Serializable, MultiItemEntity {
    public int id;
    public int card_type;
    public int type;
    public String title;
    public List<String> pic_urls;
    public List<YiMeiPushCardTagModel> tags;
    public String redirect_url;
    public int hospital_id;

    @Override
    public int getItemType() {
        // A card_type of 2 gives 1007, and any other value, including the default 0, gives 1006.
        if (card_type == 2) return 1007;
        return 1006;
    }
}
