/*
 * Holds the stack of StatisticsModel entries that subclasses turn into tracking requests. Callers
 * push models with addModel, describe the top one with setAction and putParams, then call
 * doStatistic. doStatistic gets a URL from the subclass through createUrl and sends it through
 * sendStatistic. The stack is a plain ArrayList with no locking.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;

import java.util.ArrayList;

public abstract class BaseStatisticsController {

	public static final String	LOCATION_EMPTY	= "";
	/**
	 * The top of the stack is the last element.
	 */
	protected ArrayList<StatisticsModel>		modelList	= new ArrayList<StatisticsModel>();

	public void addModel(StatisticsModel model) {
		modelList.add(model);
	}
	
	/**
	 * 生成新路径
	 */
	public String createPageCode(String id, int bit, int pageCode) {
		// Adds bit + 1 to the numeric id and pads it on the left with zeros: leaf + 1 zeros are
		// added, which is pageCode minus the number's length. E.g. id 005000, bit 0, length 6:
		// 5001 gets two zeros, giving 005001. A longer number is not trimmed, and a non-numeric id
		// throws NumberFormatException.
		String location = String.valueOf((Integer.parseInt(id) + (bit + 1)));
		StringBuffer sb = new StringBuffer();
		int leaf = pageCode - location.length() - 1;// 剩余位数,不足补0
		for (int i = 0; i <= leaf; i++) {
			sb.append("0");
		}
		return sb.append(location).toString();
	}

	public void doStatistic(final Context context) {
		doStatistic(context, LOCATION_EMPTY);
	}
	public StatisticsModel getLastModel() {
		if (modelList.size() == 0)
			return null;
		else
			return modelList.get(modelList.size() - 1);
	}

	public StatisticsModel popModel() {
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			// A top model that is not removable stays in place, and null is returned.
			if (model.removable)
				if (modelList.remove(model)) {
					return model;
				}
		}
		return null;
	}

	public StatisticsModel popModelForce() {
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			if (modelList.remove(model)) {
				return model;
			}
		}
		return null;
	}

	public void putParams(String key, String value) {
		// Writes into the top model only; with an empty stack the value is dropped.
		StatisticsModel model = getLastModel();
		if (model != null)
			model.info.params.put(key, value);
	}

	protected abstract int getPageCodeLength();

	public void setAction(String pageCode) {
		setAction(pageCode, "", "");
	}

	public void doStatistic(Context context, String pathDesc){
		// Nothing is sent while the stack is empty.
		if(modelList.size() > 0)
			sendStatistic(context, createUrl(pathDesc));
	}


	public void setAction(String id, int bit) {
		setAction(createPageCode(id, bit,getPageCodeLength()));
	}

	public void putParams(String key, int value) {
		StatisticsModel model = getLastModel();
		if (model != null)
			model.info.params.put(key, "" + value);
	}

	public void setAction(String pageCode, String key, String value) {
		StatisticsModel model = null;


		// Replaces the top model's info, which clears any params it held. On an empty stack the
		// new model is not added to modelList, so the action is not kept.
		if (modelList.size() == 0) {
			model = new StatisticsModel("");
		} else {
			model = getLastModel();
		}
		if (model == null) {
			model = new StatisticsModel("");
		}

		model.info = new StatisticsModel.ModelInfo(pageCode, key, value);
	}
	public void setAction(String pageCode, String key, int value) {
		setAction(pageCode, key, String.valueOf(value));
	}
	public void setAction(String id, int bit, String key, String value) {
		setAction(createPageCode(id, bit, getPageCodeLength()), key, value);
	}

	public void setAction(String id, int bit, String key, int value) {
		setAction(id, bit, key, String.valueOf(value));
	}

	protected abstract String createUrl(String pathDesc);

	protected abstract void sendStatistic(Context context, String url);

}
