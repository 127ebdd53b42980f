/*
 * Opens the sender's homepage when an incoming message's head image is clicked. As with the other
 * row listeners, onClick builds a JoinPoint from the static part made at class load and hands the
 * listener, the view and the JoinPoint to AspectJFix.aroundOnClick inside an
 * AccountsChatAdapterSecondClosure. handleHomepageClick builds a JSON object holding the sender's
 * numeric id, Base64-encodes it and navigates to a homepage route with it as the params query.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class HomepageClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final AccountsChatAdapter adapter;
    final ChatModel model;

    HomepageClickListener(AccountsChatAdapter adapter, ChatModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AccountsChatAdapter.java",
                HomepageClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.oblatia.message.ui.chat.AccountsChatAdapter$2",
                "android.view.View", "v",
                "",
                "void"), 198);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint pjp = Factory.makeJP(joinPoint,
                    this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, pjp};
            aspectJFix.aroundOnClick(new AccountsChatAdapterSecondClosure(
                    objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, including checked ones, through an unchecked generic cast.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    // Opens the sender's homepage; run through the around-advice closure
    static final void handleHomepageClick(HomepageClickListener outerThis,
                                          View v, JoinPoint pjp) {
        try {
            JSONObject params = new JSONObject();
            // msg_from is parsed to a long, so sender 42 gives {"userId":42} before encoding.
            params.put("userId", StringUtils.parseLong(outerThis.model.msg_from));
            StringBuilder sb = new StringBuilder();
            sb.append("oblatia:///personal/homepage?params=")
                    .append(new String(Base64Util2.encode(params.toString().getBytes())));
            Router.getInstance().navigate(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
