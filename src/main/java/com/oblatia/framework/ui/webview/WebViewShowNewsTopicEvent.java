/*
 * Event holding the activity that should show a topic, with the topic's id and text; it keeps a
 * strong reference to that activity.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;

/**
 * 网页里要展示某个话题时发出
 */
public class WebViewShowNewsTopicEvent {
    public Activity activity;
    public int topicId;
    public String topicText;

    public WebViewShowNewsTopicEvent(Activity activity, int topicId, String topicText) {
        this.activity = activity;
        this.topicId = topicId;
        this.topicText = topicText;
    }
}
