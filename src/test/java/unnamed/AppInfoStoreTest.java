/*
 * Tests the app info mapping and its database. A package installed in the shadow package manager
 * is looked up by name and mapped to an AppInfo, then given the flags the app sets itself. It is
 * stored through toContentValues and read back through fromCursor with every field intact. A
 * version-1 table is upgraded to gain the notification column, and paths that are not an APK map
 * to nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoStoreTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void installedAppIsStoredAndReadBack() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.notes";
        installed.versionCode = 42;
        installed.versionName = "4.2";
        installed.firstInstallTime = 1_600_000_000_000L;
        installed.lastUpdateTime = 1_700_000_000_000L;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Only the updated-system flag is set, yet the read-back app is a system app, so that flag
        // alone is enough.
        installed.applicationInfo.flags = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        // A non-localized label is used as the label without any resources.
        installed.applicationInfo.nonLocalizedLabel = "Notes";
        File apk = new File(context.getCacheDir(), "notes.apk");
        // createNewFile fails if the file already exists; the empty file gives the package a
        // source path that exists.
        assertTrue(apk.createNewFile());
        installed.applicationInfo.sourceDir = apk.getPath();
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).installPackage(installed);
        // A lookup by name returns the source path set on the application info.
        assertEquals(apk.getPath(), AppInfoMapper.fromPackageName(context, "com.example.notes").getSourcePath());
        // An unknown name gives null, not an exception.
        assertNull(AppInfoMapper.fromPackageName(context, "com.example.unknown"));

        // The PackageInfo is taken from the installed list, as the app would see it, not the
        // object built above.
        AppInfo info = AppInfoMapper.fromPackageInfo(pm, pm.getInstalledPackages(0).stream()
                .filter(p -> p.packageName.equals("com.example.notes")).findFirst().get());
        info.setInWhiteList(true);
        info.setNeedListenNotification(true);
        info.setLastModifiedTime(1_700_000_000_000L); // 2023-11-14 22:13 UTC
        // The prefix leaves the last digit of the day open because local time can shift the day;
        // the text itself is the failure message.
        assertTrue(info.getLastModifiedText(), info.getLastModifiedText().startsWith("2023-11-1"));
        assertTrue(info.getLastModifiedParts()[0].startsWith("2023-11-1"));
        // The time part is hours and minutes, two digits each.
        assertTrue(info.getLastModifiedParts()[1].matches("\\d\\d:\\d\\d"));
        // The helper is closed at the end of the block; the insert, the query and the read all use
        // its one writable database.
        try (AppInfoDbHelper helper = new AppInfoDbHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.insert(AppInfoSchema.APP_INFO_TABLE, null, AppInfoMapper.toContentValues(info));
            Cursor cursor = db.query(AppInfoSchema.APP_INFO_TABLE, null, null, null, null, null, null);
            assertTrue(cursor.moveToFirst());
            AppInfo read = AppInfoMapper.fromCursor(cursor);
            assertEquals("Notes", read.getAppName());
            assertEquals("com.example.notes", read.getPackageName());
            assertEquals(42, read.getVersionCode());
            assertEquals("4.2", read.getVersionName());
            assertEquals(1_600_000_000_000L, read.getFirstInstallTime());
            assertEquals(1_700_000_000_000L, read.getPackageLastUpdateTime());
            assertTrue(read.isSystemApp());
            assertTrue(read.isInWhiteList());
            assertTrue(read.isNeedListenNotification());
            // Only one row, because the table was empty before the insert.
            assertFalse(cursor.moveToNext());
            cursor.close();
        }
    }

    @Test
    public void versionOneDatabaseGetsTheNotificationColumn() {
        // An in-memory database holds a version-1 table with only id and pkg_name.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE appinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, pkg_name TEXT)");
        db.execSQL("INSERT INTO appinfo (pkg_name) VALUES ('old.app')");
        // onUpgrade is called directly from 1 to 2, without opening the database through the
        // helper.
        new AppInfoDbHelper(context).onUpgrade(db, 1, 2);
        try (Cursor cursor = db.rawQuery("SELECT need_listen_notification FROM appinfo", null)) {
            assertTrue(cursor.moveToFirst());
            // The row that existed before the upgrade reads 0 in the new column.
            assertEquals(0, cursor.getInt(0));
        }
        db.close();
    }

    @Test
    public void pathThatIsNoApkGivesNoEntry() throws Exception {
        File text = new File(context.getCacheDir(), "readme.txt");
        assertTrue(text.createNewFile());
        PackageManager pm = context.getPackageManager();
        // An existing file that is not an APK and a missing file both give null.
        assertNull(AppInfoMapper.fromApkPath(pm, text.getPath()));
        assertNull(AppInfoMapper.fromApkPath(pm, new File(context.getCacheDir(), "missing.apk").getPath()));
    }
}
