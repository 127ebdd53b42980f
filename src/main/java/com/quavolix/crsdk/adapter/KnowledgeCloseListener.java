/*
 * Handles the close button of an inserted knowledge card. onClick builds a join point, packs it
 * with the listener and view into a KnowledgeCloseClosure and hands that to ClickAspect's around
 * advice, which reaches onClickBody when it proceeds with the closure. The body stops any playing
 * video, removes the card's data at its bound position, shifts the remaining insert positions and
 * refreshes the adapter before reporting the close.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.konwledge.CRKnowledgeBase;
import com.quavolix.crsdk.view.konwledge.CRKnowledgeHorizontalVideo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class KnowledgeCloseListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    final TodayKnowledgeAdapter adapter;
    final CRKnowledgeBase baseView;
    final int position;
    final CRModel crModel;

    KnowledgeCloseListener(TodayKnowledgeAdapter adapterIns, final CRKnowledgeBase view, final int index, final CRModel model) {
        this.adapter = adapterIns;
        this.baseView = view;
        this.position = index;
        this.crModel = model;
    }

    /**
     * position was fixed when getInsertView built this listener, so it is the list position the
     * card had at bind time.
     */
    static final void onClickBody(KnowledgeCloseListener knowledgeCloseListener, View v, JoinPoint joinPoint) {
        if (knowledgeCloseListener.baseView instanceof CRKnowledgeHorizontalVideo) {
            CRKnowledgeHorizontalVideo videoView = ((CRKnowledgeHorizontalVideo) knowledgeCloseListener.baseView);
            if (videoView.getAutoPlayVideoView() != null) {
                videoView.getAutoPlayVideoView().stopPlay();
            }
        }

        KnowledgeCloseListener closeListener = knowledgeCloseListener;
        closeListener.adapter.mHelper.removeData(closeListener.position);
        closeListener.adapter.mHelper.modifyPositionWhenRemove(closeListener.position);
        // The refresh comes after both helper updates so the list is rebuilt from the changed
        // insert data.
        closeListener.adapter.notifyDataSetChanged();
        CRController.getInstance().closeAD(closeListener.crModel);
    }

    static {
        // Runs once at class load, so the static part exists before any onClick can use it.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TodayKnowledgeAdapter.java", KnowledgeCloseListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.TodayKnowledgeAdapter$1", "android.view.View", "v", "", "void"), 69);
    }

    @Override
    public void onClick(View v) {
        try {
            KnowledgeCloseListener knowledgeCloseListener = this;
            // The join point records this listener as both this and target and the clicked view as
            // its only argument; the state array order must match the casts in
            // KnowledgeCloseClosure.run.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, knowledgeCloseListener, knowledgeCloseListener, v);
            View view = v;
            ClickAspect.aspectOf().aroundClick(new KnowledgeCloseClosure(new Object[]{knowledgeCloseListener, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable it) {
            throw rethrow(it);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, leave onClick unwrapped; the return
     * type only allows writing throw rethrow(it).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
