/*
 * Handles taps on the category list by sending each click through AspectJFix.aroundOnItemClick.
 * onItemClick packs the listener, the click arguments and a JoinPoint into a
 * ClassifyFragmentItemClickClosure. onItemClickAdvice takes the same values and does the click
 * work: it records the catalog id and opens SkinActivity.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.skin.SkinActivity;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.ClassifySkinModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Built once in the static initializer to describe the onItemClick execution signature; each
     * click creates a new JoinPoint from it.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    final ClassifyFragment fragment;

    ItemClickListener(ClassifyFragment classifyFragment){
        this.fragment = classifyFragment;
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("ClassifyFragment.java", ItemClickListener.class);
        ItemClickListener.joinPoint = factory.makeSJP("method-execution" , factory.makeMethodSig("1","onItemClick","com.velmefen.seeyou.ui.activity.skin.fragment.ClassifyFragment$4", "android.widget.AdapterView:android.view.View:int:long" , "parent:view:position:id","","void"),192);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The closure state is ordered listener, parent, view, boxed position, boxed id, join
            // point; keep it in step with what ClassifyFragmentItemClickClosure reads.
            JoinPoint thisItemClickListener = Factory.makeJP(joinPoint,ItemClickListener.this,ItemClickListener.this,new Object[]{parent,view,Conversions.intObject(position),Conversions.longObject(id) });
            AspectJFix.getInstance().aroundOnItemClick(new ClassifyFragmentItemClickClosure(new Object[]{ItemClickListener.this,parent,view, Conversions.intObject(position),Conversions.longObject(id),thisItemClickListener}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the wrapped call up unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    static final void onItemClickAdvice(ItemClickListener aItemClickListener, AdapterView parent, View view, int position, long id,JoinPoint thisListener) {
        // Positions past the last model do nothing. With 5 models, a tap on the footer row at
        // position 5 fails the test, since 4 is less than 5.
        if (aItemClickListener.fragment.skinModels.size() - 1 >= position) {
            ClassifySkinModel model = aItemClickListener.fragment.skinModels.get(position);
            // Records the catalog id as a statistic action before the screen opens.
            SkinStatisticController.getInstance().setAction("",SkinStatisticController.CATALOG_ID_KEY,model.classifyId);
            SkinActivity.doIntent(aItemClickListener.fragment.getActivity(), model.classifyId, 0, model.classifyName, null);
        }
    }

    // 原样抛出被包装调用中的任何异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
