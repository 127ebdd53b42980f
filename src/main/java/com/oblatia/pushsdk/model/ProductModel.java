/*
 * Holds one card's display data built from a JSON object string: string fields for text, links and
 * prices, and int fields for the kind and ids. It is Serializable, and every field is a String or
 * an int.
 */
package com.oblatia.pushsdk.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductModel implements Serializable {
    public static final int CARD_TYPE_PRODUCT = 0;//商品卡片
    public static final int CARD_TYPE_NOTEBOOK = 1;//笔记本
    public static final int CARD_TYPE_NEW_PRODUCT = 2;//新品上架
    public static final int CARD_TYPE_TOPIC = 3;//专题活动
    public static final int CARD_TYPE_ADDRESS = 4;//收货地址
    public static final int CARD_TYPE_DOCTOR = 5;//医生号
    public static final int CARD_TYPE_HOSPITAL = 6;//医院号
    public static final int CARD_TYPE_FREE_PRODUCT = 8;//免费产品
    public String img;//图片
    public String redirect_url;//跳转链接
    public String title;//标题
    public String subtitle;//副标题
    public String desc;//商品描述、专题描述
    public String id;
    public String price;
    public String origin_price;
    public int type;
    public int category_id;
    public int hospital_id;

    public ProductModel() {
    }

    /**
     * Parses jsonStr and fills each field through the StringUtil helpers. Any exception, such as
     * from malformed JSON, is caught and printed, so construction never fails. A field not yet
     * assigned when the exception is thrown keeps its default, null for strings and 0 for ints.
     * For example, a string that is not JSON throws at the JSONObject step and leaves all eleven
     * fields at their defaults.
     */
    public ProductModel(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            this.id = StringUtil.optStringOrEmpty(obj, "id");
            this.img = StringUtil.optStringOrEmpty(obj, "img");
            this.price = StringUtil.optStringOrEmpty(obj, "price");
            this.origin_price = StringUtil.optStringOrEmpty(obj, "origin_price");
            this.redirect_url = StringUtil.optStringOrEmpty(obj, "redirect_url");
            this.title = StringUtil.optStringOrEmpty(obj, "title");
            this.type = StringUtil.optInteger(obj, "type");
            this.subtitle = StringUtil.optStringOrEmpty(obj, "subtitle");
            this.desc = StringUtil.optStringOrEmpty(obj, "desc");
            this.category_id = StringUtil.optInteger(obj, "category_id");
            this.hospital_id = StringUtil.optInteger(obj, "hospital_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
