package com.quavolix.crsdk.screen;

import com.quavolix.crsdk.listener.OnOpenScreenCommon;
import com.quavolix.crsdk.listener.OpenScreenCategory;
import com.quavolix.crsdk.model.CRModel;

/**
 * Picks how an open-screen ad is shown: a video ad as a video, any other as an image; no ad, no
 * category.
 */
public class OpenScreenFactory {

    public static OpenScreenCategory createOpenScreenCatetory(OnOpenScreenCommon common, CRModel model) {
        if (model == null) {
            return null;
        }
        return model.isVideoType() ? new VideoOpenScreenCategory() : new ImageOpenScreenCategory();
    }
}
