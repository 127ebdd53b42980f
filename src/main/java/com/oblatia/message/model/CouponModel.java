package com.oblatia.message.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The coupon card of a chat message, read from its JSON text and written back by getJSONString.
 * A parse failure leaves the fields read so far.
 */
public class CouponModel implements Serializable {
    public String price;
    public String desc;
    public String prompt;

    public CouponModel(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            price = StringUtil.optStringOrEmpty(obj, "price");
            desc = StringUtil.optStringOrEmpty(obj, "desc");
            prompt = StringUtil.optStringOrEmpty(obj, "prompt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getJSONString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("price", price);
            obj.put("desc", desc);
            obj.put("prompt", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
