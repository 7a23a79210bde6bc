/*
 * Receivers must check for null, then cast the Object to the type their particular job produces.
 */
package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * A single-result callback: the caller hands back whatever its job produced (a list, a bundle, a
 * string), or null when the job failed.
 */
public interface HHSoftCallBack {
    void callBack(Object object);
}
