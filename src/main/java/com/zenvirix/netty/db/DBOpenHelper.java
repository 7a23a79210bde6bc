/*
 * Creates and upgrades the per-user chat database, whose file name is derived from the user id.
 * onCreate builds the message table and then runs onUpgrade from version 1 to 2, so new installs
 * and upgraded ones gain the conversation table through one code path.
 */
package com.zenvirix.netty.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvirix.smack.utils.DBUtils;

/*****
 * 内  容：DBOpenHelper 表初始化
 *****/
public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the stored version
     * as oldVersion.
     */
    private static final int DATABASE_VERSION = 2;

    public DBOpenHelper(Context context, String userId) {
        // Resolves the user's database path before delegating to the general constructor.
        this(context, getUserDatabaseName(context, userId), null, DATABASE_VERSION);
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private static String getUserDatabaseName(Context context, String userId) {
        return DBUtils.getDomainDatabasePath(userId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //聊天消息记录
        db.execSQL("create table if not exists t_domain_msg(_id integer primary key "
                   + "autoincrement,msgID varchar(50),targetId varchar(50),senderId varchar(50),msgFrom integer,"
                   + "chatType integer,msgType integer,sendState integer,playState integer,readState integer,"
                   + "content varchar(50),time varchar(50),userInfo varchar(50),draft varchar(50),"
                   + "reserved1 varchar(10),reserved2 varchar(10),reserved3 varchar(10),reserved4 varchar(10),"
                   + "reserved5 varchar(10))");
        // Reuses the upgrade step so a fresh database ends at version 2 with both tables.
        onUpgrade(db, 1, 2);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 databases have only the message table; 'if not exists' keeps this step
        // harmless if it runs again.
        if (oldVersion < 2) {
            //消息列表
            db.execSQL("create table if not exists t_domain_last_msg(_id integer primary key autoincrement,"
                       + "msgID varchar(50),targetID varchar(50),targetName varchar(50),targetHead varchar(50),"
                       + "chatType integer,msgType integer,content varchar(50),time varchar(50),unreadCount integer,"
                       + "info varchar(50),draft varchar(50),sendState integer,direction integer,"
                       + "reserved1 varchar(10),reserved2 varchar(10),reserved3 varchar(10))");
        }

    }
}
