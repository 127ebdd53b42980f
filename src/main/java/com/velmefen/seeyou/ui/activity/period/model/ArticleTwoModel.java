/*
 * Same parse-or-null factory as the other article card. The only difference is item type 10004,
 * which tells the two article cards apart.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;

public class ArticleTwoModel extends BaseArticleModel {


	public static ArticleTwoModel createJson(String response) {
		ArticleTwoModel mArticleTwoModel = null;
		try {
			mArticleTwoModel = JSON.parseObject(response, ArticleTwoModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mArticleTwoModel;
	}


	@Override
	public int getItemType() {
		return 10004;
	}
}
