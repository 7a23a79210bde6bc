/*
 * Drives group file downloads: startDownload finds or creates a DownloadInfo record, saves it, and
 * hands an HTTP GET to xUtils with a DownloadCallback keyed by fileId. The callback writes each
 * state and progress change into that same record object, saves it, and forwards the event to the
 * row showing it. initData loads one group's and user's records, reusing the object of any
 * download still running, and removeDownload drops a record so later callbacks stop saving it.
 */
package com.zenvirix.huachat.module.group.download;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群文件下载管理: downloads group files through xUtils' HTTP client and keeps each download's
 * record (state, progress, saved path) in the xUtils database, per group and user.
 */
public class DownloadManager {

    static {
        // Runs once on first use of the class, before the constructor opens the database, so state
        // columns go through DownloadStateConverter.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }

    /**
     * Created on the first getInstance call; the method is synchronized so two threads cannot
     * build two managers with two database handles.
     */
    private static DownloadManager instance;

    private final DbManager db;

    /**
     * Records of the last loaded group and user plus any added by startDownload; getDownloadList
     * returns this very list, and save() writes a record only while it is still in here.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();

    /**
     * Running callbacks by fileId, from the start of a request until onFinished; initData does not
     * clear it, so a download keeps running across reloads.
     */
    private final Map<String, DownloadCallback> callbackMap = new HashMap<>();

    private DownloadManager() {
        DbManager manager = null;
        try {
            manager = x.getDb(new DbManager.DaoConfig().setDbName("group_file_download.db").setDbVersion(1));
        } catch (DbException e) {
            Log.e("DownloadManager", "open db", e);
        }
        db = manager;
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Loads the records of this group and user; getDownloadList then returns them.
     */
    public void initData(String groupId, String userId) {
        downloadInfoList.clear();
        try {
            List<DownloadInfo> list = db.selector(DownloadInfo.class).where("groupId", "=", groupId)
                    .and("userId", "=", userId).findAll();
            if (list != null) {
                for (DownloadInfo info : list) {
                    // A running download writes into its own object, so when the fresh row has the
                    // same id that object goes into the list instead; save()'s contains check
                    // works by identity, since DownloadInfo does not override equals.
                    DownloadCallback running = callbackMap.get(info.getFileId());
                    downloadInfoList.add(running != null && running.downloadInfo.getId() == info.getId()
                            ? running.downloadInfo : info);
                }
            }
        } catch (DbException e) {
            Log.e("DownloadManager", "initData", e);
        }
    }

    public List<DownloadInfo> getDownloadList() {
        return downloadInfoList;
    }

    /**
     * Starts (or resumes) the download of a file into savePath and reports it to viewHolder. A file
     * that has a record already reuses it; else a new record is saved.
     */
    public void startDownload(String groupId, String userId, String fileId, String url, String label, String savePath,
                              boolean autoResume, boolean autoRename, DownloadViewHolder viewHolder) throws DbException {
        DownloadInfo downloadInfo = null;
        // Only the loaded list is searched by fileId, not the database.
        for (DownloadInfo info : downloadInfoList) {
            if (fileId.equals(info.getFileId())) {
                downloadInfo = info;
                break;
            }
        }
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setGroupId(groupId);
            downloadInfo.setUserId(userId);
            downloadInfo.setFileId(fileId);
            downloadInfo.setUrl(url);
            downloadInfo.setLabel(label);
            downloadInfo.setFileSavePath(savePath);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            // saveBindingId inserts the row and writes its generated id back, which removeDownload
            // and initData later match on.
            db.saveBindingId(downloadInfo);
            downloadInfoList.add(downloadInfo);
        }
        DownloadCallback running = callbackMap.get(downloadInfo.getFileId());
        // A live, uncancelled request for this file is not started twice; the new row only takes
        // over its events.
        if (running != null && !running.isCancelled()) {
            bindViewHolder(downloadInfo, viewHolder);
            return;
        }
        // Saved as WAITING before the request goes out, and the row is pointed at this record so
        // the callback's holder() check accepts it.
        downloadInfo.setState(DownloadState.WAITING);
        db.saveOrUpdate(downloadInfo);
        viewHolder.downloadInfo = downloadInfo;

        RequestParams params = new RequestParams(downloadInfo.getUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setCancelFast(true);
        DownloadCallback callback = new DownloadCallback(downloadInfo, viewHolder);
        // Registered before the request starts; cancelable is filled only after get returns, so a
        // cancel in between only sets the flag.
        callbackMap.put(downloadInfo.getFileId(), callback);
        callback.cancelable = x.http().get(params, callback);
    }

    public void stopDownload(DownloadInfo downloadInfo) {
        // With no running callback nothing happens; the state change to STOPPED comes from the
        // callback's onCancelled, not from here.
        DownloadCallback callback = callbackMap.get(downloadInfo.getFileId());
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Stops the download and deletes its record; the saved file stays for the caller to delete.
     */
    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        stopDownload(downloadInfo);
        // The row is deleted first; the list entry is then found by id, not identity, so a copy of
        // the record also works.
        db.delete(downloadInfo);
        for (int i = 0; i < downloadInfoList.size(); i++) {
            if (downloadInfoList.get(i).getId() == downloadInfo.getId()) {
                downloadInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Points a running download of this record at the row that now shows it.
     */
    void bindViewHolder(DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
        DownloadCallback callback = callbackMap.get(downloadInfo.getFileId());
        if (callback != null) {
            callback.viewHolder = viewHolder;
        }
    }

    private void save(DownloadInfo downloadInfo) {
        // A removed record is not written back by the callbacks that follow its removal.
        if (!downloadInfoList.contains(downloadInfo)) {
            return;
        }
        try {
            db.saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            Log.e("DownloadManager", "save", e);
        }
    }

    /**
     * Keeps the record's state and progress, then tells the row, if it still shows this record.
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {
        private final DownloadInfo downloadInfo;
        private DownloadViewHolder viewHolder;
        private Callback.Cancelable cancelable;
        /**
         * True after cancel() or onFinished; startDownload then treats the file as not running and
         * sends a new request.
         */
        private boolean cancelled = false;

        DownloadCallback(DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
            this.downloadInfo = downloadInfo;
            this.viewHolder = viewHolder;
        }

        boolean isCancelled() {
            return cancelled;
        }

        void cancel() {
            cancelled = true;
            if (cancelable != null) {
                cancelable.cancel();
            }
        }

        private DownloadViewHolder holder() {
            // Returns the row only while it still shows this exact record; a row reused for
            // another file gets no events from this download.
            return viewHolder != null && viewHolder.downloadInfo == downloadInfo ? viewHolder : null;
        }

        @Override
        public void onWaiting() {
            downloadInfo.setState(DownloadState.WAITING);
            save(downloadInfo);
            if (holder() != null) holder().onWaiting();
        }

        @Override
        public void onStarted() {
            downloadInfo.setState(DownloadState.STARTED);
            save(downloadInfo);
            if (holder() != null) holder().onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Reported only while downloading with a known total: total 2048 and current 512 store
            // 512*100/2048 = 25, computed in long before the int cast.
            if (isDownloading && total > 0) {
                downloadInfo.setState(DownloadState.STARTED);
                downloadInfo.setProgress((int) (current * 100 / total));
                save(downloadInfo);
                if (holder() != null) holder().onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(File result) {
            // The path becomes the absolute path of the file the library returns, which can differ
            // from the requested one.
            downloadInfo.setFileSavePath(result.getAbsolutePath());
            downloadInfo.setProgress(100);
            downloadInfo.setState(DownloadState.FINISHED);
            save(downloadInfo);
            if (holder() != null) holder().onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            downloadInfo.setState(DownloadState.ERROR);
            save(downloadInfo);
            if (holder() != null) holder().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            downloadInfo.setState(DownloadState.STOPPED);
            save(downloadInfo);
            if (holder() != null) holder().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            // The map entry goes, so the next startDownload for this fileId sends a new request.
            cancelled = true;
            callbackMap.remove(downloadInfo.getFileId());
        }
    }
}
