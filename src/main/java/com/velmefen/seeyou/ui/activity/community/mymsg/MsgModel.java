/*
 * Serializable, selectable record for one message summary. Callers fill its public fields, and the
 * Selectable methods expose its selection flag. update_date is kept as text, which getCalendar and
 * setCalendar convert to and from a Calendar using the same "yyyy-M-d HH:mm:ss" pattern. The
 * avatar getters read through the nested user model and fall back to an empty string when that
 * chain throws.
 */
package com.velmefen.seeyou.ui.activity.community.mymsg;

import android.annotation.SuppressLint;

import com.velmefen.seeyou.ui.activity.community.model.Selectable;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息汇总模型
 */
@SuppressLint("SimpleDateFormat")
public class MsgModel implements Serializable, Selectable {
	/**
	 * Fixed so that serialized instances stay readable for as long as this value is unchanged.
	 */
	public static final long serialVersionUID = 12306122L;
	private static final String TAG = "MsgModel";
	public MsgModel() {
	}

	public MsgModel(JSONObject jo_msg, String my_id, int innerTap2) {
	}

	public MsgModel(int topic_id, int type) {
		super();
		this.topic_id = topic_id;
		this.type = type;

	}

	public int id;// 这是消息的id
	public int topic_id;// 话题id
	public int type;
	public int forum_id;// 兴趣聊天社区id
	public int sys_type;
	public int review_id;
	public int sub_review_id;
	public int updates;// 更新总数
	public int total_updates;
	public String msg1;// 开头文本
	public String msg2;// 结尾文本
	public String msg_image_pic;// 多图上传，用逗号分开
	public String content;// 内容
	public String icon;// 社区头像小图
	public String name;// 社区名称
	public String forum_name;// 社区名称
	public List<String> listMultiHeader = new ArrayList<String>();// 多头像列表
	public String uri;
	public String url;
	public String title;// 帖子标题
	public int innerTap;
	public int sender_id;
	public String related_content;
	public String attr_text;
	public long user_id;// 用户id
	public int attr_id;
	public String sn;
	public String update_date;// 更新日期
	public int isMyChat;
	public int msg_new_old;
	public boolean is_done = false;
	public boolean isSelect = false;
	public TopicUserModel userModel = new TopicUserModel();


	/**
	 * 生成对话的ID唯一标识：两个ID（可带"my_"前缀）按数值从小到大用"_"连接
	 */
	@SuppressWarnings("unused")
	private String orderedPairKey(String str1, String str2) {
		String min, max;
		long min_id, max_id;
		// Skips the first three characters, the length of "my_", when the string contains that
		// prefix.
		int idx = 3;
		if (str1 == null || !str1.contains("my_")) {
			min_id = StringUtils.toLong(str1);
		} else {
			min_id = StringUtils.toLong(str1.subSequence(idx, str1.length())
					.toString());
		}

		if (str2 == null || !str2.contains("my_")) {
			max_id = StringUtils.toLong(str2);
		} else {
			max_id = StringUtils.toLong(str2.subSequence(idx, str2.length())
					.toString());
		}

		// Ties keep the original order. For example, "my_7" and "3" compare as 7 > 3, so the key
		// is "3_my_7".
		if (min_id > max_id) {
			min = str2;
			max = str1;
		} else {
			min = str1;
			max = str2;
		}
		return min + "_" + max;
	}

	@SuppressLint("SimpleDateFormat")
	public Calendar getCalendar() {
		Calendar c = null;
		try {
			// A null or empty date yields the current time rather than null, the same as a parse
			// failure below.
			if (!StringUtils.isEmpty(update_date)) {
				String dateStr = update_date;
				// Single M and d accept a month and day with or without a leading zero.
				// setCalendar writes with this same pattern.
				String patternStr = "yyyy-M-d HH:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(patternStr);
				Date d = sdf.parse(dateStr);
				c = Calendar.getInstance();
				c.setTime(d);
			} else {
				c = Calendar.getInstance();
			}

		} catch (Exception e) {
			e.printStackTrace();
			c = Calendar.getInstance();

		}
		return c;
	}
	
	public String getMultiHeaderString() {
		StringBuilder sb = new StringBuilder();
		// Every non-empty entry is followed by a comma, so the result ends with one. For example,
		// ["a", "", "b"] gives "a,b,".
		for (String str : listMultiHeader) {
			if (!StringUtils.isEmpty(str)) {
				Logger2.info(TAG, "-->urlSmall:" + str);
				sb.append(str);
				sb.append(",");
			}
		}
		return sb.toString();
	}

	@Override
	public boolean getSelected() {
		return isSelect;
	}

	public String getUserLargeImageUrl() {
		try {
			// Any exception on this chain, such as a null userModel or user_avatar, is caught and
			// turns into an empty string.
			return userModel.user_avatar.large;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String getUserSmallImageUrl() {
		try {
			return userModel.user_avatar.small;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	public void setCalendar(Calendar c) {
		try {
			if (null == c) {
				// A null argument records the current time.
				c = (Calendar) Calendar.getInstance().clone();
			}
			SimpleDateFormat sdf_myspace = new SimpleDateFormat(
					"yyyy-M-d HH:mm:ss");
			update_date = sdf_myspace.format(c.getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSelected(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
