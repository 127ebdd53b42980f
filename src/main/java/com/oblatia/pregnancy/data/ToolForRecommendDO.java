/*
 * Describes one cell on the more page: title, alias, target urls, icons, sort code, display mode,
 * new-badge flag, widget settings and share texts for two share channels. Instances order by
 * ascending sort through compareTo, and they take part in search with the title as search title,
 * no content and the fixed type 5. The sina image list is marked @Transient, unlike the other
 * fields.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.util.List;

/**
 * 
 * @ClassName: ToolForRecommendDO
 * @Description: 更多页cell的实体类
 */
public class ToolForRecommendDO extends BaseDO implements Comparable<ToolForRecommendDO>,ISearchData{
	/**
	 * id, sort and mode stay 0 until set, so cells with no sort set compare equal.
	 */
	private int id;
	/** 标题 */
	private String title;
	/** 标识 */
	private String alias;
	/** 服务器地址 */
	private String url;
	/** icon地址 */
	private String icon;
	/** icon高清地址 */
	private String icon2;
	/** 排序码 */
	private int sort;
	/** 显示模式 */
	private int mode;
	/** 显示小红点 */
	private boolean is_new;
	/** 跳转原生url的名字 */
	private String ori_url;

	/**
	 * widget_share starts false and can be read through both getWidget_share and isWidget_share,
	 * which return the same field.
	 */
	private boolean widget_share = false;
	private long widget_updatetime;
	
	private String share_wx_title;
	private String share_wx_url;
	private String share_wx_img;
	private String share_wx_desc;
	
	//新浪微博分享分配
	
	private String share_sina_desc;
	@Transient
	private List<String> share_sina_img;
	
	
	public String getAlias() {
		return alias;
	}

	public String getIcon() {
		return icon;
	}
	public String getIcon2() {
		return icon2;
	}

	public int getId() {
		return id;
	}

	public boolean getIs_new() {
		return is_new;
	}

	public int getMode() {
		return mode;
	}
	
	public String getOri_url() {
		return ori_url;
	}
	
	
	public String getShare_wx_title() {
		return share_wx_title;
	}

	public String getShare_wx_url() {
		return share_wx_url;
	}

	public String getShare_wx_img() {
		return share_wx_img;
	}

	public String getShare_wx_desc() {
		return share_wx_desc;
	}

	public String getShare_sina_desc() {
		return share_sina_desc;
	}

	public List<String> getShare_sina_img() {
		return share_sina_img;
	}

	public int getSort() {
		return sort;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean getWidget_share() {
		return widget_share;
	}

	public long getWidget_updatetime() {
		return widget_updatetime;
	}
	public boolean isWidget_share() {
		return widget_share;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * The parameter is named icon, but it sets icon2, the high-resolution address.
	 */
	public void setIcon2(String icon) {
		this.icon2 = icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOri_url(String ori_url) {
		this.ori_url = ori_url;
	}
	public void setShare_sina_desc(String share_sina_desc) {
		this.share_sina_desc = share_sina_desc;
	}

	public void setShare_sina_img(List<String> share_sina_img) {
		this.share_sina_img = share_sina_img;
	}

	public void setShare_wx_desc(String share_wx_desc) {
		this.share_wx_desc = share_wx_desc;
	}

	public void setShare_wx_img(String share_wx_img) {
		this.share_wx_img = share_wx_img;
	}

	public void setShare_wx_title(String share_wx_title) {
		this.share_wx_title = share_wx_title;
	}

	public void setShare_wx_url(String share_wx_url) {
		this.share_wx_url = share_wx_url;
	}
	
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidget_share(boolean widget_share) {
		this.widget_share = widget_share;
	}

	public void setWidget_updatetime(long widget_updatetime) {
		this.widget_updatetime = widget_updatetime;
	}

	@Override
	public int compareTo(ToolForRecommendDO tfrdo){
		// Returns the difference of the sort codes, so a cell with sort 3 against one with sort 5
		// gives -2 and sorts first. Equal codes give 0, and Collections.sort or List.sort, being
		// stable, then keep their earlier order.
		return this.getSort()-tfrdo.getSort();
	}

	@Override
	public String getSearchTitle() {
		return getTitle();
	}

	@Override
	public String getSearchContent() {
		// Only the title is searchable; content is always null, so callers that show search
		// content must handle null.
		return null;
	}

	@Override
	public int getSearchType() {
		return 5;
	}
	
}
