/*
 * Opens the per-user database at the path DBUtils derives from the user ID, at schema version 2. A
 * fresh database gets the version-1 tables in onCreate and then the same upgrade steps that an
 * existing version-1 database gets in onUpgrade. Both therefore end up with the same tables.
 */
package com.zenvirix.huachat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvirix.huachat.database.table.TableHotelSearchRecord;
import com.zenvirix.huachat.database.table.TableLuxuryFilterRecord;
import com.zenvirix.huachat.database.table.TableLuxurySearchRecord;
import com.zenvirix.smack.utils.DBUtils;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_NAME = "test_database";


    public DatabaseOpenHelper(Context context, String userID) {
        this(context, DBUtils.getCommonDatabasePath(userID), null, DATABASE_VERSION);
    }

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        db.execSQL("create table if not exists t_splash_advert(_id integer primary key autoincrement,advertID varchar(50),advertType varchar(50),keyID varchar(50),linkUrl varchar(50),showTime varchar(50),expireTime varchar(50),imgType varchar(50),advertFile varchar(50),getTime varchar(50),localFile varchar(10))");
        db.execSQL(TableHotelSearchRecord.SQL_INFO);
        // Replays every step from version 1, so new installs also get the two luxury tables.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs one step per version crossed: going from 1 to 2 runs only case 1, and a version 3
        // would need a case 2 here.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                    upgradeToVersion2(db);
                    break;
            }
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        db.execSQL(TableLuxurySearchRecord.SQL_INFO);
        db.execSQL(TableLuxuryFilterRecord.SQL_INFO);
    }

}
