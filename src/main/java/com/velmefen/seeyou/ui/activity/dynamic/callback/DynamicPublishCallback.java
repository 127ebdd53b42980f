package com.velmefen.seeyou.ui.activity.dynamic.callback;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;

/**
 * Hears that a post was published from the publish page, with the new post.
 */
public interface DynamicPublishCallback {
    void onPublished(HomeDynamicModel dynamicModel);
}
