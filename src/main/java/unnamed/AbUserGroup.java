/*
 * Assigns the user to one of six test groups and caches it in a static field for the process. In
 * release builds loadGroup picks a random group once and stores it in SettingsStore, so later
 * launches keep it. Debug builds read the group from the file at GlobalConfig.abTestUserFile,
 * first creating it with "AAA". getGroup loads lazily the same way; in release it only reads the
 * stored value and falls back to "AAA" without storing it.
 */
package unnamed;

import android.content.Context;

import com.fafa.global.config.GlobalConfig;
import com.fafa.setting.data.SettingsStore;
import com.lorvaria.cleaner.main.CleanerApplication;

import java.util.Random;

/**
 * Be responsible for user group splitting.
 */

public class AbUserGroup {

    private static final boolean DEBUG = ApiSigner.isDebug();

    /**
     * Random assignment draws only from this array.
     */
    static final String[] GROUPS = {"AAA", "AAB", "AAC", "AAD", "AAE", "AAF"};

    public static final String GROUP_AAA = "AAA";
    public static final String GROUP_AAB = "AAB";
    public static final String GROUP_AAC = "AAC";
    public static final String GROUP_AAD = "AAD";
    public static final String GROUP_AAE = "AAE";
    public static final String GROUP_AAF = "AAF";

    /**
     * These two-letter groups are not in GROUPS, so random assignment never yields them.
     */
    public static final String GROUP_AA = "AA";
    public static final String GROUP_AB = "AB";
    public static final String GROUP_AC = "AC";

    private static String cachedGroup;

    public static void loadGroup(Context context) {
        cachedGroup = SettingsStore.getInstance(context).getAbTestUser();

        if (cachedGroup == null) {
            if (DEBUG) {
                if (!StorageUtils.exists(GlobalConfig.abTestUserFile)) {
                    StorageUtils.writeText(GlobalConfig.abTestUserFile, GROUP_AAA);
                }

                cachedGroup = StorageUtils.readText(GlobalConfig.abTestUserFile);
                if (cachedGroup == null) {
                    cachedGroup = GROUP_AAA;
                }
            } else {
                // nextInt gives an index from 0 to 5, each group about equally likely.
                int index = new Random().nextInt(GROUPS.length);
                cachedGroup = GROUPS[index];
                SettingsStore.getInstance(context).setAbTestUser(cachedGroup);
            }
        }

    }

    public static String getGroup() {
        if (cachedGroup == null) {
            if (DEBUG) {
                if (!StorageUtils.exists(GlobalConfig.abTestUserFile)) {
                    StorageUtils.writeText(GlobalConfig.abTestUserFile, GROUP_AAA);
                }

                cachedGroup = StorageUtils.readText(GlobalConfig.abTestUserFile);
                if (cachedGroup == null) {
                    cachedGroup = GROUP_AAA;
                }
            } else {
                cachedGroup = SettingsStore.getInstance(CleanerApplication.getInstance()).getAbTestUser();
            }

            if (cachedGroup == null) {
                cachedGroup = GROUP_AAA;
            }
        }
        return cachedGroup;
    }

    /**
     * The argument is upper-cased before an exact match, so "aab" matches a cached "AAB"; it must
     * not be null.
     */
    public static boolean isGroup(String group) {
        return getGroup().equals(group.toUpperCase());
    }
}
