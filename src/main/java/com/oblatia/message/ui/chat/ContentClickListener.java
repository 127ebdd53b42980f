/*
 * Handles clicks on an incoming message's content area by passing each click through
 * AspectJFix.aroundOnClick. onClick builds a JoinPoint from the static part set up in the static
 * initializer. It then packs this listener, the view and the JoinPoint into an array for
 * AccountsChatAdapterClickClosure. handleClick holds the click body: it records a statistics event
 * chosen by the adapter's chatType and routes to the message's content_uri.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.dilutions.Router;
import com.oblatia.message.model.ChatModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContentClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final AccountsChatAdapter adapter;
    final ChatModel model;

    ContentClickListener(AccountsChatAdapter adapter, ChatModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    /**
     * Builds the static part that describes onClick once, when the class loads. onClick reads it,
     * so the static block must run before any click.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("AccountsChatAdapter.java",
                ContentClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.oblatia.message.ui.chat.AccountsChatAdapter$1",
                "android.view.View", "v",
                "",
                "void"), 177);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint pjp = Factory.makeJP(joinPoint,
                    this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, pjp};
            aspectJFix.aroundOnClick(new AccountsChatAdapterClickClosure(
                    objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the aspect is thrown on unchanged, checked exceptions included.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable pass through without being declared or
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    // Click body, run through the around-advice closure
    static final void handleClick(ContentClickListener outerThis,
                                  View v, JoinPoint pjp) {
        // A blank content_uri ends the click with no event and no navigation.
        if (StringUtil.isBlank(outerThis.model.content_uri)) {
            return;
        }
        String eventId;
        // chatType 2 logs one event id; 1 and any other value log the other.
        if (outerThis.adapter.chatType == 1) {
            eventId = "myhxx-ckxq";
        } else if (outerThis.adapter.chatType == 2) {
            eventId = "fxx-ckxq";
        } else {
            eventId = "myhxx-ckxq";
        }
        StatisticsManager.onEvent(outerThis.adapter.activity, eventId);
        // Routing errors are printed and swallowed, so a bad URI does not end the click with an
        // exception.
        try {
            Router.getInstance().navigate(outerThis.model.content_uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
