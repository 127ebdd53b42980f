/*
 * Broadcasts that period data changed. It dispatches a named operation through
 * ExtendOperationDispatcher and posts two CodedEvents on the default EventBus. If asked, it shows
 * the invite-comment prompt through the InviteCommentImp protocol, and it then syncs diary nodes
 * through a new HomeCardController.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import app.AppContextHolder;
import app.event2.CodedEvent;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeCardController;
import com.quavolix.calendar.procotol.InviteCommentImp;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.greenrobot.eventbus.EventBus;

class SyberoUiNotifier {

    static void notifyPeriodUi(boolean needShowInvite) {
        ExtendOperationDispatcher.getInstance().dispatch(-1243,
                "notifyPeriodUI");
        EventBus.getDefault().post(new CodedEvent<>(1005));
        EventBus.getDefault().post(new CodedEvent<>(1003));
        if (needShowInvite) {
            ProtocolInterpreter.getDefault().create(InviteCommentImp.class).showInviteComment(AppContextHolder.getContext(), 1);
        }
        new HomeCardController().syncDiaryNodes();
    }

}
