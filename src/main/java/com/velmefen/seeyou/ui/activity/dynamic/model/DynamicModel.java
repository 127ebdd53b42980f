/*
 * Represents one dynamic-post entry for a notification list, built empty or from a comment, reply
 * or like notification. Each notification constructor copies the post id and text, the acting
 * user's id, name and avatar, and the notification's own text and time. It also tags the result
 * with a distinct type. getCalendar turns publishTime into a Calendar, and getImageString and
 * setImageString convert the images array to and from a comma-joined string.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.velmefen.seeyou.util_seeyou.notifycation.NotifycationCommentModel;
import com.velmefen.seeyou.util_seeyou.notifycation.NotifycationReplyModel;
import com.velmefen.seeyou.util_seeyou.notifycation.NotifycationZanModel;
import com.oblatia.period.base.model.BaseModel;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 动态model
 */
public class DynamicModel extends BaseModel implements Serializable{
	public int id;
	public int type;
	public long usrId;
	public String content;
	public int comment_id;//评论id
	public String dynamic_content;//动态内容(在评论动态时，返回源动态内容，其他情况返回“”)
	public String[] images;
	public String publishTime;
	public String screenName;
	public boolean unRead;//是否未读
	public TopicAvatarModel avatar = new TopicAvatarModel();
	public int parent_id;//父id，未评论时返回0
	public long f_userid;//父用户id (评论时需要)
	public String f_screen_name;//父用户昵称
	public String f_avatar;//父用户头像

	/**
	 * With a single M and d, parsing accepts a one- or two-digit month and day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-M-d HH:mm:ss");

	public DynamicModel() {
	}

	public Calendar getCalendar() {
		try {
			// An empty publishTime and a parse failure both fall back to the current time, so
			// callers never receive null.
			if (StringUtils.isEmpty(publishTime)) {
				return Calendar.getInstance();
			}
			Date date = dateFormat.parse(publishTime);
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTime(date);
			return mCalendar;

		} catch (Exception e) {
			e.printStackTrace();
			return Calendar.getInstance();
		}
	}

	public String getImageString() {
		// Entries that StringUtils.isEmpty rejects are skipped, and each kept entry gets a
		// trailing comma. For example, a, empty, b becomes "a,b,", and a null or empty array gives
		// "".
		String img = "";
		if (images != null && images.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < images.length; i++) {
				String src = images[i];
				if (!StringUtils.isEmpty(src)) {
					sb.append(src);
					sb.append(",");
				}
			}
			img = sb.toString();
		}
		return img;
	}

	/**
	 * 从逗号分隔的字符串解析图片列表
	 */
	public void setImageString(String img) {
		// A string without a comma clears images, even a single name such as "a". The trailing
		// comma from getImageString keeps one-image round trips intact, because "a," splits to
		// just "a" when String.split drops trailing empty strings.
		if (!StringUtils.isEmpty(img) && img.indexOf(",") != -1) {
			this.images = img.split(",");
		} else {
			this.images = null;
		}
	}

	public DynamicModel(NotifycationCommentModel comment) {
		// Everything runs inside one try, so a null nested model stops copying at that point and
		// leaves the remaining fields at their defaults instead of failing the constructor.
		try {
			id = comment.dynamicModel.id;
			// Comment notifications are tagged 24, replies 25 and likes 26, so type records which
			// constructor built the model.
			type = 24;
			this.usrId = comment.userModel.user_id;
			this.content = comment.dynamicModel.content;
			this.comment_id = comment.comment_id;// 评论id
			this.dynamic_content = comment.content;
			this.publishTime = comment.created;
			this.screenName = comment.userModel.screen_name;
			// At most one image is kept, taken from the notification's post, and images is null
			// without it.
			if (!StringUtils.isEmpty(comment.dynamicModel.image)) {
				this.images = new String[1];
				this.images[0]=comment.dynamicModel.image;
			}else{
				this.images = null;
			}
			String avatarVal = comment.userModel.avatar;
			// The single avatar URL fills all three sizes.
			this.avatar = new TopicAvatarModel();
			this.avatar.medium = avatarVal;
			this.avatar.small = avatarVal;
			this.avatar.large = avatarVal;
			this.isvip = comment.userModel.isvip;//是否vip
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DynamicModel(NotifycationReplyModel reply) {
		try {
			id = reply.dynamicModel.id;
			type = 25;// 回复动态
			this.usrId = reply.userModel.user_id;
			this.comment_id = reply.comment_id;
			this.content = reply.dynamicModel.content;
			this.dynamic_content = reply.content;
			this.publishTime = reply.created;
			this.parent_id = reply.parent_id;
			this.screenName = reply.userModel.screen_name;
			if (!StringUtils.isEmpty(reply.dynamicModel.image)) {
				this.images = new String[1];
				this.images[0]=reply.dynamicModel.image;
			}else{
				this.images = null;
			}
			String avatarVal = reply.userModel.avatar;
			this.avatar = new TopicAvatarModel();
			this.avatar.medium = avatarVal;
			this.avatar.small = avatarVal;
			this.avatar.large = avatarVal;
			// The parent user's fields are copied last, so a missing fUserModel still leaves every
			// earlier field filled.
			f_userid = reply.fUserModel.userId;
			f_screen_name = reply.fUserModel.screenName;
			f_avatar = reply.fUserModel.avatar;
			this.isvip = reply.userModel.isvip;//是否vip
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DynamicModel(NotifycationZanModel zan) {
		try {
			id = zan.dynamicModel.id;
			type = 26;// 赞动态
			this.usrId = zan.userModel.user_id;
			this.content = zan.dynamicModel.content;
			this.dynamic_content = zan.content;
			this.publishTime = zan.created;
			this.screenName = zan.userModel.screen_name;
			if (!StringUtils.isEmpty(zan.dynamicModel.image)) {
				this.images = new String[1];
				this.images[0]=zan.dynamicModel.image;
			}else{
				this.images = null;
			}
			this.isvip = zan.userModel.isvip;//是否vip
			String avatarVal = zan.userModel.avatar;
			this.avatar = new TopicAvatarModel();
			this.avatar.medium = avatarVal;
			this.avatar.small = avatarVal;
			this.avatar.large = avatarVal;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
