/*
 * Opens the redirect link of a product message when its product card is tapped. onClick packs the
 * listener, the view and an AspectJ join point into a closure for AspectJFix.handleClick.
 * onClickBody holds the routing, and the static part it relies on is set up once in the static
 * initializer.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.message.model.ChatModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final ChatAdapter adapter;
    final ChatModel model;

    ProductClickListener(ChatAdapter adapter, ChatModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    static final void onClickBody(ProductClickListener listener, View v, JoinPoint
            joinPoint) {
        // The listener is attached to the product view of every non-hint row, so text and image
        // rows also reach this. With no model or no product data the tap does nothing.
        if (listener.model != null && listener.model.productModel != null) {
            Router.getInstance().open(listener.model.productModel.redirect_url);
        }
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory aspectJWeaving = new Factory("ChatAdapter.java", ProductClickListener.class);
        // The arguments go to the factory unchanged and describe the execution of onClick with one
        // View parameter.
        staticPart = aspectJWeaving.makeSJP("method-execution", aspectJWeaving.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatAdapter$6", "android.view.View", "view", "", "void"), 528);
    }

    public void onClick(View view) {
        try {
            JoinPoint join_point = Factory.makeJP(staticPart, this, this, view);
            AspectJFix curInstance = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, join_point};
            curInstance.handleClick(new ChatSetFourthClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
