/*
 * Click listener that CRBaseTopicDetailItemLayout.setData attaches to a topic-detail item, holding
 * the layout and the ad model. onClick passes a closure for itself, the view and a join point to
 * AspectJFix.aroundOnClick. When run, the closure calls onClickAroundBody, which sends third-party
 * click statistics and passes opening the ad as a callback.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBaseTopicDetailItemLayout$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final CRBaseTopicDetailItemLayout layout;
    final CRModel model;

    static {
        ajc$preClinit();
    }

    CRBaseTopicDetailItemLayout$1(CRBaseTopicDetailItemLayout layout, CRModel model) {
        this.layout = layout;
        this.model = model;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRBaseTopicDetailItemLayout.java", CRBaseTopicDetailItemLayout$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailItemLayout$1", "android.view.View", "v", "", "void"), 114);
    }

    static final void onClickAroundBody(CRBaseTopicDetailItemLayout$1 listener, View view, JoinPoint joinPoint) {
        // The layout's width and height are read at click time, and the same ClickParams goes to
        // both the statistics call and clickAd.
        ClickParams clickParams = new ClickParams(listener.layout.getWidth(), listener.layout.getHeight(), listener.layout);
        // Opening the ad is handed over as an OriginalClickAction. Whether and when it runs is up
        // to clickAdThirdPartyStatistics, not this method.
        ViewUtil.clickAdThirdPartyStatistics(listener.model, clickParams, new OriginalClickAction() {
            @Override
            public void onClick(Object object) {
                // This check runs inside the callback, so customClickAd is consulted only when the
                // callback fires. Returning true skips clickAd.
                if (!listener.layout.customClickAd(listener.model)) {
                    ViewUtil.clickAd(listener.layout.getContext(), listener.model, true, clickParams);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix obj = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, joinPoint};
            // The click body runs only through the closure's run.
            obj.aroundOnClick(new CRBaseTopicDetailItemLayout$1$OnClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
