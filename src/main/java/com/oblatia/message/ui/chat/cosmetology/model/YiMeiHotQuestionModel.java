/*
 * Builds a list item from a JSON object string and reports item type 1005, so a multi-type list
 * adapter can pick its layout.
 */
package com.oblatia.message.ui.chat.cosmetology.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class YiMeiHotQuestionModel implements Serializable, MultiItemEntity {
    public int id;
    public String category_id_level1;
    public String content;

    public YiMeiHotQuestionModel(String json) {
        try {
            // If the string cannot be parsed, the exception is only printed, id stays 0 and both
            // strings stay null.
            JSONObject object = new JSONObject(json);
            this.id = StringUtil.optInteger(object, "id");
            // This field is filled from the JSON key categoryId.
            this.category_id_level1 = StringUtil.optStringOrEmpty(object, "categoryId");
            this.content = StringUtil.optStringOrEmpty(object, "content");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemType() {
        return 1005;
    }
}
