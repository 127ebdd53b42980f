package com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import reminder.ReminderModel;

/**
 * Handles clicks on a reminder row by routing them through AspectJFix.aroundOnClick. onClick packs
 * the listener, the view and a JoinPoint into an OnClickClosure. The closure's run calls
 * onClickBody, which opens the adapter's time picker for the stored model and holder. Whether the
 * picker opens depends on aroundOnClick running the closure.
 */
class ItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        initStaticPart();
    }

    final WsjReminderAdapter adapter;
    final ReminderModel model;
    final WsjReminderAdapter.ViewHolder holder;

    ItemClickListener(WsjReminderAdapter adapter, ReminderModel model, WsjReminderAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    /**
     * Built once in the static block; the signature describes an onClick method taking a View.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("WsjReminderAdapter.java", ItemClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder.WsjReminderAdapter$2", "android.view.View", "v", "", "void"), 122);
    }

    static final void onClickBody(ItemClickListener itemClickListener, View v, JoinPoint joinPoint) {

        itemClickListener.adapter.showTimePicker(itemClickListener.model, itemClickListener.holder);
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspectOf = AspectJFix.getInstance();
            Object[] objs = {this, view, makeJP};
            aspectOf.aroundOnClick(new OnClickClosure(objs).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the Throwable leaves unwrapped and the method never
        // returns normally.
        throw (T) thrown;
    }
}
