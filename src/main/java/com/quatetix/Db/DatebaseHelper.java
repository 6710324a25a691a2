/*
 * Defines the on-device SQLite schema and creates two tables from it. The string constants hold
 * the table names, the column names and padded SQL type words, and createTable joins them into
 * CREATE TABLE IF NOT EXISTS statements. DatebaseHelper plugs into SDSQLiteOpenHelper by
 * overriding its onCreate, onOpen and onUpgrade hooks. onCreate builds tb_content, keyed by the
 * product GUID, and then tb_category, keyed by the category id. Because both statements use IF NOT
 * EXISTS, a table that already exists is left as it is.
 */
package com.quatetix.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 功能描述:创建数据库表
 */
public class DatebaseHelper extends SDSQLiteOpenHelper {

    /**
     * Table names. Only tb_content and tb_category are created in createTable below.
     */
    public static final String TB_CONTENT_NAME = "tb_content";
    public static final String TB_DOWNLOAD_NAME = "tb_download";
    public static final String TB_CATEGORY_NAME = "tb_category";
    public static final String TB_RECENT_NAME = "tb_recent";
    
    
    
    /**
     * Column names for tb_content. Each one is concatenated straight into the DDL, so it must be a
     * valid unquoted SQLite identifier.
     */
    public static final String TB_CONTENT_COL_AUTHOR = "Author";
    public static final String TB_CONTENT_COL_BREAKPOINT = "BreakPoint";
    public static final String TB_CONTENT_COL_CATEGORY_ID = "CategoryId";
    public static final String TB_CONTENT_COL_CATEGORY_NAME = "CategoryName";
    public static final String TB_CONTENT_COL_CONTENT_NAME = "ContentName";
    public static final String TB_CONTENT_COL_CONTENT_SIZE = "ContentSize";
    public static final String TB_CONTENT_COL_CONTENT_SOURCE = "ContentSource";
    public static final String TB_CONTENT_COL_CO_MD5 = "CoMD5";
    public static final String TB_CONTENT_COL_CO_URL = "CoUrl";
    public static final String TB_CONTENT_COL_DELIVERY_CREATE_DATE = "DeliveryCreateDate";
    public static final String TB_CONTENT_COL_DOWNLOADITEMID = "DownloadItemID";
    public static final String TB_CONTENT_COL_DOWNLOAD_STATUS = "DownloadStatus";
    public static final String TB_CONTENT_COL_DOWNLOAD_TIME = "DownloadTime";
    public static final String TB_CONTENT_COL_LANGUAGE_CODE = "LanguageCode";
    public static final String TB_CONTENT_COL_LANGUAGE_NAME = "LanguageName";
    public static final String TB_CONTENT_COL_LAST_ACCESS_TIME = "LastAccessTime";
    public static final String TB_CONTENT_COL_MEMBER_ACCOUNT = "MemberAccount";
    public static final String TB_CONTENT_COL_ONSHELVES_DATE = "OnShelvesDate";
    public static final String TB_CONTENT_COL_ORIGIN_FILE_TYPE = "OriginFileType";
    public static final String TB_CONTENT_COL_PRESS_ID = "PressId";
    public static final String TB_CONTENT_COL_PRESS_NAME = "PressName";
    public static final String TB_CONTENT_COL_PRIORITY = "Priority";
    public static final String TB_CONTENT_COL_PRODUCT_GUID = "ProductGuid";
    public static final String TB_CONTENT_COL_PRODUCT_ID = "ProductId";
    public static final String TB_CONTENT_COL_PRODUCT_NAME = "ProductName";
    public static final String TB_CONTENT_COL_PRODUCT_PATH = "ProductPath";
    public static final String TB_CONTENT_COL_PROGRESS = "Progress";
    public static final String TB_CONTENT_COL_PUBLISH_DATE = "PublishDate";
    public static final String TB_CONTENT_COL_RO_MD5 = "RoMD5";
    public static final String TB_CONTENT_COL_RO_URL = "RoUrl";
    public static final String TB_CONTENT_COL_SPEED = "Speed";
    public static final String TB_CONTENT_COL_STATUS = "Status";
    public static final String TB_CONTENT_COL_SUBJECI_ID = "SubjectId";
    public static final String TB_CONTENT_COL_THUMB_URL = "ThumbUrl";
    public static final String TB_CONTENT_COL_VERSION = "Version";
    
    /**
     * CategoryID differs from tb_content's CategoryId only in case, and SQLite matches identifiers
     * without regard to case.
     */
    public static final String TB_CATEGORY_COL_CATEGORY_ID = "CategoryID";
    public static final String TB_CATEGORY_COL_CATEGORY_NAME = "CategoryName";

    /**
     * 类型定义
     */
    public static final String STRING = " text ";
    /**
     * 整理型
     */
    public static final String INTEGER = " Integer ";
    /**
     * 双精度型
     */
    public static final String DOUBLE = " Double ";
    /**
     * 浮点型
     */
    public static final String FLOAT = " Float ";
    /**
     * 长整型
     */
    public static final String LONG = " Long ";
    /**
     * Blob 二进制型
     */
    public static final String BYTES = " Blob ";
    /**
     * Short　短型
     */
    public static final String SHORT = " Short ";

    /**
     * 概述:
     * @param context context
     * @param name dbname
     * @param factory factory
     * @param version version
     */
    public DatebaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        // All four arguments go unchanged to SDSQLiteOpenHelper, and this class keeps no state of
        // its own.
        super(context, name, factory, version);
    }

    /*
     * (非 Javadoc) <p>标题: onCreate</p> <p>描述: 创建表</p>
     * @param db
     * @see com.quatetix.Db.SDSQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Table creation lives entirely in createTable, so a new table only needs to be added
        // there.
        createTable(db);
    }

    /*
     * (非 Javadoc) <p>标题: onOpen</p> <p>描述: 报打开</p>
     * @param db
     * @see com.quatetix.Db.SDSQLiteOpenHelper#onOpen(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onOpen(SQLiteDatabase db) {

        // Adds nothing to the parent's open handling.
        super.onOpen(db);
    }

    /*
     * (非 Javadoc) <p>标题: onUpgrade</p> <p>描述: 数据版本更新</p>
     * @param db
     * @param oldVersion
     * @param newVersion
     * @see com.quatetix.Db.SDSQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 概述: 建表
     * @param db 数据库connection
     */
    private void createTable(SQLiteDatabase db) {

        // Each column is name + type word + " ,", and the type words carry their own spaces, so
        // the tokens stay apart. The last column has no comma, so a column added at the end needs
        // one placed before it. SQLite does not enforce these type names. By its affinity rules,
        // Integer gives INTEGER, text gives TEXT, and Long gives NUMERIC. ProductGuid is the
        // primary key, so a second insert with the same GUID fails with a constraint error unless
        // a conflict clause is used.
        String sql = "CREATE TABLE IF NOT EXISTS " + TB_CONTENT_NAME + " ("
                + TB_CONTENT_COL_PRODUCT_GUID + STRING + " " + " PRIMARY KEY,"
                + TB_CONTENT_COL_CATEGORY_ID + INTEGER + " ,"
                + TB_CONTENT_COL_CONTENT_NAME + STRING + " ,"
                + TB_CONTENT_COL_AUTHOR + STRING + " ,"
                + TB_CONTENT_COL_PRESS_NAME + STRING + " ,"
                + TB_CONTENT_COL_ORIGIN_FILE_TYPE + STRING + " ,"
                + TB_CONTENT_COL_CONTENT_SIZE + LONG + " ,"
                + TB_CONTENT_COL_ONSHELVES_DATE + STRING + " ,"
                + TB_CONTENT_COL_STATUS + INTEGER + " ,"
                + TB_CONTENT_COL_CONTENT_SOURCE + STRING + " ,"
                + TB_CONTENT_COL_PRODUCT_PATH + STRING + " ,"
                + TB_CONTENT_COL_PUBLISH_DATE + STRING + " ,"
                + TB_CONTENT_COL_PRESS_ID + STRING + " ,"
                + TB_CONTENT_COL_VERSION + STRING + " ,"
                + TB_CONTENT_COL_LANGUAGE_CODE + STRING + " ,"
                + TB_CONTENT_COL_LANGUAGE_NAME + STRING + " ,"
                + TB_CONTENT_COL_DELIVERY_CREATE_DATE + STRING + " ,"
                + TB_CONTENT_COL_LAST_ACCESS_TIME + LONG + " ,"
                + TB_CONTENT_COL_DOWNLOADITEMID + STRING + " ,"
                + TB_CONTENT_COL_CO_URL + STRING + " ,"
                + TB_CONTENT_COL_RO_URL + STRING + " ,"
                + TB_CONTENT_COL_THUMB_URL + STRING + " ,"
                + TB_CONTENT_COL_CO_MD5 + STRING + " ,"
                + TB_CONTENT_COL_RO_MD5 + STRING + " ,"
                + TB_CONTENT_COL_SPEED + INTEGER + " ,"
                + TB_CONTENT_COL_BREAKPOINT + LONG + " ,"
                + TB_CONTENT_COL_PROGRESS + INTEGER + " ,"
                + TB_CONTENT_COL_DOWNLOAD_TIME + LONG + " ,"
                + TB_CONTENT_COL_MEMBER_ACCOUNT + STRING + " ,"
                + TB_CONTENT_COL_PRODUCT_NAME + STRING + " ,"
                + TB_CONTENT_COL_CATEGORY_NAME + STRING+ " ,"
                + TB_CONTENT_COL_DOWNLOAD_STATUS + INTEGER + " ,"
                + TB_CONTENT_COL_PRIORITY + INTEGER + " ,"
                + TB_CONTENT_COL_PRODUCT_ID + INTEGER+ " ,"
                + TB_CONTENT_COL_SUBJECI_ID + STRING + " "
                + " )";

        // Because of IF NOT EXISTS, an existing tb_content keeps its old columns even if this list
        // has changed.
        db.execSQL(sql);
        // Declaring CategoryID as Integer PRIMARY KEY makes it an alias of the SQLite rowid, so an
        // insert that leaves it out gets the next id.
        sql = "CREATE TABLE IF NOT EXISTS " + TB_CATEGORY_NAME + " ("
                + TB_CATEGORY_COL_CATEGORY_ID + INTEGER + " PRIMARY KEY,"
                + TB_CATEGORY_COL_CATEGORY_NAME + STRING + " " + " "
                + ")";

        // Runs the second statement after tb_content has been created, on the same connection.
        db.execSQL(sql);
    }
}
