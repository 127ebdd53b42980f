/*
 * Hook called once a share type is picked; the BaseShareInfo it returns is used from then on.
 */
package com.oblatia.framework.share;

import com.oblatia.framework.share.data.BaseShareInfo;

public interface ShareChooser {
    /**
     * 在选择后可以重新设置分享信息。
     */
    BaseShareInfo onChoose(ShareType shareType, BaseShareInfo oldShareInfo);
}
