/*
 * Tests the account service against the loopback server. Two logins return the same user and
 * token, and a bound account can be logged out once. After that, login shows the account unbound
 * and a second logout reports no success. answer runs each call with its success and error
 * callbacks and returns the response JSON.
 */
package unnamed;

import static com.lorvaria.cleaner.net.LoopbackServer.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvaria.cleaner.main.model.CleanServiceClient;
import com.lorvaria.cleaner.net.LoopbackServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    @Test
    public void loginKeepsTheDevicesUserAndWeixinLogoutUnbindsIt() throws Exception {
        LoopbackServer.use();
        AccountService service = AccountService.getInstance();
        JSONObject user = answer(service::login).getJSONObject("data");
        assertFalse(user.getString("accessToken").isEmpty());
        JSONObject again = answer(service::login).getJSONObject("data");
        assertEquals(user.getString("userId"), again.getString("userId"));
        assertEquals(user.getString("accessToken"), again.getString("accessToken"));

        // The account is bound first so that the logout that follows has a binding to undo.
        answer((l, e) -> CleanServiceClient.getInstance().bindWeixin(new HeadImageRequest(), l, e));
        assertTrue(answer(service::logoutWeixin).getJSONObject("data").getBoolean("isSuccess"));
        assertFalse(answer(service::login).getJSONObject("data").getBoolean("bindWeixinFlag"));
        // nothing left to unbind
        assertFalse(answer(service::logoutWeixin).getJSONObject("data").getBoolean("isSuccess"));
    }
}
