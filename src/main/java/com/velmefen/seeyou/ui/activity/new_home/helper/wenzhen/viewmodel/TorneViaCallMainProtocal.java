package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The diagnosis card's view of the "TorneViaWenzhenCallMain" protocol.
 */
@ProtocolShadow("TorneViaWenzhenCallMain")
public interface TorneViaCallMainProtocal {

    /**
     * Whether the diagnosis entry is shown in the card style.
     */
    boolean isCardStyleAb();
}
