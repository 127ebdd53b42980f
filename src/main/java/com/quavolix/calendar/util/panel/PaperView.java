/*
 * Refills this record panel on the UI thread each time the EventBus delivers a FeedItemListener
 * event to it.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.FeedItemListener;

/**
 * 排卵试纸记录面板：试纸记录变更（FeedItemListener）后重新填充数据。
 */
public class PaperView extends BasePanelView {

    public PaperView(Context context) {
        super(context);
    }

    /**
     * ThreadMode.MAIN moves delivery to the main thread, so fillData can update views even when
     * the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaperRecordChangeEvent(FeedItemListener event) {
        fillData();
    }
}
