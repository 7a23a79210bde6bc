/*
 * Keeps each user's hotel search records in t_hotel_search_record. The whole record is stored as a
 * blob made by ByteUtils.writeInto and read back with ByteUtils.restore. Only userID and recordID
 * are separate columns, so queries can filter on those alone. Each method borrows the shared
 * connection from DatabaseManager and then calls closeSQLiteDataBase even when no database was
 * available, which keeps the shared open count balanced.
 */
package com.zenvirix.huachat.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.huachat.database.DatabaseManager;
import com.zenvirix.huachat.module.hotel.model.HotelSearchRecordInfo;
import com.zenvirix.huachat.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class TableHotelSearchRecord {
    /**
     * The single shared instance, created lazily in getInstance.
     */
    private static TableHotelSearchRecord tableLastMsg = null;
    public static final String TABLE_NAME = "t_hotel_search_record";
    //创建表的SQL语句
    public static final String SQL_INFO = "create table if not exists " + TABLE_NAME
            + "(_id integer primary key autoincrement,"
            + "userID text,"
            + "recordID text,"
            + "recordContent blob)";
    private final String ID = "_id";
    private final String USER_ID = "userID";
    private final String RECORD_ID = "recordID";
    private final String RECORD_CONTENT = "recordContent";

    //DatabaseManager变量，在getInstance中赋值
    private static DatabaseManager manager;

    public TableHotelSearchRecord() {
    }

    //获取该类的单例
    public static TableHotelSearchRecord getInstance() {
        //实例在第一次初始化时获取，之后都是用的都是之前获取到的，可以减小性能消耗
        synchronized (TableHotelSearchRecord.class) {
            // The instance is created once. manager is refreshed from DatabaseManager.getInstance
            // on every call, which also retries building the database helper for the current user.
            if (tableLastMsg == null) {
                //同步代码块
                synchronized (TableHotelSearchRecord.class) {
                    if (tableLastMsg == null) {
                        //获取实例
                        tableLastMsg = new TableHotelSearchRecord();
                    }
                }
            }
            //返回该实例
            manager = DatabaseManager.getInstance();
            return tableLastMsg;
        }
    }

    //增加一个搜索
    public synchronized void addSearchRecord(HotelSearchRecordInfo searchHotelInfo) {
        //实例化一个SQLiteDatabase对象，并设为可写的
        SQLiteDatabase db = manager.getSQLiteDataBase();
        // A null database means no user ID was available yet; the record is dropped, but the count
        // is still released below.
        if (db != null && db.isOpen()) {
            byte[] bs = ByteUtils.writeInto(searchHotelInfo);
            //实例化一个ContentValues对象
            ContentValues cv = new ContentValues();
            //cv放键值对，key为要存放的数据的字段名（字段），value为要存放的数据
            cv.put(USER_ID, searchHotelInfo.getUserID());
            cv.put(RECORD_ID, searchHotelInfo.getRecordID());
            cv.put(RECORD_CONTENT, bs);
            // insert returns the new row ID, or -1 on failure; the result is not checked.
            db.insert(TABLE_NAME, null, cv);
        }
        //关闭数据库的连接
        manager.closeSQLiteDataBase();
    }

    /**
     * Returns the user's records in SQLite's scan order, since no ordering is given. It returns an
     * empty list when there are no records or no database.
     */
    public synchronized List<HotelSearchRecordInfo> getSearchRecords(String userID) {
        //实例化一个SQLiteDatabase对象，并设为可写的
        List<HotelSearchRecordInfo> list = new ArrayList<>();
        HotelSearchRecordInfo info;
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (db != null && db.isOpen()) {
            // The read runs inside a transaction that the finally block always ends.
            db.beginTransaction();  // 手动设置开始事务
            try {
                Cursor cursor = db.query(TABLE_NAME, null, USER_ID + "=?",
                        new String[]{userID}, null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex(RECORD_CONTENT));
                        // Each blob must restore to a HotelSearchRecordInfo, otherwise the cast
                        // throws.
                        info = (HotelSearchRecordInfo) ByteUtils.restore(blob);
                        list.add(info);
                    }
                }
                cursor.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        //检测是否需要关闭数据库
        manager.closeSQLiteDataBase();
        return list;
    }
}
