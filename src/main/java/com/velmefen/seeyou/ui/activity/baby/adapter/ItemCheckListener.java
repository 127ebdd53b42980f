/*
 * Handles clicks on a baby row's check icon. onClick wraps each click in a join point and an
 * ItemCheckAdvice closure and hands that to AspectJFix.aroundOnClick. The toggle itself lives in
 * handleClick, which the closure calls: it flips the model's checked value and asks the adapter to
 * apply it through checkBaby.
 */
package com.velmefen.seeyou.ui.activity.baby.adapter;

import android.view.View;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用户点击切换宝宝的选中状态
 * 排他性：同一时刻只允许一个宝宝处于选中状态
 */
class ItemCheckListener implements View.OnClickListener {

    final MyBabyAdapter adapter;
    final BabyModel model;
    /**
     * Row index captured when the row was bound; checkBaby uses it to index the adapter's data.
     */
    final int position;

    ItemCheckListener(MyBabyAdapter adapter, BabyModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        ajc$preClinit();
    }
    /**
     * Does nothing when the adapter is not checkable. Example: in multi-select mode, clicking a
     * checked baby (1) yields 0, so only a toast is shown and the state stays unchanged.
     */
    static final void handleClick(ItemCheckListener itemCheckListener, View view, JoinPoint joinPoint) {
        int checkedValue;
        if (itemCheckListener.adapter.checkable) {
            if (itemCheckListener.model.getIsChecked() == 1) {
                checkedValue = 0;
            } else {
                checkedValue = 1;
            }

            // 单选模式下可选中或取消；否则只允许选中，取消时给出提示
            if (itemCheckListener.adapter.singleSelect) {
                itemCheckListener.adapter.checkBaby(itemCheckListener.position, checkedValue);
            } else if (checkedValue == 1) {
                itemCheckListener.adapter.checkBaby(itemCheckListener.position, checkedValue);
            } else {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyAdapter_string_4));
            }
        }
    }

    private static void ajc$preClinit() {
        // Builds, once when the class loads, the static description of the intercepted onClick
        // that each click's join point is made from.
        Factory factory = new Factory("MyBabyAdapter.java", ItemCheckListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.baby.adapter.MyBabyAdapter$1", "android.view.View", "v", "", "void"), 130);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, joinPoint};
            // handleClick is reached only through this closure's run.
            aspect.aroundOnClick(new ItemCheckAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Throws the caught Throwable unchanged and unwrapped, checked or not; the return type only
     * lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable theThrowable)
            throws T { throw (T)theThrowable; }
}
