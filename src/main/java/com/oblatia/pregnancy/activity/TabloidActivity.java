package com.oblatia.pregnancy.activity;

import com.oblatia.message.ui.msg.youzijie.YouzijieActivity;
import com.oblatia.message.ui.msg.youzijie.YouzijieEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The youzijie message list as the pregnancy app shows it. The subscriber index names this class
 * with its own onYouzijieEvent, so the handler is declared here and shows the loaded messages as
 * YouzijieActivity does.
 */
public class TabloidActivity extends YouzijieActivity {

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYouzijieEvent(final YouzijieEvent event) {
        super.onYouzijieEvent(event);
    }
}
