/*
 * Checks that SwitchNewButton notifies its two listeners only for a user click, not for turnOn or
 * setCheck. The check listener is called before the switch listener, and restoreCheck puts back
 * the state from before the last click.
 */
package com.oblatia.framework.ui.widgets.switchbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchNewButtonTest {

    @Test
    public void onlyUserClicksNotifyAndRestoreUndoesTheLastClick() {
        SwitchNewButton button = new SwitchNewButton(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        button.setOnSwitchCheckListener((view, isChecked) -> events.add("switch " + isChecked));
        button.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isChecked) {
                events.add("check " + isChecked);
            }
        });
        button.turnOn();
        // After turnOn and then setCheck(false) the button is off, so the click below turns it on.
        button.setCheck(false);
        assertTrue(events.isEmpty());
        button.performClick();
        assertTrue(button.isChecked());
        assertEquals("[check true, switch true]", events.toString());
        button.restoreCheck();
        assertFalse(button.isChecked());
    }
}
