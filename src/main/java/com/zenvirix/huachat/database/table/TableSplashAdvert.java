/*
 * Keeps the splash adverts in one SQLite table, reached through the shared DatabaseManager.
 * getInstance creates the single instance and sets the static manager reference, so it has to run
 * before any data method. Each data method gets the database from manager, works on it only if it
 * is non-null and open, and then calls closeSQLiteDataBase. batchInsertAdvert replaces the whole
 * table in one transaction, getSplashAdvertList reads every row back into SplashAdvertInfo
 * objects, updateAdvertInfo fills in localFile for one advert ID, and clearAdvert empties the
 * table.
 */
package com.zenvirix.huachat.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvirix.huachat.database.DatabaseManager;
import com.zenvirix.huachat.model.SplashAdvertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告
 */
public class TableSplashAdvert {
    /**
     * Every column in SQL_INFO is varchar. localFile is never written by batchInsertAdvert, so new
     * rows hold NULL there until updateAdvertInfo sets it.
     */
    public static final String TABLE_NAME = "t_splash_advert";
    // 创建开屏广告表sql命令
    public static final String SQL_INFO = "create table if not exists "
            + TABLE_NAME
            + "("
            + "_id integer primary key autoincrement,"
            + "advertID varchar(50)," //广告id
            + "advertType varchar(50)," //广告类型
            + "keyID varchar(50)," //键id
            + "linkUrl varchar(50)," //链接地址
            + "showTime varchar(50)," //播放时长
            + "expireTime varchar(50)," //到期时间
            + "imgType varchar(50)," //图片类型
            + "advertFile varchar(50)," //广告文件
            + "getTime varchar(50)," //获取时间
            + "localFile varchar(10)" //本地文件
            + ")";
    /**
     * Static and assigned only in getInstance. An instance made with the public constructor fails
     * with a NullPointerException in any data method until getInstance has run at least once.
     */
    static DatabaseManager manager;
    /**
     * The instance handed out by getInstance. It is created on the first call and reused after
     * that.
     */
    private static TableSplashAdvert tableLastMsg;
    /**
     * These column names must match the names in SQL_INFO exactly, because they are used both for
     * writing ContentValues and for looking up cursor columns by name.
     */
    private final String GET_TIME = "getTime";
    private final String LOCAL_FILE = "localFile";
    private final String ADVERT_FILE = "advertFile";
    private final String IMG_TYPE = "imgType";
    private final String EXPIRE_TIME = "expireTime";
    private final String SHOW_TIME = "showTime";
    private final String LINK_URL = "linkUrl";
    private final String KEY_ID = "keyID";
    private final String ADVERT_TYPE = "advertType";
    private final String ADVERT_ID = "advertID";
    private final String ID = "_id";

    public TableSplashAdvert() {
    }


    /**
     * The whole body runs under the class lock, so only one caller can create the instance.
     * manager is reassigned from DatabaseManager.getInstance on every call, not just the first.
     */
    public static TableSplashAdvert getInstance() {
        synchronized (TableSplashAdvert.class) {
            if (tableLastMsg == null) {
                synchronized (TableSplashAdvert.class) {
                    if (tableLastMsg == null) {
                        tableLastMsg = new TableSplashAdvert();
                    }
                }
            }
            manager = DatabaseManager.getInstance();
            return tableLastMsg;
        }
    }

    /**
     * The delete and all the inserts run in one transaction. If any step throws, endTransaction
     * runs without setTransactionSuccessful, the work is rolled back, and the old rows stay. An
     * empty list leaves the table empty, and a null list throws inside the try, so the table is
     * unchanged.
     */
    public synchronized void batchInsertAdvert(List<SplashAdvertInfo> splashAdvertInfos) {
        SQLiteDatabase sqLiteDataBase = manager.getSQLiteDataBase();
        if (sqLiteDataBase != null && sqLiteDataBase.isOpen()) {
            sqLiteDataBase.beginTransaction();
            try {
                // Deleting first makes the table hold exactly the given list. There is no unique
                // constraint, so two entries with the same advertID become two rows.
                sqLiteDataBase.delete(TABLE_NAME, null, null);
                ContentValues contentValues;
                for (SplashAdvertInfo splashAdvertInfo : splashAdvertInfos) {
                    contentValues = new ContentValues();
                    contentValues.put(ADVERT_ID, splashAdvertInfo.getAdvertID());
                    contentValues.put(ADVERT_TYPE, splashAdvertInfo.getAdvertType());
                    contentValues.put(KEY_ID, splashAdvertInfo.getKeyID());
                    contentValues.put(LINK_URL, splashAdvertInfo.getLinkUrl());
                    contentValues.put(SHOW_TIME, splashAdvertInfo.getShowTime());
                    contentValues.put(EXPIRE_TIME, splashAdvertInfo.getExpireTime());
                    contentValues.put(IMG_TYPE, splashAdvertInfo.getImgType());
                    contentValues.put(ADVERT_FILE, splashAdvertInfo.getAdvertFile());
                    contentValues.put(GET_TIME, splashAdvertInfo.getGetTime());
                    sqLiteDataBase.insert(TABLE_NAME, null, contentValues);
                }
                // Marks the transaction successful only once every insert is done. Without this,
                // endTransaction would roll back the delete and the inserts.
                sqLiteDataBase.setTransactionSuccessful();
            } finally {
                sqLiteDataBase.endTransaction();
            }
        }
        // Runs whether or not the database was open, so the connection is released after every
        // call.
        manager.closeSQLiteDataBase();
    }

    /**
     * Returns an empty list, never null, when the database is unavailable or the table has no
     * rows. The read runs inside a transaction that is committed once every row has been copied.
     */
    public synchronized List<SplashAdvertInfo> getSplashAdvertList() {
        List<SplashAdvertInfo> advertInfos = new ArrayList<>();
        SQLiteDatabase sqLiteDataBase = manager.getSQLiteDataBase();
        if (sqLiteDataBase != null && sqLiteDataBase.isOpen()) {
            sqLiteDataBase.beginTransaction();
            try {
                // Selects all columns of all rows with no ORDER BY, so the row order is left to
                // SQLite.
                Cursor cursor = sqLiteDataBase.query(TABLE_NAME, null, null, null, null, null, null);
                Log.i("splash", "getSplashAdvertList==cursor==" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        SplashAdvertInfo advertInfo = new SplashAdvertInfo();
                        advertInfo.setAdvertID(cursor.getString(cursor.getColumnIndex(ADVERT_ID)));
                        advertInfo.setAdvertType(cursor.getString(cursor.getColumnIndex(ADVERT_TYPE)));
                        advertInfo.setKeyID(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                        advertInfo.setLinkUrl(cursor.getString(cursor.getColumnIndex(LINK_URL)));
                        advertInfo.setShowTime(cursor.getString(cursor.getColumnIndex(SHOW_TIME)));
                        advertInfo.setExpireTime(cursor.getString(cursor.getColumnIndex(EXPIRE_TIME)));
                        advertInfo.setImgType(cursor.getString(cursor.getColumnIndex(IMG_TYPE)));
                        advertInfo.setAdvertFile(cursor.getString(cursor.getColumnIndex(ADVERT_FILE)));
                        // localFile stays null for rows that updateAdvertInfo has not yet touched.
                        advertInfo.setLocalFile(cursor.getString(cursor.getColumnIndex(LOCAL_FILE)));
                        advertInfo.setGetTime(cursor.getString(cursor.getColumnIndex(GET_TIME)));
                        advertInfos.add(advertInfo);
                    }
                }
                cursor.close();
                sqLiteDataBase.setTransactionSuccessful();
            } finally {
                sqLiteDataBase.endTransaction();
            }
        }
        manager.closeSQLiteDataBase();
        Log.i("splash", "getSplashAdvertList==advertInfos==" + advertInfos.size());
        return advertInfos;
    }

    /**
     * Sets localFile on every row whose advertID equals advertId, with no transaction. If no row
     * matches, nothing changes. For example, advertId "7" and localFile "a.jpg" update only the
     * rows stored with advertID "7".
     */
    public synchronized void updateAdvertInfo(String advertId, String localFile) {
        SQLiteDatabase sqLiteDataBase = manager.getSQLiteDataBase();
        if (sqLiteDataBase != null && sqLiteDataBase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(LOCAL_FILE, localFile);
            sqLiteDataBase.update(TABLE_NAME, contentValues, ADVERT_ID + "=?", new String[]{advertId});
        }
        manager.closeSQLiteDataBase();
    }

    /**
     * Deletes every row with no transaction, the same way batchInsertAdvert starts, but inserts
     * nothing.
     */
    public synchronized void clearAdvert() {
        SQLiteDatabase sqLiteDataBase = manager.getSQLiteDataBase();
        if (sqLiteDataBase != null && sqLiteDataBase.isOpen()) {
            sqLiteDataBase.delete(TABLE_NAME, null, null);
        }
        manager.closeSQLiteDataBase();
    }
}
