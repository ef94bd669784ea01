/*
 * Checks that each network client passes a server failure to its error listener. With the path
 * prefix missing/, every call gets a 404, read from the VolleyError's network response. It then
 * checks that the module refresh also reports completion on failure, and releases the
 * CleanerApiClient it created.
 */
package com.lorvaria.cleaner.net;

import static com.lorvaria.cleaner.net.LoopbackServer.error;
import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.main.model.GameFlowClient;
import com.lorvaria.cleaner.main.model.ModuleTabClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountService;
import unnamed.CleanerApiClient;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {
    @Test
    public void aServerErrorReachesEachClientsErrorListener() throws Exception {
        LoopbackServer.use("missing/");
        // Built here, not shared, so it is released at the end.
        CleanerApiClient cleaner = new CleanerApiClient(ApplicationProvider.getApplicationContext());
        List<LoopbackServer.Call> calls = List.of(CleanServiceClient.getInstance()::loadCleanData,
                ModuleTabClient.getInstance()::getTabList, GameFlowClient.getInstance()::getGameWaterfallFlow,
                AccountService.getInstance()::login, (l, e) -> cleaner.getCatalog(new JSONArray(), l, e));
        for (LoopbackServer.Call call : calls) {
            assertEquals(404, error(call).networkResponse.statusCode);
        }
        // the module refresh reports that it finished on an error too
        List<Object> finished = new ArrayList<>();
        CleanServiceClient.getInstance().refreshModuleConfig(finished::add);
        // Fails after 10 s if the refresh never reports.
        LoopbackServer.await(() -> !finished.isEmpty());
        cleaner.release();
    }
}
