/*
 * Receives the result of the crop screen started from a single-mode photo tap. For a non-null path
 * it builds a new PhotoModel whose Id is the current time in milliseconds and whose full and
 * thumbnail URLs both point at the cropped file. It then replaces the selection with that model
 * and calls setPickingFinished(false). A null path, a start or a cancel leaves the selection
 * untouched.
 */
package com.oblatia.framework.ui.photo;

import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;

class BucketOverviewActivity$GridViewAdapter2$PhotoClickListener$ClipCallback implements ClipImageActivity.ClipResultListener {
    final BucketOverviewActivity$GridViewAdapter2$PhotoClickListener listener;

    BucketOverviewActivity$GridViewAdapter2$PhotoClickListener$ClipCallback(BucketOverviewActivity$GridViewAdapter2$PhotoClickListener photoClickListener) {
        this.listener = photoClickListener;
    }

    @Override
    public void onClipResult(String localPath) {
        if (localPath != null) {
            PhotoModel model = new PhotoModel();
            model.Id = System.currentTimeMillis();
            model.setUrl(localPath);
            model.setUrlThumbnail(localPath);
            // Clearing first drops any earlier selection before the cropped image is added.
            PhotoController.getInstance(listener.gridAdapter.getActivity()).clearSelection();
            PhotoController.getInstance(listener.gridAdapter.getActivity()).addPhoto(model);
            PhotoController.getInstance(listener.gridAdapter.getActivity()).setPickingFinished(false);
        }
    }

    @Override
    public void onClipStart() {
    }

    @Override
    public void onCancle() {
    }

}
