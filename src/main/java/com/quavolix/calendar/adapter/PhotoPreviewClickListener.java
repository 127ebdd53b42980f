/*
 * Opens a full-screen preview of every image of one diary entry, starting at the tapped position.
 * Each name is turned into a PhotoItem whose address comes from the adapter's shared resolution
 * cache. The drag-to-close preview is used when the config enables it, and the plain preview
 * otherwise.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import app.AppContextHolder;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.drag.DragCloseConfig;

import java.util.ArrayList;
import java.util.List;

class PhotoPreviewClickListener implements View.OnClickListener {
	final int position;
	final MyRecordsAdapter adapter;
	final String[] urls;

	PhotoPreviewClickListener(MyRecordsAdapter adapter, String[] allImageUrls, int position) {
		this.adapter = adapter;
		this.urls = allImageUrls;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		int length = urls.length;
		List<PhotoItem> photoItems = new ArrayList<>();
		for (int i = 0; i < length; i++) {
			PhotoItem photoItem = new PhotoItem();
			photoItem.selected = false;
			String url = urls[i];
			// The same resolved path serves as the full image and the thumbnail, so a local file
			// is used whenever one is found.
			photoItem.url = photoItem.thumbnailUrl = adapter.resolveImageUrl(url);
			photoItems.add(photoItem);
		}
		if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
			PreviewUiConfig config = new PreviewUiConfig(photoItems, position);
			config.thumbView = view;
			config.dragEnabled = true;
			config.mode = 1;
			// The drag-close preview is started from the application context. The tapped view is
			// passed as the config's thumbnail view.
			PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getApplication(), config);
		} else {
			// The fallback preview starts from the adapter's activity with the same items and
			// start position.
			PreviewImageActivity.enterActivity(adapter.activity, true, true, 1, photoItems, position, null);
		}
	}
}
