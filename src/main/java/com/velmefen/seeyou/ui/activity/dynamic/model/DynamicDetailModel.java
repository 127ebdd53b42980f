/*
 * Builds the view model of one dynamic post's detail in one of two ways: by copying a
 * NewDynamicDetailModel's dy_info and comment array, or by reading a JSONObject key by key.
 * Integer collect and praise flags become booleans, and comments become a DynamicCommentModel list
 * in source order. Neither constructor fills tip_id, tip_category, tip_url, img_url_large or
 * img_url_small, so these keep their defaults until assigned directly.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import com.oblatia.period.base.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情model
 *
 */
public class DynamicDetailModel extends BaseModel{

	public int id;//dymamic id 动态id
	public int type;//动态类型20 文字，21 图文，22视频，23 音频，24 问答
	public int thumbUp;//点赞数
	public long usrId;
	public int comments;//评论总数
	public String content;
	public String words;//摘录
	public String publishTime;//发表时间
	public String updateTime;
	public String screenName;
	public String images[];
	public List<DynamicCommentModel>commentModels;
	public boolean isCollect;//是否收藏 true 表示收藏 false表示未收藏
	public boolean isThumbUp;//是否点赞 true 已点赞 false 未点赞
	public String img_url_medium = "";
	public String img_url_large = "";
	public String img_url_small = "";
	public String redirect_url = "";
	public String tool_url;
	public String chapter_title;//章节标题
	public int orgTopicId = 0;//原作品id
	public String publisher;//出版社
	public int user_status = 1;


	public int tip_id;  //动态ID
	public String tip_category; //动态分类
	public int tip_category_id;
	public String tip_url;


	public DynamicDetailModel(NewDynamicDetailModel model) {
		// When dy_info is null, every post field keeps its default and only the comment list below
		// is built.
		if(model.dy_info != null){
			this.id = model.dy_info.id;
			this.thumbUp = model.dy_info.praise_num;
			this.type = model.dy_info.type;
			this.usrId = model.dy_info.user_id;
			this.comments = model.dy_info.comment_num;
			this.content = model.dy_info.content;
			this.publishTime = model.dy_info.created_time;
			this.screenName = model.dy_info.screen_name;
			this.user_status = model.dy_info.user_status;
			// Any value of 1 or more means true: is_collect 0 gives false and 3 gives true.
			this.isCollect = (model.dy_info.is_collect >= 1 ? true : false);
			this.isThumbUp = (model.dy_info.is_praise >= 1 ? true : false);
			this.images = model.dy_info.images;
			// The post avatar goes into img_url_medium and replaces its empty-string default with
			// whatever dy_info holds, null included.
			this.img_url_medium = model.dy_info.avatar;
			this.tool_url = model.dy_info.tool_url;
			this.redirect_url = model.dy_info.redirect_url;
			this.words = model.dy_info.words;
			this.chapter_title = model.dy_info.chapter_title;
			this.orgTopicId = model.dy_info.original_id;
			this.publisher = model.dy_info.publisher;
		}
		// The list is built fresh, with one converted entry per element of model.comment, in the
		// same order.
		this.commentModels = new ArrayList<DynamicCommentModel>();
		for (int i = 0; i < model.comment.length; i++) {
			DynamicCommentModel dcm = new DynamicCommentModel(model.comment[i]);
			commentModels.add(dcm);
		}
	}
	
	@Override
	public String toString() {
		return "DynamicDetailModel{id=" + id + ", type=" + type
				+ ", thumbUp=" + thumbUp
				+ ", usrId=" + usrId + ", comments=" + comments + ", content='"
				+ content
				+ "', words='" + words
				+ "', publishTime='"
				+ publishTime + "', updateTime='" + updateTime + "', screenName='"
				+ screenName + "', images=" + Arrays.toString(images)
				+ ", commentModels=" + commentModels + ", isCollect="
				+ isCollect + ", isThumbUp=" + isThumbUp + ", img_url_medium='"
				+ img_url_medium + "', img_url_large='" + img_url_large
				+ "', img_url_small='" + img_url_small + "'}";
	}

	public DynamicDetailModel(JSONObject json) {
		super(json);
		try {
			this.id = json.optInt("id");
			this.thumbUp =json.optInt("praise_num");
			this.type = json.optInt("type");
			this.usrId = json.optLong("user_id");
			this.comments = json.optInt("comment_num");
			this.content = json.optString("content");
			this.words = json.optString("words");
			this.publishTime = json.optString("created_time");
			this.screenName = json.optString("screen_name");
			this.user_status = json.optInt("user_status");
			// Because ?: binds looser than &&, this reads as (has && value > 0) ? true : false, so
			// a missing key and a zero both give false.
			this.isCollect = json.has("is_collect")
					&& json.optInt("is_collect") > 0 ? true : false;
			// The key is checked first, so a missing key leaves tool_url null instead of the empty
			// string optString would return.
			if (json.has("tool_url")) {
				this.tool_url = json.optString("tool_url");
			}
			this.isThumbUp = json.has("is_praise")
					&& json.optInt("is_praise") > 0 ? true : false;
			// getJSONArray throws when images is missing or is not an array. The catch then skips
			// every later step, which leaves updateTime, commentModels, the avatar and orgTopicId
			// unset, so commentModels can be null.
			JSONArray jsonArray = json.getJSONArray("images");
			this.images = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				this.images[i] = (String) jsonArray.get(i);
			}
			this.updateTime = json.optString("update_time");
			commentModels = new ArrayList<DynamicCommentModel>();
			if (json.has("comments")) {
				JSONArray cmntArray = json.getJSONArray("comments");
				for (int i = 0; i < cmntArray.length(); i++) {
					DynamicCommentModel model = new DynamicCommentModel(
							cmntArray.getJSONObject(i));
					commentModels.add(model);
				}
			}
			if (json.has("avatar")) {
				this.img_url_medium = json.optString("avatar");
			}
			this.orgTopicId = json.optInt("original_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
