/*
 * Keeps the AB test controls for the current user group in one shared instance. At construction it
 * takes the control JSON stored in SettingsStore. If none is stored, it falls back to the text
 * StorageUtils loads for "abctrl.txt" and stores that back into SettingsStore. updateControls
 * replaces both the controls and the stored JSON only when the new JSON has an entry for the
 * current group; otherwise the old ones stay.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fafa.setting.data.SettingsStore;
import com.lorvaria.cleaner.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manager for AB test function controls.
 */

public class AbControlManager {

    private static final boolean DEBUG = ApiSigner.isDebug();

    private static volatile AbControlManager instance;
    private final Context context;

    private AbTestControl controls;

    private AbControlManager(Context context) {
        // Keeping the application context stops the singleton from holding the context of
        // whichever caller came first.
        this.context = context.getApplicationContext();

        String data = SettingsStore.getInstance(this.context).getAbControlData();
        if (data == null) {
            data = StorageUtils.loadText(this.context, "abctrl.txt");
        }

        if (data != null) {
            SettingsStore.getInstance(this.context).setAbControlData(data);
        }
        // Parsing runs even with no data; null or empty input leaves controls null.
        parseControls(data);
    }

    public static AbControlManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AbControlManager.class) {
                if (instance == null) {
                    instance = new AbControlManager(context);
                }
            }
        }
        return instance;
    }

    public void updateControls(String data) {
        if (parseControls(data)) {
            AppLog.log("ctrl", "update abcontrollbean success:" + data);
            if (DEBUG) {
                Toast.makeText(context, "已成功获取abtest控制", Toast.LENGTH_SHORT).show();
            }
            SettingsStore.getInstance(context).setAbControlData(data);
        } else {
            if (DEBUG) {
                Toast.makeText(context, "获取abtest控制错误，当前用户:" + AbUserGroup.getGroup(),
                        Toast.LENGTH_SHORT).show();
            }
            AppLog.log("ctrl", "update abcontrollbean fail");
        }
    }

    public AbTestControl getControls() {
        return controls;
    }

    private boolean parseControls(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        AppLog.log("abdev", "initControllBean:" + data);
        boolean match = false;
        try {
            final JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject item = jsonArray.getJSONObject(i);
                // Each entry whose test_user equals the group ignoring case replaces controls, so
                // the last match wins; group "AAB" matches "aab".
                if (AbUserGroup.getGroup().equalsIgnoreCase(item.getString(AbTestConstants.JsonKeys.KEY_TEST_USER))) {
                    // parse returns null for a malformed functions array, so a match can still
                    // leave controls null.
                    controls = AbTestControl.parse(item.getJSONArray(AbTestConstants.JsonKeys.KEY_FUNCTIONS));
                    match = true;
                }
            }
        } catch (Exception e) {
            // A parse error ends the loop but still reports any match found before it.
            AppLog.log("abdev", "e:" + e.toString());
        }

        return match;
    }

}
