/*
 * ShareContent subclass that adds nothing and passes its ShareContentParams straight to the parent
 * constructor.
 */
package app.share2;

import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareContentParams;

public class ShareWrapper extends ShareContent{

    public ShareWrapper(ShareContentParams params) {
        super(params);
    }
}
