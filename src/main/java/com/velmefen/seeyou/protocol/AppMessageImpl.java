/*
 * Answers two message-module queries under "IAppToMessageFunction": the language tag used in HTTP
 * common headers, and whether the homepage is enabled in config.
 */
package com.velmefen.seeyou.protocol;

import com.velmefen.seeyou.ui.application.HttpCommonHeaderController;
import com.velmefen.seeyou.util_seeyou.SeeyouConfigHelper;
import com.oblatia.framework.summer.Protocol;

@Protocol("IAppToMessageFunction")
public class AppMessageImpl {

    public String getCLang() {
        return HttpCommonHeaderController.getInstance().getHttpLanguageTag();
    }

    public boolean isShowPersionPage() {
        return SeeyouConfigHelper.isHomepageEnabled();
    }
}
