/*
 * Handles clicks on the title bar's right icon of the community detail screen by opening the forum
 * settings page through the router. onClick does not act directly. It builds a join point from the
 * static part set up in the static initializer, packs the listener, view and join point into an
 * array, and passes a closure over that array to AspectJFix.aroundOnClick. onClickBody holds the
 * actual action.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.util.Base64Util2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

class ForumSettingClickListener implements View.OnClickListener {

    final MsgCommunityDetailActivity activity;

    static {
        // This sets joinPoint before any click. The field is declared below without an
        // initializer, so nothing later overwrites this value.
        initJoinPoint();
    }

    // Static join point of onClick, handed to the click aspect
    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory factory;
        joinPoint = (factory = new Factory("MsgCommunityDetailActivity.java", ForumSettingClickListener.class))
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityDetailActivity$1", "android.view.View", "v", "", "void"), 119);
    }

    ForumSettingClickListener(MsgCommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickPoint = Factory.makeJP(ForumSettingClickListener.joinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, clickPoint};
            // The closure receives this, v and the join point in that order, matching the
            // parameters of onClickBody.
            aspect.aroundOnClick(new DetailFirstClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // onClick cannot declare checked exceptions, so rethrow lets any throwable from the
            // aspect escape unchanged.
            throw rethrow(undeclared);
        }
    }

    static final void onClickBody(ForumSettingClickListener listener, View v, JoinPoint joinPoint) {
        try {
            JSONObject jsonObject = new JSONObject();
            // communityId is read from the activity at click time. It is 0 if the starting intent
            // lacked the id extra.
            jsonObject.put("forum_id", listener.activity.communityId);
            String para = jsonObject.toString();
            // For example, id 7 gives the JSON {"forum_id":7}, and its Base64 text becomes the
            // params query value. getBytes and new String use the platform default charset.
            String url = "oblatia:///circles/forum/setting?params=" + new String(Base64Util2.encode(para.getBytes()));
            Router.getInstance().open(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is. The return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
