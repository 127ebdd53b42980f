/*
 * Handles taps on the baby row of YunyuBabyItemView. onClick builds a join point from the static
 * part prepared when the class loads, packs the listener, view and join point into a
 * YunyuBabyItemViewClickAspect, and hands it to AspectJFix.aroundOnClick. handleBabyClick reads
 * the row's selectedBaby, opens the baby record route with its id, birthday and common id, and
 * then logs action 2 through recordBabyAction.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyItemClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer. makeJP in onClick relies on it being built before the
     * first click.
     */
    private static JoinPoint.StaticPart ajc$staticPart;
    final YunyuBabyItemView babyItemView ;

    BabyItemClickListener(final YunyuBabyItemView itemView) {
        babyItemView = itemView;
    }

    /**
     * Static, and takes (listener, clicked View, join point), the same argument shape the click
     * closures in this package pass to their handlers.
     */
    static final void handleBabyClick(final BabyItemClickListener listener , final View view , final JoinPoint joinPoint) {
        // selectedBaby stays null until YunyuBabyItemView.fillData matches a baby. A tap before
        // that opens nothing and logs nothing.
        if (listener.babyItemView.selectedBaby == null) {
            return;
        }
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("baby_id",listener.babyItemView.selectedBaby.getId());//点击进入宝宝对应的baby列表
        hashMap.put("birthday",listener.babyItemView.selectedBaby.getBirthday());
        hashMap.put("common_baby_id",listener.babyItemView.selectedBaby.getCommon_baby_id());
        // The route gets all three values from the same selectedBaby, so they always describe one
        // baby.
        Router.getInstance().open("oblatia", "/seeyoubaby/record/home", hashMap);
        listener.babyItemView.recordBabyAction(2);
    }

    /** 点击事件经切面包装后转到 handleBabyClick */
    @Override
    public void onClick(final View view) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(BabyItemClickListener.ajc$staticPart, this, this, view);
            final AspectJFix instance = AspectJFix.getInstance();
            final Object[] array = { this, view, joinPoint };
            instance.aroundOnClick(new YunyuBabyItemViewClickAspect(array).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("YunyuBabyItemView.java", BabyItemClickListener.class);
        BabyItemClickListener.ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.YunyuBabyItemView$1", "android.view.View", "v", "", "void"), 53);
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave onClick unchanged
     * without being declared. The returned RuntimeException is never produced; it only lets
     * callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
