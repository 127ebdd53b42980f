package com.oblatia.message.summer;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.message.MessageAdapterRegistry;
import com.oblatia.message.MessageEventController;
import com.oblatia.period.base.adapter.HomeItemAdapter;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import home.callback.ReportCallback;

/**
 * Served under "BBJMessageFunctionImp": lets the baby side add its adapters to the message list,
 * refresh that list and its unread count, and load a picture into a view.
 */
@Protocol("BBJMessageFunctionImp")
public class BBJMessageImpl {
    /** Dispatched on every message change; the message list and unread count listen for it. */
    private static final int OPERATION_MESSAGE_CHANGED = -701;

    /**
     * Loads the first non-empty url of urls and shows it in imageView.
     */
    public void loadDingBitmap(final ImageView imageView, String[] urls) {
        if (imageView == null || urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadImage(imageView.getContext(), url, new ImageOptions(), new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String oriUri, Object... extras) {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFail(String oriUri, Object... extras) {
                    }

                    @Override
                    public void onProgress(int total, int current) {
                    }

                    @Override
                    public void onExtend(Object... extras) {
                    }
                });
                return;
            }
        }
    }

    public void notifyAdapterDataSetChanged() {
        ExtendOperationDispatcher.getInstance().dispatch(OPERATION_MESSAGE_CHANGED, null);
    }

    public void refreshMessageBaseAdapter() {
        MessageAdapterRegistry.getInstance().loadChildAdapters();
    }

    /**
     * Adds adapter to the message list; the report callback has no use on this side.
     */
    public void addMessageBaseAdapter(ReportCallback reportCallback, HomeItemAdapter adapter) {
        MessageAdapterRegistry.getInstance().addAdapter(adapter);
    }

    public void notifyMessageCountChanged() {
        MessageEventController.getInstance().registerUnreadListener();
    }
}
