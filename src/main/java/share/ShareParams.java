/*
 * Mutable holder for the outcome of a share action: whether it succeeded, whether it ran silently,
 * the ShareType used, a login Token and an untyped extra payload.
 */
package share;

import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.share.ShareType;

public class ShareParams {
    private Object extra;
    private ShareType shareType;
    private boolean success;
    private boolean silent;
    private Token token;

    /**
     * Arguments come in the order success, silent, shareType, token, extra. The two booleans sit
     * side by side, so swapping them still compiles.
     */
    public ShareParams(boolean success, boolean silent, ShareType shareType, Token token, Object extra) {
        this.success = success;
        this.silent = silent;
        this.token = token;
        this.extra = extra;
        this.shareType = shareType;
    }

    public Object getExtra() {
        return extra;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public Token getToken() {
        return token;
    }

    public boolean isSuccess() {
        return success;
    }


    public boolean isSilent(){
        return silent;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}
