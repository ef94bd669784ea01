package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for Huawei AGConnect's services config (not served; its name was lost): reads a value by
 * its path ("client/app_id") from the app's assets/agconnect-services.json; null when absent.
 */
public class AppConfigReader {
    private final Context context;

    private AppConfigReader(Context context) {
        this.context = context;
    }

    public static AppConfigReader from(Context context) {
        return new AppConfigReader(context);
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            JSONObject node = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                node = node.getJSONObject(keys[i]);
            }
            return node.optString(keys[keys.length - 1], null);
        } catch (Exception e) {
            return null;
        }
    }
}
