/*
 * Contract for views that request message data and then receive the resulting event.
 */
package com.oblatia.message.ui.msg.servant;

/**
 * 小柚子消息view后续有跟小柚子相关的view可以实现这个接口处理
 */
public interface ServantView {

    void onLoadResult(ServantResultEvent event);

    void loadDatas();
}
