package com.oblatia.home.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * MethodDesc: 提供给Home主工程调用
 */
@ProtocolShadow("InviteCommentQuavolixHomeStub")
public interface InviteCommentQuavolixHome {
    /**
     * 展示邀请评价
     */
    void showInviteComment(Context context, int fromWhere);
}
