/*
 * Callback with two outcomes: a list of chosen PhotoItem entries, or onCancle.
 */
package com.oblatia.framework.ui.photo;

import java.util.List;

public interface PhotoSelectListener {

	/**
	 * 选择图片资源
	 * @param uris
	 */
	void onSelect(List<PhotoItem> uris);

	/**
	 * 取消选择图片
	 */
	void onCancle();

}
