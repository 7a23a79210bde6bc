/*
 * Base for a list row that shows one download record; subclasses draw the six events, and
 * DownloadManager delivers them only while this row's downloadInfo is the very record being
 * downloaded.
 */
package com.zenvirix.huachat.module.group.download;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

/**
 * A list row that shows one download. Its @ViewInject fields and @Event methods are bound to the
 * row's view here; DownloadManager reports the download's progress to the row that shows it.
 */
public abstract class DownloadViewHolder {

    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        x.view().inject(this, view);
    }

    /**
     * The row now shows another record; a running download of it reports here from now on.
     */
    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // Without this call a running download would keep its old row, and holder() would drop its
        // events; with no running download it does nothing.
        DownloadManager.getInstance().bindViewHolder(downloadInfo, this);
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
