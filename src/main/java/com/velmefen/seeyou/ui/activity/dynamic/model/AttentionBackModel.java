/*
 * Carries the result of a follow or unfollow action: the target user id, the follow flag and the
 * fan count.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import com.oblatia.period.base.model.BaseModel;

/**
 * 
 * 关注 或取消关注
 *
 */
public class AttentionBackModel extends BaseModel {
	
	private int fuid;// 关注用户ID
	private int isfollow;// 是否关注 0 表示未关注 1表示关注
	private String fansCount;// 粉丝人数
	
	/**
	 * The accessors are named Fans_count while the field is fansCount.
	 */
	public String getFans_count() {
		return fansCount;
	}
	public int getFuid() {
		return fuid;
	}
	public int getIsfollow() {
		return isfollow;
	}
	public void setFans_count(String fans_count) {
		this.fansCount = fans_count;
	}
	public void setFuid(int fuid) {
		this.fuid = fuid;
	}
	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}
}
