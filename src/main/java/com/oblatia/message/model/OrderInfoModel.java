package com.oblatia.message.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order card of a chat message: the order number and type (2 is a deposit order with a
 * balance to pay), the amounts, its products, the steps of the order flow, a prompt and the link
 * it opens. Read from its JSON text and written back by getJSONString; a parse failure leaves the
 * fields read so far.
 */
public class OrderInfoModel implements Serializable {
    public String order_num;
    public int order_type;
    public String order_amount;
    public String balance_amount;
    public String prompt;
    public String redirect_url;
    public List<OrderProductInfoModel> products = new ArrayList<>();
    public List<String> flow = new ArrayList<>();

    public OrderInfoModel(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            order_num = StringUtil.optStringOrEmpty(obj, "order_num");
            order_type = StringUtil.optInteger(obj, "order_type");
            order_amount = StringUtil.optStringOrEmpty(obj, "order_amount");
            balance_amount = StringUtil.optStringOrEmpty(obj, "balance_amount");
            prompt = StringUtil.optStringOrEmpty(obj, "prompt");
            redirect_url = StringUtil.optStringOrEmpty(obj, "redirect_url");
            JSONArray productArray = obj.optJSONArray("products");
            if (productArray != null) {
                for (int i = 0; i < productArray.length(); i++) {
                    JSONObject item = productArray.optJSONObject(i);
                    if (item != null) {
                        products.add(new OrderProductInfoModel(item));
                    }
                }
            }
            JSONArray flowArray = obj.optJSONArray("flow");
            if (flowArray != null) {
                for (int i = 0; i < flowArray.length(); i++) {
                    flow.add(flowArray.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getJSONString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_num", order_num);
            obj.put("order_type", order_type);
            obj.put("order_amount", order_amount);
            obj.put("balance_amount", balance_amount);
            obj.put("prompt", prompt);
            obj.put("redirect_url", redirect_url);
            JSONArray productArray = new JSONArray();
            for (OrderProductInfoModel product : products) {
                productArray.put(product.toJSONObject());
            }
            obj.put("products", productArray);
            obj.put("flow", new JSONArray(flow));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
