/*
 * Opens an institution page or a personal homepage through the app router when a chat avatar is
 * tapped. onClick puts this listener, the view and a join point built from the shared static part
 * into an array. It hands a closure over that array to AspectJFix.handleClick, so whether the work
 * runs depends on handleClick. onClickBody holds the routing work and takes those same three
 * items. The static part is built once in the static initializer, before any click can happen.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class AvatarClickListener implements View.OnClickListener {
    /**
     * Filled once by initStaticPart when the class loads; each onClick builds its join point from
     * it.
     */
    private static JoinPoint.StaticPart staticPart;
    final ChatAdapter adapter;
    /**
     * Adapter row index, used at tap time to ask the adapter for the row's view type.
     */
    final int position;
    final ChatModel model;

    AvatarClickListener(ChatAdapter adapter, int position, ChatModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    static final void onClickBody(AvatarClickListener listener, View v, JoinPoint
            joinPoint) {
        // Any JSON or routing exception is printed and dropped, so a bad sender id just leaves the
        // tap with no effect.
        try {
            // 接收到的机构消息打开机构主页
            if (listener.adapter.getItemViewType(listener.position) == 1
                    && (listener.adapter.chatType == 2 || listener.model.chat_type == 2)) {
                // Reached only for a received row (view type 1) when the whole chat has chatType 2
                // or this message has chat_type 2.
                JSONObject param = new JSONObject();
                // A positive hospitalId from setChatInfo wins with idType 0; zero or a negative
                // value falls back to the id parsed from the sender, with idType 1.
                if (listener.adapter.hospitalId > 0) {
                    param.put("id", listener.adapter.hospitalId);
                    param.put("idType", 0);
                } else {
                    param.put("id", StringUtils.parseId(listener.model.msg_from));
                    param.put("idType", 1);
                }
                // The JSON text, e.g. {"id":12,"idType":0}, is encoded by Base64Util2 and appended
                // after params=.
                String url = "oblatia:///cosmetology/hospital?params=" + new String(Base64Util2.encode(param.toString().getBytes()));
                Router.getInstance().open(url);
                // Returning here keeps the personal homepage route below from also opening.
                return;
            }
            // Every other avatar tap, sent rows included, opens the sender's personal homepage
            // keyed by userId.
            JSONObject param2 = new JSONObject();
            param2.put("userId", StringUtils.parseId(listener.model.msg_from));
            String url2 = "oblatia:///personal/homepage?params=" + new String(Base64Util2.encode(param2.toString().getBytes()));
            Router.getInstance().open(url2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory aspectJWeaving = new Factory("ChatAdapter.java", AvatarClickListener.class);
        // The arguments go to the AspectJ factory as given and describe a method-execution join
        // point for onClick with one View parameter.
        staticPart = aspectJWeaving.makeSJP("method-execution", aspectJWeaving.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatAdapter$5", "android.view.View", "view", "", "void"), 497);
    }

    public void onClick(View view) {
        try {
            // This listener is both the this and the target of the join point, and the view is its
            // only argument.
            JoinPoint join_point = Factory.makeJP(staticPart, this, this, view);
            AspectJFix curInstance = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, join_point};
            curInstance.handleClick(new ChatSetThirdClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // The original throwable is rethrown without wrapping.
            throw rethrow(th);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked throwable can leave onClick
     * undeclared and unwrapped. The return type only exists so callers can write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
