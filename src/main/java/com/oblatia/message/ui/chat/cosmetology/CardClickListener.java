/*
 * Click listener for a YiMeiChatCardView. onClick does no work itself: it wraps this listener, the
 * view and a JoinPoint in a CardClickClosure and passes the result of linking it to AspectJFix's
 * aroundOnClick. The click work sits in static handleClick, which reads the card's product, opens
 * its redirect URL through Router when one is set, and asks the card to report the click.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CardClickListener implements View.OnClickListener {
    final YiMeiChatCardView cardView;
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // The static part is built once when the class loads and reused for every click.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("YiMeiChatCardView.java", CardClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.cosmetology.YiMeiChatCardView$2", "android.view.View", "v", "", "void"), 261);
    }

    CardClickListener(YiMeiChatCardView yiMeiChatCardView) {
        this.cardView = yiMeiChatCardView;
    }

    static final void handleClick(CardClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.cardView.product == null) {
            return;
        }
        if (!TextUtils.isEmpty(listener.cardView.product.redirect_url)) {
            Router.getInstance().navigate(listener.cardView.product.redirect_url);
        }
        // Reached whenever product is set, so a click is reported even when there is no URL to
        // open.
        listener.cardView.reportProductClick(listener.cardView.product);

    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new CardClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // The cast to T is unchecked after erasure, so th is thrown unchanged, checked or not; the
        // RuntimeException return type lets callers write throw rethrow$(th).
        throw (T) th;
    }
}
