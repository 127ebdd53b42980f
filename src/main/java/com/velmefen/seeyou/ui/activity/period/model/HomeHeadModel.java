/*
 * Head card parsed from JSON into a list of child entries and a bottom bean, both filled through
 * their setters. createJson prints the stack trace and returns null when parsing throws. The card
 * reports item type 58 and the inherited sort value.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;
import java.util.List;

public class HomeHeadModel extends BaseHomeToolsModel implements SortableModel, Serializable {

	private List<HomeHeadChild> list;
	/**
	 * Stays null when the response has no such key.
	 */
	private HomeHeadBottomBean bottomBean;

	public static HomeHeadModel createJson(String response) {
		HomeHeadModel mHomeHeadModel = null;
		try {
			mHomeHeadModel = JSON.parseObject(response, HomeHeadModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHomeHeadModel;
	}

	@Override
	public int getItemType() {
		return 58;
	}

	@Override
	public int getSort() {
		return sort;
	}

	public List<HomeHeadChild> getList() {
		return list;
	}

	public void setList(List<HomeHeadChild> list) {
		this.list = list;
	}

	public HomeHeadBottomBean getBottomBean() {
		return bottomBean;
	}

	public void setBottomBean(HomeHeadBottomBean bottomBean) {
		this.bottomBean = bottomBean;
	}
}
