/*
 * Tests the cleaner API client against the loopback server. Paths uploaded at init come back per
 * package from the catalog and killing-paths calls, and one periodic upload is counted once. Each
 * call goes through LoopbackServer.answer, which returns the response JSON, so each step has
 * finished before the next one starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.lorvaria.cleaner.net.LoopbackServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanerApiClientTest {
    @Test
    public void uploadedPathsComeBackForTheirApps() throws Exception {
        LoopbackServer.use();
        CleanerApiClient client = new CleanerApiClient(ApplicationProvider.getApplicationContext());
        JSONArray paths = new JSONArray("[{\"pkg\":\"com.a\",\"path\":\"/sdcard/a/cache\"},{\"pkg\":\"com.b\",\"path\":\"/sdcard/b/tmp\"}]");
        // Two packages with one path each; the server reports both apps.
        JSONObject init = LoopbackServer.answer((l, e) -> client.uploadInit(new JSONArray("[\"com.a\",\"com.b\"]"), paths, l, e));
        assertEquals(2, init.getJSONObject("data").getInt("apps"));

        // Asking for com.b alone returns com.b's uploaded path as the first entry.
        JSONArray catalog = LoopbackServer.answer((l, e) -> client.getCatalog(new JSONArray("[\"com.b\"]"), l, e))
                .getJSONObject("data").getJSONArray("catalog");
        assertEquals("/sdcard/b/tmp", catalog.getJSONObject(0).getString("path"));
        JSONArray killing = LoopbackServer.answer((l, e) -> client.getKillingPaths(new JSONArray("[\"com.a\"]"), l, e))
                .getJSONObject("data").getJSONArray("paths");
        assertEquals("/sdcard/a/cache", killing.getJSONObject(0).getString("path"));

        JSONObject periodic = LoopbackServer.answer((l, e) -> client.uploadPeriodically(new JSONObject("{\"ram\":3}"), l, e));
        assertEquals(1, periodic.getJSONObject("data").getInt("count"));
        // release is called last, once every request has been answered.
        client.release();
    }
}
