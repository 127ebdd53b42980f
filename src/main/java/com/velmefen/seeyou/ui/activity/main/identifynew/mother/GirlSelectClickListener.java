/*
 * Marks the baby as a girl when the girl option is tapped, mirroring the boy handler with the
 * layouts swapped. onGirlSelectBody stores GIRL, selects the girl group, clears the boy group and
 * refreshes the save button.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Girl option handler. The click goes through AspectJFix.aroundClick with MotherSettingCClickWrapper,
 * which calls onGirlSelectBody.
 */
class GirlSelectClickListener implements View.OnClickListener {

    final IdentityMotherSettingActivity activity;

    GirlSelectClickListener(IdentityMotherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击事件交给切面执行
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspect.aroundClick(new MotherSettingCClickWrapper(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * initData already sets sex to GIRL, but neither layout starts selected, so a tap here or on
     * the boy option is what lets the form count as complete.
     */
    static final void onGirlSelectBody(final GirlSelectClickListener this$0, final View v, JoinPoint joinPoint) {
        this$0.activity.sex = IdentityMotherSettingActivity.GIRL;
        this$0.activity.selectSex(this$0.activity.girlLayout, this$0.activity.boyLayout);
        this$0.activity.updateSaveButton();
    }

    static {
        initJoinPoint();
    }

    private static JoinPoint.StaticPart joinPoint;
    /**
     * The static part names the click method and a position. It is built once at class load and
     * reused to make a fresh join point on every click.
     */
    private static void initJoinPoint(){
        Factory factory = new Factory("IdentityMotherSettingActivity.java", GirlSelectClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentityMotherSettingActivity$3", "android.view.View", "view", "", "void"), 171);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
