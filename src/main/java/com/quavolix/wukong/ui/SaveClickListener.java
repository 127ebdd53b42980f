/*
 * Handles the save button of WuKongViewModeActivity. onClick wraps the call in a join point and a
 * ViewModeSaveClosure for AspectJFix's around-click advice, and the closure's run calls
 * handleSave. handleSave reads the typed event ID and name. When both are present, it uploads them
 * through WuKongSyncManager with the activity's view path, event type and page name, then finishes
 * the activity.
 */
package com.quavolix.wukong.ui;

import android.view.View;
import android.widget.EditText;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.R;
import com.quavolix.wukong.sync.WuKongSyncManager;
import com.oblatia.sdk.common.log.LogHelper;
import com.oblatia.sdk.core.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 保存Eventid 与 页面上名称
 */
class SaveClickListener implements View.OnClickListener {

    final WuKongViewModeActivity activity;

    SaveClickListener(WuKongViewModeActivity activity) {
        this.activity = activity;
    }

    @Override
    @AntiAnna
    public void onClick(View v) {
        try {
            // State slots are listener, view, join point, the order ViewModeSaveClosure.run casts
            // them in.
            ViewModeSaveClosure closure = new ViewModeSaveClosure(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)});
            AspectJFix.aspectOf().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("WuKongViewModeActivity.java", SaveClickListener.class);
        MethodSignature onClickSignature = factory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongViewModeActivity$1", "android.view.View", "v", "", "void");
        joinPoint = factory.makeSJP("method-execution", onClickSignature, 71);
    }

    static final void handleSave(final SaveClickListener listener,View view, JoinPoint joinPoint){
        // Text is read from the fields at click time, not from the activity's eventID and
        // eventName extras, so edits made on screen are what gets uploaded.
        String eventID = ((EditText) listener.activity.findViewById(R.id.etEventID)).getText().toString();
        String eventName = ((EditText) listener.activity.findViewById(R.id.etEventName)).getText().toString();
        // Both values must pass the StringUtils.isEmpty check. For example, ID "e1" with an empty
        // name only logs the error, and the screen stays open for correction.
        if (!StringUtils.isEmpty(eventID) && !StringUtils.isEmpty(eventName)) {
            WuKongSyncManager.getInstance().uploadEventBinding(
                    listener.activity.viewPath,
                    eventID,
                    listener.activity.eventType,
                    listener.activity.pageName,
                    eventName
            );
            listener.activity.finish();
        } else {
            LogHelper.fatal("悟空统计", "EventID和EventName不能为空");
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
