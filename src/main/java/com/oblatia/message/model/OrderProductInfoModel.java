package com.oblatia.message.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One product of an order card: its title, image and price text.
 */
public class OrderProductInfoModel implements Serializable {
    public String product_title;
    public String product_img;
    public String product_price_name;

    public OrderProductInfoModel(JSONObject obj) {
        product_title = StringUtil.optStringOrEmpty(obj, "product_title");
        product_img = StringUtil.optStringOrEmpty(obj, "product_img");
        product_price_name = StringUtil.optStringOrEmpty(obj, "product_price_name");
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("product_title", product_title);
            obj.put("product_img", product_img);
            obj.put("product_price_name", product_price_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
