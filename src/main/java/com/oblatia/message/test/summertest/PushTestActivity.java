package com.oblatia.message.test.summertest;

import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * Test screen opened from MessageTestActivity; it only shows the base activity's frame.
 */
public class PushTestActivity extends VelmefenActivity {
}
