/*
 * Receives download progress as a whole percentage, a completion signal, or an error message.
 */
package com.zenvirix.huachat.module.update;

public interface DownloadCallBack {

    void onProgress(int progress);

    void onCompleted();

    void onError(String msg);
}
