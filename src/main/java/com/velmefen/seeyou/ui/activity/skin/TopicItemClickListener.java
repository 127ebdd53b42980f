/*
 * Handles clicks on topic rows. onItemClick builds a JoinPoint from the static signature and
 * passes a closure holding the listener, the four click arguments and that join point to
 * AspectJFix.aroundOnItemClick. onItemClickAdvice takes the same values in that order. For a
 * position inside topicModels it records the topic id with SkinStatisticController, then opens
 * SpecialSkinDetailActivity for that id.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SpecialTopicModel;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final SpecialSkinActivity activity;

    TopicItemClickListener(SpecialSkinActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory factory = new Factory("SpecialSkinActivity.java", TopicItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.skin.SpecialSkinActivity$4", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 136);
    }

    static final  void onItemClickAdvice(TopicItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint thisJoinPoint) {
        // 点击列表底部的加载更多视图时没有对应的专题
        if (position < 0 || position >= listener.activity.topicModels.size()) {
            return;
        }
        SpecialTopicModel model = (SpecialTopicModel)listener.activity.topicModels.get(position);
        // The statistic action is recorded before leaving the screen.
        SkinStatisticController.getInstance().setAction("", "subject_id", model.id);
        SpecialSkinDetailActivity.enterActivity(listener.activity.activity, model.id);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            // position and id are boxed with Conversions, because the join point and closure carry
            // their arguments as Objects.
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix.getInstance().aroundOnItemClick((new SpecialSkinActivityItemClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), thisJoinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the original Throwable without wrapping it.
        throw (T) thrown;
    }
}
