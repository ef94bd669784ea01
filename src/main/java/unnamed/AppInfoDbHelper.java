/*
 * Opens the "appmanage.db" SQLite file at schema version 2. A new database gets the table, which
 * already includes the notification column, and a unique index on the package name. An existing
 * database is upgraded one version at a time, starting after oldVersion and ending at newVersion.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 管理应用数据库
 */
public class AppInfoDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "appmanage.db";
    /**
     * Raising this number runs onUpgrade on existing installs, so every new version needs a
     * matching case there.
     */
    private static final int DATABASE_VERSION = 2;

    private Context appContext;

    public AppInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context.getApplicationContext();
    }

    /**
     * Runs only when no database file exists yet. The table created here already has the
     * notification column, so the upgrade step must not run as well: adding a column that already
     * exists fails.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建应用信息表
        sqLiteDatabase.execSQL(AppInfoSchema.CREATE_TABLE_SQL);
        //创建包名唯一索引
        sqLiteDatabase.execSQL(AppInfoSchema.CREATE_UNIQUE_INDEX_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        int version = oldVersion;
        // The pre-increment skips oldVersion's own step. For example, upgrading from 1 to 2 sets
        // version to 2, runs case 2, and stops once version reaches 3.
        for (; ++version <= newVersion;) {
            switch (version) {
                case 2:
                    addNeedListenColumn(sqLiteDatabase);
                    break;
                default:
                    break;
            }
        }
    }

    private void addNeedListenColumn(SQLiteDatabase db) {
        // DEFAULT 0 gives rows that already exist a value that fromCursor reads as false, since it
        // compares against TRUE_VALUE 1.
        db.execSQL("ALTER TABLE "
                + AppInfoSchema.APP_INFO_TABLE
                + " ADD COLUMN "
                + AppInfoSchema.NEED_LISTEN_NOTIFICATION_COLUMN + " INTEGER DEFAULT 0");
    }

}
