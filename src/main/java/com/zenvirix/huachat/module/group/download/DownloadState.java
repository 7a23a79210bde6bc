/*
 * Pairs each state with the integer stored in the database; valueOf(int) reverses that mapping.
 */
package com.zenvirix.huachat.module.group.download;

/**
 * 群文件下载状态, stored as an integer column through DownloadStateConverter. ERROR is also the
 * state of a file that was never downloaded.
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An integer no constant has, such as 9, gives ERROR instead of an exception.
     */
    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return ERROR;
    }
}
