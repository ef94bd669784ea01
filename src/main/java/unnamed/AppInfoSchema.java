/*
 * Holds the appinfo table's name, its column names and the SQL that creates and fills it. Boolean
 * columns hold ResultCodes.BoolFlag values, 1 or 0. The unique index on pkg_name decides the two
 * insert forms. With INSERT_IGNORE_SQL, a package that is already stored is left untouched. With
 * INSERT_REPLACE_SQL, SQLite deletes the old row and inserts a new one with a new id, so the
 * whitelist, update-time and notification columns, which that statement does not list, lose their
 * old values.
 */
package unnamed;

/**
 * 应用信息表
 */
public interface AppInfoSchema {
    String APP_INFO_TABLE = "appinfo";

    String ID_COLUMN = "id";
    String APP_NAME_COLUMN = "app_name";
    String PKG_NAME_COLUMN = "pkg_name";
    String VERSION_CODE_COLUMN = "version_code";
    String VERSION_NAME_COLUMN = "version_name";
    String IN_WHITE_LIST_COLUMN = "in_white_list";
    //保存最后一次其数据的更新时间
    String IN_WHITE_LIST_UPDATE_TIME_COLUMN = "in_white_list_updatetime";
    String IS_SYSTEM_APP_COLUMN = "is_system_app";
    String FIRST_INSTALL_TIME_COLUMN = "first_install_time";
    String LAST_UPDATE_TIME_COLUMN = "last_update_time";
    String NEED_LISTEN_NOTIFICATION_COLUMN = "need_listen_notification";

    /**
     * Any column added here for new databases also needs an ALTER step in
     * AppInfoDbHelper.onUpgrade for databases that already exist.
     */
    String CREATE_TABLE_SQL = "CREATE TABLE " + APP_INFO_TABLE + " ("
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + APP_NAME_COLUMN + " TEXT,"
            + PKG_NAME_COLUMN + " TEXT,"
            + VERSION_CODE_COLUMN + " INTEGER,"
            + VERSION_NAME_COLUMN + " TEXT,"
            + IN_WHITE_LIST_COLUMN + " INTEGER,"
            + IN_WHITE_LIST_UPDATE_TIME_COLUMN + " INTEGER,"
            + IS_SYSTEM_APP_COLUMN + " INTEGER,"
            + FIRST_INSTALL_TIME_COLUMN + " INTEGER,"
            + LAST_UPDATE_TIME_COLUMN + " INTEGER,"
            + NEED_LISTEN_NOTIFICATION_COLUMN + " INTEGER" +
            ")";

    /**
     * The seven placeholders bind in this order: name, package, version code, version name, system
     * flag, first install time and last update time. Arguments must be supplied in the same order.
     */
    String INSERT_IGNORE_SQL = "insert or ignore into " + APP_INFO_TABLE + "("
            + APP_NAME_COLUMN + ","
            + PKG_NAME_COLUMN + ","
            + VERSION_CODE_COLUMN + ","
            + VERSION_NAME_COLUMN + ","
            + IS_SYSTEM_APP_COLUMN + ","
            + FIRST_INSTALL_TIME_COLUMN + ","
            + LAST_UPDATE_TIME_COLUMN
            + ") values(?,?,?,?,?,?,?)";

    /**
     * Same columns and bind order as INSERT_IGNORE_SQL; only the conflict handling on pkg_name
     * differs.
     */
    String INSERT_REPLACE_SQL = "insert or replace into " + APP_INFO_TABLE + "("
            + APP_NAME_COLUMN + ","
            + PKG_NAME_COLUMN + ","
            + VERSION_CODE_COLUMN + ","
            + VERSION_NAME_COLUMN + ","
            + IS_SYSTEM_APP_COLUMN + ","
            + FIRST_INSTALL_TIME_COLUMN + ","
            + LAST_UPDATE_TIME_COLUMN
            + ") values(?,?,?,?,?,?,?)";

    /**
     * This index is what makes pkg_name conflicts trigger the ignore or replace behaviour of the
     * two insert statements.
     */
    String CREATE_UNIQUE_INDEX_SQL = "CREATE UNIQUE INDEX unique_index_id ON " + APP_INFO_TABLE + " ("
            + PKG_NAME_COLUMN + ")";

    String DROP_TABLE_SQL = "drop table if exists " + APP_INFO_TABLE;
}
