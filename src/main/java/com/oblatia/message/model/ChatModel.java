/*
 * Holds one chat message as public fields and converts it to and from JSON. The String constructor
 * reads a flat JSON object and parses the nested image, product, qa_info, coupon and order_info
 * strings into sub-objects. getSendJsonString writes a flat object with the same keys for sending.
 * getOrignalJson instead wraps the message fields in a stringified "data" entry next to id, sn,
 * status, time and routing. Fields that none of these methods touch, such as upload progress and
 * the local image path, are left for callers to set.
 */
package com.oblatia.message.model;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionModel;
import com.oblatia.pushsdk.model.ProductModel;

import java.io.Serializable;

import org.json.JSONObject;

import banner.HomeBannerHelper;

public class ChatModel implements Serializable {
	/**
	 * Both constants are 1. The JSON constructor uses them to turn a brand user_type into the
	 * brand chat_type.
	 */
	public static final int BRAND_CHAT_TYPE = 1;//品牌类型聊天
	public static final int BRAND_USER_TYPE = 1;//品牌在聊天中的user_type

	public int rowid;
	public String content = "";
	public String url = "";
	public int chat_type = 0;
	public String msg_from = "";
	public String from_name = "";
	public String from_avatar = "";
	/**
	 * Only the no-argument constructor keeps this default of 1; the JSON constructor overwrites it
	 * with whatever optInteger returns.
	 */
	public int media_type = 1;
	public String sn = "";
	public String msg_to = "";
	public String msg_time = "";
	public String promotion = "";
	public String session_id = "";
	public int msg_id;
	public int unread = 0;
	public int msg_status;
	public int imageSendProgress = 0;
	public int isfake = 0;
	public String to_name;
	public String to_avatar;
	public String title;
	public boolean isShowTime;
	public int user_type;
	public String image_local_url;   //发送图片时，图片的本地地址
	public String image_file_name;   //发送图片时，图片的文件名
	public String block_version;
	public boolean isOnlyShowHint=false;  //是否只需要显示提示文字
	public int width;
	public int height;
	public ProductModel productModel;
	public HomeBannerHelper questionModel;
	public ExpressionModel expressionModel;
	public CouponModel couponModel;
	public OrderInfoModel orderInfoModel;

	public String content_image;
	public String content_uri;


	public boolean isGif = false;
	/**
	 * Nested values are stored as JSON strings, not objects, so a reader has to parse "data" and
	 * then "product", "coupon" or "order_info" a second time. Returns "" if building fails.
	 */
	public String getOrignalJson() {
		try {
			JSONObject mJSONObject = new JSONObject();
			JSONObject dataJSONObject = new JSONObject();
			dataJSONObject.put("content", content);
			dataJSONObject.put("from_id", msg_from);
			dataJSONObject.put("to_id", msg_to);
			dataJSONObject.put("from_name", from_name);
			dataJSONObject.put("to_name", to_name);
			dataJSONObject.put("media_type", media_type);
			dataJSONObject.put("title", title);
			dataJSONObject.put("user_type", user_type);
			dataJSONObject.put("chat_type", chat_type);
			dataJSONObject.put("content_image", content_image);
			dataJSONObject.put("content_uri", content_uri);

			if(productModel !=null){
				JSONObject productJson = new JSONObject();
				productJson.put("id", productModel.id);
				productJson.put("img", productModel.img);
				productJson.put("price", productModel.price);
				productJson.put("origin_price", productModel.origin_price);
				productJson.put("redirect_url", productModel.redirect_url);
				productJson.put("title", productModel.title);
				productJson.put("type", productModel.type);
				productJson.put("subtitle", productModel.subtitle);
				productJson.put("desc", productModel.desc);
				productJson.put("category_id", productModel.category_id);
				productJson.put("hospital_id", productModel.hospital_id);
				dataJSONObject.put("product", productJson.toString());
			}
			if(couponModel != null){
				dataJSONObject.put("coupon", couponModel.getJSONString());
			}
			if(orderInfoModel != null){
				dataJSONObject.put("order_info", orderInfoModel.getJSONString());
			}

			// "data" is written as a string holding a serialized object, for example
			// "{\"content\":\"hi\",...}", rather than as a nested object.
			mJSONObject.put("data", dataJSONObject.toString());
			mJSONObject.put("from", msg_from);
			mJSONObject.put("id",msg_id);
			mJSONObject.put("sn",sn);
			mJSONObject.put("status", msg_status);
			mJSONObject.put("time",msg_time);
			mJSONObject.put("to",msg_to);

			return mJSONObject.toString();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * The keys written here (content, image, product, qa_info, coupon, order_info, from_id, to_id,
	 * from_name, media_type, chat_type) are the ones the JSON constructor reads, so a sent message
	 * can be rebuilt on the other side. Returns "" on failure.
	 */
	public String getSendJsonString(){
		try {
			JSONObject mJSONObject = new JSONObject();

			// Blank content or a blank url leaves its key out entirely, and the constructor then
			// keeps its defaults.
			if(!StringUtil.isBlank(content)){
				mJSONObject.put("content", content);
			}
			if(!StringUtil.isBlank(url)){
				JSONObject urlJson = new JSONObject();
				urlJson.put("url", url);
				urlJson.put("width", width);
				urlJson.put("height", height);
				mJSONObject.put("image", urlJson.toString());
			}
			if(productModel !=null){
				JSONObject productJson = new JSONObject();
				productJson.put("id", productModel.id);
				productJson.put("img", productModel.img);
				productJson.put("price", productModel.price);
				productJson.put("origin_price", productModel.origin_price);
				productJson.put("redirect_url", productModel.redirect_url);
				productJson.put("title", productModel.title);
				productJson.put("type", productModel.type);
				productJson.put("subtitle", productModel.subtitle);
				productJson.put("desc", productModel.desc);
				productJson.put("category_id", productModel.category_id);
				productJson.put("hospital_id", productModel.hospital_id);
				mJSONObject.put("product", productJson.toString());
			}

			// qa_info is written only on this send path; getOrignalJson does not include it.
			if(null != questionModel){
				JSONObject questionBannerJson = new JSONObject();
				questionBannerJson.put("qid", questionModel.qid);
				questionBannerJson.put("cid_l1", questionModel.cid_l1);
				questionBannerJson.put("position", questionModel.position);
				mJSONObject.put("qa_info", questionBannerJson.toString());
			}

			if(couponModel != null){
				mJSONObject.put("coupon", couponModel.getJSONString());
			}
			if(orderInfoModel != null){
				mJSONObject.put("order_info", orderInfoModel.getJSONString());
			}

			mJSONObject.put("from_id", msg_from);
			mJSONObject.put("to_id", msg_to);
			mJSONObject.put("from_name", from_name);
			mJSONObject.put("media_type", media_type);
			mJSONObject.put("chat_type", chat_type);
			return mJSONObject.toString();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return "";
	}
	public ChatModel() {

	}


	@Override
	public String toString() {

		return "ChatModel:id:" + msg_id + ";session_id:" + session_id + ";status:"
				+ msg_status + ";msg_to:" + msg_to + ";from_name:" + from_name
				+ ";msg_from:" + msg_from + ";msg_time:" + msg_time + ";content"
				+ content + ";media_type:" + media_type + ";promotion" + promotion
				+ ";url:" + url + ";isSend:" + isSend + ";sn:" + sn + ";to_name:"
				+ to_name+ ";to_avatar:"
				+ to_avatar+ ";from_avatar:"
				+ from_avatar+ ";imageSendProgress:"
				+ imageSendProgress+ ";isfake:"
				+ isfake;
	}

	/**
	 * None of the JSON methods read or write isSend; only toString prints it.
	 */
	public int isSend;

	public long lastShowTime;

	/**
	 * Any failure is caught and printed, so fields parsed before the failure keep their values and
	 * the rest keep their defaults. For example, a malformed "image" string stops parsing before
	 * "product", which leaves productModel null.
	 */
	public ChatModel(String json){
		try{
			JSONObject jsonObject = new JSONObject(json);
			content = StringUtil.optStringOrEmpty(jsonObject, "content");
			// "msg" takes priority over "promotion". If neither key is present, promotion stays
			// "".
			if (jsonObject.has("msg")) {
				promotion = StringUtil.optStringOrEmpty(jsonObject, "msg");
			}else if (jsonObject.has("promotion")) {
				promotion = StringUtil.optStringOrEmpty(jsonObject, "promotion");
			}
			media_type = StringUtil.optInteger(jsonObject, "media_type");
			msg_from = StringUtil.optStringOrEmpty(jsonObject, "from_id");
			from_name = StringUtil.optStringOrEmpty(jsonObject, "from_name");
			to_name = StringUtil.optStringOrEmpty(jsonObject, "to_name");
			msg_to = StringUtil.optStringOrEmpty(jsonObject, "to_id");
			title = StringUtil.optStringOrEmpty(jsonObject, "title");
			user_type = StringUtil.optInteger(jsonObject, "user_type");
			content_image = StringUtil.optStringOrEmpty(jsonObject, "content_image");
			content_uri = StringUtil.optStringOrEmpty(jsonObject, "content_uri");
			chat_type = StringUtil.optInteger(jsonObject, "chat_type");

			//过渡为品牌
			if (user_type == BRAND_USER_TYPE && chat_type != 2){
				// For example, user_type 1 with chat_type 0 becomes chat_type 1, while chat_type 2
				// is left as it is.
				chat_type = BRAND_CHAT_TYPE;
			}

			// "image" is itself a JSON string holding url, width and height, so it is parsed
			// separately.
			String image = StringUtil.optStringOrEmpty(jsonObject, "image");
			if (!StringUtil.isBlank(image)) {
				JSONObject imageJSONObject = new JSONObject(image);
				url = StringUtil.optStringOrEmpty(imageJSONObject, "url");
				width = StringUtil.optInteger(imageJSONObject, "width");
				height = StringUtil.optInteger(imageJSONObject, "height");
			}
			// Each nested model is built only from a non-blank string; otherwise it stays null,
			// and the two JSON writers check for null to skip it.
			String product = StringUtil.optStringOrEmpty(jsonObject, "product");
			if (!StringUtil.isBlank(product)) {
				productModel = new ProductModel(product);
			}

			String qa_info = StringUtil.optStringOrEmpty(jsonObject, "qa_info");
			if (!StringUtil.isBlank(qa_info)) {
				questionModel = new HomeBannerHelper(qa_info);
			}

			String coupon = StringUtil.optStringOrEmpty(jsonObject, "coupon");
			if(!StringUtil.isBlank(coupon)){
				couponModel = new CouponModel(coupon);
			}

			String orderInfo = StringUtil.optStringOrEmpty(jsonObject, "order_info");
			if(!StringUtil.isBlank(orderInfo)){
				orderInfoModel = new OrderInfoModel(orderInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
