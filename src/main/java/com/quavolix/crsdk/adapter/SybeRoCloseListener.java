/*
 * Handles the close button of a card inserted by TodaySybeRoAdapter. onClick wraps onClickBody in
 * a SybeRoCloseClosure and passes it to ClickAspect's around advice; the body removes the card's
 * data at the position captured at bind time, shifts later insert positions, refreshes the adapter
 * and reports the close through CommonManager.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SybeRoCloseListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    final TodaySybeRoAdapter adapter;
    final CRModel data;
    final int position;

    SybeRoCloseListener(TodaySybeRoAdapter adapterIns, final int index, final CRModel crModel) {
        this.adapter = adapterIns;
        this.position = index;
        this.data = crModel;
    }

    /**
     * Unlike the knowledge listener there is no video to stop, since this adapter only builds
     * small image cards.
     */
    static final void onClickBody(SybeRoCloseListener sybeRoCloseListener, View v, JoinPoint joinPoint) {
        SybeRoCloseListener closeListener = sybeRoCloseListener;
        closeListener.adapter.mHelper.removeData(closeListener.position);
        closeListener.adapter.mHelper.modifyPositionWhenRemove(closeListener.position);
        closeListener.adapter.notifyDataSetChanged();
        CommonManager.closeAD(closeListener.data);
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TodaySybeRoAdapter.java", SybeRoCloseListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.TodaySybeRoAdapter$1", "android.view.View", "v", "", "void"), 77);
    }

    @Override
    public void onClick(View v) {
        try {
            SybeRoCloseListener sybeRoCloseListener = this;
            // The state array order, listener then view then join point, must match the casts in
            // SybeRoCloseClosure.run.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, sybeRoCloseListener, sybeRoCloseListener, v);
            View view = v;
            ClickAspect.aspectOf().aroundClick(new SybeRoCloseClosure(new Object[]{sybeRoCloseListener, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable it) {
            throw rethrow(it);
        }
    }

    /**
     * The unchecked cast rethrows any Throwable as is; the RuntimeException return type only
     * allows the throw rethrow(it) form.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
