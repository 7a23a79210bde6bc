/*
 * Runs the splash-advert and luxury-filter database work on one background HandlerThread and
 * delivers results on the main thread. Each public method posts a lambda to mWorkHandler, so tasks
 * run one at a time in the order they were posted. Query tasks hand their result to
 * ResultCallback.onCallback, which reposts onSuccess to mHandler. mHandler is static and is only
 * assigned in the constructor, so ResultCallback's helpers rely on an instance having been built,
 * which getInstance does on first use.
 */
package com.zenvirix.huachat.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zenvirix.huachat.database.table.TableLuxuryFilterRecord;
import com.zenvirix.huachat.database.table.TableSplashAdvert;
import com.zenvirix.huachat.model.SplashAdvertInfo;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DatabaseClient {
    /**
     * Static so that the nested ResultCallback, which holds no DatabaseClient reference, can post
     * to the main looper.
     */
    private static Handler mHandler;//更新UI线程的Handler
    private Handler mWorkHandler;//后台运行数据库操作的Handler


    public static DatabaseClient getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        static DatabaseClient mInstance = new DatabaseClient();
    }

    public DatabaseClient() {
        mHandler = new Handler(Looper.getMainLooper());
        // Each constructor call starts its own worker thread; the singleton holder builds one
        // instance on the first getInstance.
        HandlerThread workThread = new HandlerThread("COMMON_DB_WORK");
        workThread.start();
        mWorkHandler = new Handler(workThread.getLooper());
    }

    //在t_splash_advert表中查询未过期的广告，随机返回一条
    public synchronized void getSplashAdvertList(ResultCallback callback) {
        mWorkHandler.post(() -> {
            // With a null callback nothing is read at all, because the result would have nowhere
            // to go.
            if (callback != null) {
                List<SplashAdvertInfo> advertList = TableSplashAdvert.getInstance().getSplashAdvertList();
                List<SplashAdvertInfo> list = new ArrayList();
                long currentTimeMillis = System.currentTimeMillis();
                if (advertList != null && advertList.size() > 0) {
                    for (SplashAdvertInfo advertInfo : advertList) {
                        // An advert is kept while the whole seconds since getTime stay below
                        // expireTime. For example, getTime 1,000,000 ms and now 1,045,000 ms give
                        // 45 s, which passes an expireTime of 60 but not one of 30.
                        if (((currentTimeMillis - TurnsUtils.getLong(advertInfo.getGetTime(), 0L)) / 1000) < TurnsUtils.getLong(advertInfo.getExpireTime(), 0L)) {
                            list.add(advertInfo);
                        }
                    }
                }
                if (list.size() > 0) {
                    int size = list.size();
                    // Picks uniformly among the unexpired adverts; when only one survives it is
                    // always index 0.
                    int number = new Random().nextInt(size);
                    callback.onCallback(list.get(number));
                } else {
                    // When nothing is stored or every advert has expired, the callback gets a null
                    // success rather than an error.
                    callback.onCallback(null);
                }
            }
        });
    }

    public synchronized void batchInsertAdvert(List<SplashAdvertInfo> list) {
        mWorkHandler.post(() -> {

            // A null list changes nothing, while an empty list clears the whole table, so an empty
            // reply removes every cached advert.
            if (list != null) {
                if (list.size() > 0) {
                    TableSplashAdvert.getInstance().batchInsertAdvert(list);
                } else {
                    TableSplashAdvert.getInstance().clearAdvert();
                }
            }
        });
    }

    public synchronized void updateAdvertFile(String advertID, String localFile) {
        mWorkHandler.post(() -> {
            TableSplashAdvert.getInstance().updateAdvertInfo(advertID, localFile);
        });
    }

    public synchronized void getLuxuryFilterList(ResultCallback callback) {
        mWorkHandler.post(() -> {
            if (null != callback) {
                // The user ID is read when the task runs on the worker thread, not when it is
                // posted.
                String userID = UserInfoUtils.getUserID(HuaChatApplication.getInstance().getApplicationContext());
                callback.onCallback(TableLuxuryFilterRecord.getInstance().getFilterRecords(userID));
            }
        });
    }

    public synchronized void deleteLuxuryFilterRecord(String recordID, ResultCallback callback) {
        mWorkHandler.post(() -> {
            // The delete runs only when a callback is given, and true is reported without checking
            // how many rows matched.
            if (null != callback) {
                String userID = UserInfoUtils.getUserID(HuaChatApplication.getInstance().getApplicationContext());
                TableLuxuryFilterRecord.getInstance().deleteFilterRecords(userID, recordID);
                callback.onCallback(true);
            }
        });
    }

    public enum ErrorCode {
        PARAMETER_ERROR(-3, "the parameter is error."),
        DB_ERROR(-2, "the database is error"),
        UNKNOWN(-1, "unknown");

        private int code;
        private String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Unlike the enum's built-in valueOf(String), this maps a numeric code and falls back to
         * UNKNOWN; for example, valueOf(-2) gives DB_ERROR and valueOf(-7) gives UNKNOWN.
         */
        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (code == c.getCode()) {
                    return c;
                }
            }
            return UNKNOWN;
        }

    }

    /**
     * The package-private helpers are called from the worker thread, and each reposts to mHandler.
     * As a result, onSuccess and onError reached through them run on the main thread.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T object);

        public abstract void onError(ErrorCode errorCode);

        void onFail(final int errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(ErrorCode.valueOf(errorCode));
                }
            });
        }

        void onFail(final ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(errorCode);
                }
            });
        }

        void onCallback(final T t) {
            mHandler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    onSuccess(t);
                }
            });
        }

    }


    /**
     * Lets callers queue any work on the same worker thread, in order with the tasks above.
     */
    public void execute(Runnable runnable) {
        mWorkHandler.post(runnable);
    }

}
