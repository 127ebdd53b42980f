/*
 * Same shape as the first head card, with a child list and a bottom bean bound from JSON, but
 * reported as item type 63 so it is told apart from the other head cards. A parse failure prints
 * the stack trace and yields null.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;
import java.util.List;

public class HomeHeadV2Model extends BaseHomeToolsModel implements SortableModel, Serializable {

	private List<HomeHeadChild> list;
	private HomeHeadBottomBean bottomBean;

	public static HomeHeadV2Model createJson(String response) {
		HomeHeadV2Model mHomeHeadModel = null;
		// Catching Exception keeps malformed input from propagating, so callers receive null
		// instead.
		try{
			mHomeHeadModel = JSON.parseObject(response, HomeHeadV2Model.class);
		}catch (Exception e){
			e.printStackTrace();
		}
		return mHomeHeadModel;
	}

	@Override
	public int getItemType() {
		return 63;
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
