/*
 * Click listener that CRBaseTopicDetailHeaderLayout.setData attaches to the whole header, holding
 * that layout and the ad model. onClick builds a join point and wraps itself, the view and the
 * join point in the matching OnClickClosure for AspectJFix.aroundOnClick. The closure calls
 * onClickAroundBody, which does the default statistics and ad opening unless the layout's
 * customClickAd takes over.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBaseTopicDetailHeaderLayout$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final CRBaseTopicDetailHeaderLayout headerLayout;
    final CRModel model;

    static {
        ajc$preClinit();
    }

    CRBaseTopicDetailHeaderLayout$1(CRBaseTopicDetailHeaderLayout layout, CRModel model) {
        this.headerLayout = layout;
        this.model = model;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRBaseTopicDetailHeaderLayout.java", CRBaseTopicDetailHeaderLayout$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailHeaderLayout$1", "android.view.View", "v", "", "void"), 66);
    }

    static final void onClickAroundBody(CRBaseTopicDetailHeaderLayout$1 listener, View view, JoinPoint joinPoint) {
        // When a subclass's customClickAd returns true, this body does nothing else: no statistics
        // are sent and clickAd is not called.
        if (!listener.headerLayout.customClickAd(listener.model)) {
            // The order is fixed: the statistics entry is popped, then the click statistics are
            // sent, then the ad is opened.
            AppStatisticsController.getInstance().popModelBySourceId("002");
            // A null or empty attr_id is sent as "0".
            String bid = TextUtils.isEmpty(listener.model.attr_id) ? "0" : listener.model.attr_id;
            // The application context is used, so the statistics call does not hold the header's
            // own context.
            AppStatisticsController.getInstance().sendStatisticsToServer(listener.headerLayout.getContext().getApplicationContext(), listener.model.type, "006000", 0, listener.model.id, listener.model.attr_text, bid);
            ViewUtil.clickAd(listener.headerLayout.getContext(), listener.model, true);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix obj = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, joinPoint};
            // The click body runs only through the closure's run, not directly from this method.
            obj.aroundOnClick(new CRBaseTopicDetailHeaderLayout$1$OnClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables propagate unchanged; see rethrow.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
