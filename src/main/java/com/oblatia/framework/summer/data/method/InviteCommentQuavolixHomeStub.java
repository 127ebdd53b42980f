/*
 * Forwards a single void call, showInviteComment with a Context and an Integer, to a held
 * protocol-side InviteCommentQuavolixHomeStub when invokeNoResult receives id -1317188517. invoke
 * and invokeT route no ids, so each logs the missing method under the "summer" tag and returns
 * null. setImpl swaps the target only for an instance of that protocol type.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

/**
 * Dispatches summer calls by method id to
 * {@link com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub}.
 */
public class InviteCommentQuavolixHomeStub extends BaseMethod {

    /**
     * Shares its simple name with this class, so the field, the casts and the class literal spell
     * out the full package to tell the two apart.
     */
    private com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub impl = new com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub();


    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub.class;
    }

    @Override
    public Object invoke(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }


    @Override
    public void invokeNoResult(String method, int id, Object... params) {
        switch (id) {
            case -1317188517:
                // The Integer cast lets a null through to the target, while anything other than an
                // Integer throws ClassCastException.
                impl.showInviteComment((Context) params[0], (Integer) params[1]);
                return;

        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub$" + method + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub) {
            this.impl = (com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub) impl;
        }
    }
}
