/*
 * handleResult hands the object to the callback only when result.status is 1. A status of 0 and a
 * missing result object are both dropped without throwing, so the list ends holding just ok.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultHelperTest {
    @Test
    public void onlyAResultWithStatusOneReachesTheCallback() throws Exception {
        List<JSONObject> received = new ArrayList<>();
        JSONObject ok = new JSONObject("{\"result\":{\"status\":1},\"data\":7}");
        ResultHelper.handleResult(ok, received::add);
        ResultHelper.handleResult(new JSONObject("{\"result\":{\"status\":0}}"), received::add);
        ResultHelper.handleResult(new JSONObject("{\"data\":7}"), received::add);
        assertEquals(List.of(ok), received);
    }
}
