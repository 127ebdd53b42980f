/*
 * Home-card model built from a JSON response with fastjson. createJson prints any parse exception
 * and returns null, and the card reports item type 10003.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;

public class ArticleOneModel extends BaseArticleModel {

	public static ArticleOneModel createJson(String response) {
		ArticleOneModel mOneModel = null;
		try {
			mOneModel = JSON.parseObject(response, ArticleOneModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mOneModel;
	}

	@Override
	public int getItemType() {
		return 10003;
	}
}
