/*
 * Checks that AbTestManager.getExp lists only the ids of saved A/B tests whose status is 1: with
 * test a (id 7, status 1) and test b (id 8, status 0) saved, the answer is "7".
 */
package abtest;

import static org.junit.Assert.assertEquals;

import com.oblatia.app.common.abtest.ABTestManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    @Test
    public void expListsOnlyTheTestsTheUserIsIn() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        ABTestManager2.save(RuntimeEnvironment.getApplication(),
                "{\"a\":{\"id\":7,\"status\":1},\"b\":{\"id\":8,\"status\":0}}");
        assertEquals("7", AbTestManager.getInstance().getExp());
    }
}
