/*
 * Reshapes lists of ad models. adMergeArray copies a list into a new ArrayList, returning null for
 * null or empty input. adMergeMap groups models by position into a map, optionally dropping closed
 * ones, and stamps every model with a pipe-joined string of all ids in the list.
 */
package com.quavolix.crsdk.util;

import com.quavolix.crsdk.model.CRModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRConverUtil {
	/**
	 * Same elements in the same order in a new list; the models themselves are shared, not copied.
	 */
	public static List<CRModel> adMergeArray(List<CRModel> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		List<CRModel> models = new ArrayList<>();
		for (CRModel crModel : list) {
			String id = crModel.id;
			CRModel crModel1 = crModel;
			models.add(crModel1);

		}
		return models;
	}

	/**
	 * Null or empty input gives an empty map, not null. E.g. positions 2, 5, 2 with ids a, b, c
	 * give 2 -> [a, c] and 5 -> [b], and every model's lastIds becomes "a|b|c|". With cloned true,
	 * a closed model leaves its group but still receives lastIds.
	 */
	public static HashMap<Integer, List<CRModel>> adMergeMap(List<CRModel> list, boolean cloned) {
		HashMap<Integer, List<CRModel>> maps = new HashMap<>();
		if (list == null || list.size() == 0) {
			return maps;
		}
		List<Integer> pos = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		for(CRModel model:list){
			if (!pos.contains(model.position)) {
				pos.add(model.position);
			}
			builder.append(model.id);
			builder.append("|");
		}

		for(Integer integer:pos){
			List<CRModel> models = new ArrayList<>();
			for(CRModel model:list){
				// Every model gets the same full id string, rewritten on each pass over the
				// positions.
				model.lastIds = builder.toString();
				if (integer == model.position) {
					if (cloned) {
						if (!model.isClosed) {
							models.add(model);
						}
					} else {
						models.add(model);
					}

				}
			}
			maps.put(integer, models);
		}
		return maps;
	}

	/**
	 * Keeps closed models, since cloned is false.
	 */
	public static HashMap<Integer, List<CRModel>> adMergeMap(List<CRModel> list) {
		return adMergeMap(list, false);
	}
}
