package com.oblatia.message.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One product of an order card: its title, image, price text and price, booking code and expiry date.
 */
public class OrderProductInfoModel implements Serializable {
    public String product_title;
    public String product_img;
    public String product_price_name;
    public String product_price;
    public String subscribe_code;
    public String expiry_date;

    public OrderProductInfoModel(JSONObject obj) {
        product_title = StringUtil.optStringOrEmpty(obj, "product_title");
        product_img = StringUtil.optStringOrEmpty(obj, "product_img");
        product_price_name = StringUtil.optStringOrEmpty(obj, "product_price_name");
        product_price = StringUtil.optStringOrEmpty(obj, "product_price");
        subscribe_code = StringUtil.optStringOrEmpty(obj, "subscribe_code");
        expiry_date = StringUtil.optStringOrEmpty(obj, "expiry_date");
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("product_title", product_title);
            obj.put("product_img", product_img);
            obj.put("product_price_name", product_price_name);
            obj.put("product_price", product_price);
            obj.put("subscribe_code", subscribe_code);
            obj.put("expiry_date", expiry_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
